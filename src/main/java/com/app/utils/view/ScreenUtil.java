/*
 * Screen metrics in pixels, read from the App instance's resources.
 */
package com.app.utils.view;

import com.app.component.application.App;

public class ScreenUtil {

    public static int getScreenWidth() {
        return App.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return App.getInstance().getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight() {
        // The status bar height comes from the system dimen resource, and is 0 when the platform
        // defines none.
        int resId = App.getInstance().getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? App.getInstance().getResources().getDimensionPixelSize(resId) : 0;
    }

    public static int dp2px(int dp) {
        // Adding 0.5 before truncating rounds to nearest: 10 dp at density 2.75 is 27.5, giving
        // 28.
        return (int) (dp * App.getInstance().getResources().getDisplayMetrics().density + 0.5f);
    }
}
