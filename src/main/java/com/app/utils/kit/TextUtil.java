package com.app.utils.kit;

import android.text.Html;

public class TextUtil {

    /**
     * 按 HTML 显示文本，保留换行
     */
    public static CharSequence formatText(String text) {
        // HTML collapses raw line breaks, so each \n becomes <br> before parsing.
        return Html.fromHtml(text.replace("\n", "<br>"));
    }
}
