/*
 * Shows MessageRecord entries as title and content rows in item_for_changjianwenti, with no click
 * handling.
 */
package com.app.rsfy.model.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.android.rsfy.R;
import com.app.rsfy.model.bean.ChangjianWentiInfo;

import java.util.List;

public class ChangJianWentiAdapter extends RecyclerView.Adapter<ViewHolder>{
    private Context mContext;
    private List<ChangjianWentiInfo.MessageRecord> mRecords;

    public ChangJianWentiAdapter(Context context, List<ChangjianWentiInfo.MessageRecord> records) {
        mContext = context;
        mRecords = records;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = ViewHolder.createViewHolder(mContext, parent,
                R.layout.item_for_changjianwenti);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Both text views are set on every bind, so recycled rows never show the previous record's
        // text.
        holder.setText(R.id.tv_title,mRecords.get(position).title);
        holder.setText(R.id.tv_content,mRecords.get(position).content);
    }

    @Override
    public int getItemCount() {
        // The list must not be null, because its size is read directly.
        return mRecords.size();
    }

}
