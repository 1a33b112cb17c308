/*
 * Sizes a ListView inside a dialog to fit its rows, capped at half the screen height.
 */
package com.app.utils.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewUtils {

    /**
     * 弹框中的 ListView 按内容设置高度，最高为屏幕高度的一半
     */
    public static void setDialogListHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh and measured unconstrained, so the sum is the natural height
            // of all rows.
            View item = adapter.getView(i, null, listView);
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        // Dividers sit only between rows, so n rows add n-1: 5 rows of 100 px with 2 px dividers
        // give 508 px, and on a 1920 px screen the cap is 960, so 508 stays.
        totalHeight += listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        // Needs layout params already set on the list, as when it was inflated from a layout.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = Math.min(totalHeight, ScreenUtil.getScreenHeight() / 2);
        listView.setLayoutParams(params);
    }
}
