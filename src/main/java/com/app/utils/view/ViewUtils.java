/*
 * Helpers for measuring a view's height and for making room for the status bar.
 */
package com.app.utils.view;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {

    /**
     * 测量 View 的高度；已布局时按其当前宽度测量
     */
    public static int getHeight(View view) {
        // A laid-out view is measured at its actual width so wrapped text gives its real height;
        // before layout the width is left unconstrained.
        int widthSpec = view.getWidth() > 0
                ? View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    /**
     * 沉浸式状态栏：View 高度和顶部内边距各加上状态栏高度
     */
    public static void setViewHeightAddStatusBar(View view) {
        int statusBarHeight = ScreenUtil.getStatusBarHeight();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only a fixed height grows; MATCH_PARENT and WRAP_CONTENT are negative and stay as they
        // are, the extra top padding alone making room. Each call adds again: a 144 px bar with a
        // 72 px status bar becomes 216 px with 72 px more top padding.
        if (lp != null && lp.height > 0) {
            lp.height += statusBarHeight;
            view.setLayoutParams(lp);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                view.getPaddingRight(), view.getPaddingBottom());
    }
}
