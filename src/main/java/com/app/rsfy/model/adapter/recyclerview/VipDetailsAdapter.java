/*
 * Displays VIP plan entries in a RecyclerView, one item_for_vipdetail row per entry, and opens
 * VipPayAc with the tapped entry attached as an extra. The constructor keeps the caller's list
 * reference rather than a copy, so the list the caller edits is the one shown once the adapter is
 * notified. Each holder gets its click listener once at creation, and the listener resolves the
 * row's current position only when tapped.
 */
package com.app.rsfy.model.adapter.recyclerview;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.android.rsfy.R;
import com.app.rsfy.mineaccount.VipPayAc;
import com.app.rsfy.model.bean.VipDetails;

import java.util.List;

/**
 * 描述：ViewHolder的adapter
 */
public class VipDetailsAdapter extends RecyclerView.Adapter<ViewHolder> {

    private Context mContext;
    /**
     * Backing list indexed by adapter position; its size is the item count.
     */
    private List<VipDetails.VipConfig> mDisplayImages;

    public VipDetailsAdapter(Context context, List<VipDetails.VipConfig> data) {
        mContext = context;
        mDisplayImages = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The listener is attached here rather than in onBindViewHolder, so a recycled holder
        // keeps one listener instead of getting a new one on every bind.
        ViewHolder viewHolder = ViewHolder.createViewHolder(mContext, parent, R.layout.item_for_vipdetail);
        setItemClickListener(parent, viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VipDetails.VipConfig vipConfig = mDisplayImages.get(position);
        // Term and unit are joined with no separator, so the label is exactly the term text
        // followed by the unit text.
        holder.setText(R.id.tv_time, vipConfig.term + vipConfig.unit);
        holder.setText(R.id.tv_amount, vipConfig.amount);
        holder.setText(R.id.tv_tips, vipConfig.content);
    }

    @Override
    public int getItemCount() {
        return mDisplayImages.size();
    }

    private void setItemClickListener(ViewGroup parent, ViewHolder viewHolder) {
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time because the holder may have been rebound since creation; it is
                // -1 (NO_POSITION) while the row is not bound, which the range check below
                // rejects.
                int position = viewHolder.getAdapterPosition();
                if (position >= 0 && position < mDisplayImages.size()) {
                    VipDetails.VipConfig vipConfig = mDisplayImages.get(position);
                    Intent intent = new Intent(mContext, VipPayAc.class);
                    // The receiving screen has to read the entry back under the same "vipConfig"
                    // key.
                    intent.putExtra("vipConfig", vipConfig);
                    mContext.startActivity(intent);
                }
            }
        });
    }
}
