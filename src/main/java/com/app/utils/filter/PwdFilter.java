package com.app.utils.filter;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 密码输入过滤：去掉输入中的汉字
 */
public class PwdFilter implements InputFilter {

    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Only the inserted slice start..end is checked; returning null keeps it as typed, while
        // the replaced string drops just the matched characters.
        Matcher matcher = CHINESE.matcher(source.subSequence(start, end));
        if (matcher.find()) {
            return matcher.replaceAll("");
        }
        return null;
    }
}
