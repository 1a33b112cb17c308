package com.app.rsfy.model.adapter.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.utils.view.ScreenUtil;

/**
 * Adds fixed spacing around RecyclerView items. The four sizes are stored after conversion through
 * ScreenUtil.dp2px, and getItemOffsets applies them to every item except where the first item is
 * exempt. The no-argument constructor leaves all four at 0, so items get no spacing until the
 * setters are called.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int left, right, top, bottom;

    public SpacesItemDecoration() {
    }

    public SpacesItemDecoration(int top, int bottom, int left, int right) {
        setSpaceTop(top);
        setSpaceBottom(bottom);
        setSpaceLeft(left);
        setSpaceRight(right);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base implementation zeroes the rect, so any side not set below stays 0.
        super.getItemOffsets(outRect, view, parent, state);
        // the first item gets no top or left spacing
        if (parent.getChildAdapterPosition(view) != 0)
            outRect.top = top;
        if (parent.getChildAdapterPosition(view) != 0)
            outRect.left = left;
        // Right and bottom apply to every item, the first included. With (8, 8, 4, 4), the first
        // item gets only the right and bottom values and the others get all four.
        outRect.right = right;
        outRect.bottom = bottom;
    }

    public void setSpaceTop(int spaceTop) {
        // Each setter converts its argument with ScreenUtil.dp2px, so the stored field, not the
        // raw argument, is what getItemOffsets uses.
        this.top = ScreenUtil.dp2px(spaceTop);
    }

    public void setSpaceBottom(int spaceBottom) {
        this.bottom = ScreenUtil.dp2px(spaceBottom);
    }

    public void setSpaceLeft(int spaceLeft) {
        this.left = ScreenUtil.dp2px(spaceLeft);
    }

    public void setSpaceRight(int spaceRight) {
        this.right = ScreenUtil.dp2px(spaceRight);
    }
}
