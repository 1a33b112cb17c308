package com.luck.pictureselector;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid for use inside a ScrollView: there the RecyclerView gets no height limit and the grid's
 * auto measure lays out every row, so the list takes its full height.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
