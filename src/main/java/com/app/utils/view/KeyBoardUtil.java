/*
 * Asks the input method service to show the soft keyboard for a given field.
 */
package com.app.utils.view;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyBoardUtil {

    /**
     * 弹出软键盘
     */
    public static void showInputMethod(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks the request as not made directly by the user; the field generally
        // needs focus for it to take effect.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
