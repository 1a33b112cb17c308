/*
 * Extends GridImageAdapter so that a delete in the grid is passed to the listener's onDelPicClick
 * with the item's position. The same listener object also serves the base class as its add
 * listener.
 */
package com.luck.pictureselector.adapter;

import android.content.Context;

/**
 * GridImageAdapter that also reports each delete to its listener.
 */
public class GridImageAdapter02 extends GridImageAdapter {

    private final onAddPicClickListener mOnAddPicClickListener;

    public interface onAddPicClickListener extends GridImageAdapter.onAddPicClickListener {
        void onDelPicClick(int position);
    }

    public GridImageAdapter02(Context context, onAddPicClickListener onAddPicClickListener) {
        super(context, onAddPicClickListener);
        mOnAddPicClickListener = onAddPicClickListener;
    }

    @Override
    protected void onDelete(int position) {
        mOnAddPicClickListener.onDelPicClick(position);
    }
}
