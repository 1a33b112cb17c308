package com.app.common.manager;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A vertical list that measures every item, so inside a ScrollView (an unbounded height) the
 * RecyclerView is as tall as all of its rows and the outer view does the scrolling.
 */
public class WrapHeightLinearLayoutManager extends LinearLayoutManager {
    private final Rect insets = new Rect();

    public WrapHeightLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return false;
    }

    /** Without a pre-layout pass, onMeasure sees the rows just added, not the count before them. */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int width = View.MeasureSpec.getSize(widthSpec);
        int height = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            calculateItemDecorationsForChild(child, insets);
            int childWidthSpec = getChildMeasureSpec(width, View.MeasureSpec.getMode(widthSpec),
                    getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin + insets.left + insets.right,
                    lp.width, false);
            int childHeightSpec = getChildMeasureSpec(0, View.MeasureSpec.UNSPECIFIED, 0, lp.height, true);
            child.measure(childWidthSpec, childHeightSpec);
            height += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin + insets.top + insets.bottom;
            recycler.recycleView(child);
        }
        setMeasuredDimension(width, chooseSize(heightSpec, height, getMinimumHeight()));
    }
}
