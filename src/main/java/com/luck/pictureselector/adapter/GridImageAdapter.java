/*
 * Shows picked images in a RecyclerView grid, each with a delete mark, plus an add tile after the
 * last while fewer than selectMax are picked. The tile calls the onAddPicClickListener, which must
 * not be null; the delete mark removes the item from the shared list, refreshes the whole grid and
 * then calls onDelete. setList and setSelectMax do not refresh, so the caller notifies afterwards.
 */
package com.luck.pictureselector.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.rsfy.R;
import com.luck.picture.lib.entity.LocalMedia;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The picked images as a grid, plus an add tile at the end while fewer than selectMax are picked.
 * The list given to setList is used as it is, so a delete here removes the item from the
 * caller's list.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    private final LayoutInflater mInflater;
    private final onAddPicClickListener mOnAddPicClickListener;
    /**
     * Starts empty, so before setList the grid shows only the add tile.
     */
    private List<LocalMedia> list = new ArrayList<>();
    private int selectMax = 9;

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public GridImageAdapter(Context context, onAddPicClickListener onAddPicClickListener) {
        mInflater = LayoutInflater.from(context);
        mOnAddPicClickListener = onAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // The add tile sits just after the images: with selectMax 9, 3 images give 4 items, while
        // 9 images give 9 and no tile.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_grid_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (position == list.size()) {
            // A recycled holder may still be loading an image; cancelling stops it from landing on
            // the add tile later.
            ImageLoader.getInstance().cancelDisplayTask(holder.fiv);
            holder.fiv.setImageDrawable(null);
            holder.tv_add.setVisibility(View.VISIBLE);
            holder.iv_del.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
            return;
        }
        holder.tv_add.setVisibility(View.GONE);
        holder.iv_del.setVisibility(View.VISIBLE);
        // Clears the add-tile click that a recycled holder may still carry.
        holder.itemView.setOnClickListener(null);
        // Local files and, for pictures already on the server, http urls.
        String path = list.get(position).getPath();
        ImageLoader.getInstance().displayImage(path.startsWith("http") ? path : "file://" + path, holder.fiv);
        holder.iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time because the position given to onBindViewHolder goes stale
                // after earlier deletes; NO_POSITION comes while the item is being removed.
                int index = holder.getAdapterPosition();
                if (index != RecyclerView.NO_POSITION && index < list.size()) {
                    list.remove(index);
                    // A full refresh also brings the add tile back once the count drops below
                    // selectMax.
                    notifyDataSetChanged();
                    onDelete(index);
                }
            }
        });
    }

    /**
     * Called after the picture at position was removed from the list.
     */
    protected void onDelete(int position) {
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView fiv;
        View tv_add;
        View iv_del;

        ViewHolder(View view) {
            super(view);
            fiv = view.findViewById(R.id.fiv);
            tv_add = view.findViewById(R.id.tv_add);
            iv_del = view.findViewById(R.id.iv_del);
        }
    }
}
