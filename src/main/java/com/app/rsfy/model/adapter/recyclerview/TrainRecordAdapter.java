/*
 * Shows training records one day per row: each outer row sets the day text and hosts an inner
 * list. TrainRecordChildAdapter fills that inner list from the record's trainDetailList. The inner
 * list is set up again on each bind, so the outer adapter needs nothing from earlier binds.
 */
package com.app.rsfy.model.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.android.rsfy.R;
import com.app.common.manager.WrapHeightLinearLayoutManager;
import com.app.rsfy.model.bean.TrainRecordInfo;

import java.util.List;

public class TrainRecordAdapter extends RecyclerView.Adapter<ViewHolder> {

    private Context mContext;
    private List<TrainRecordInfo.TrainRecord> mTrainRecords;

    public TrainRecordAdapter(Context context, List<TrainRecordInfo.TrainRecord> trainRecords) {
        mContext = context;
        mTrainRecords = trainRecords;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = ViewHolder.createViewHolder(mContext, parent, R.layout.item_for_trainrecord);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setText(R.id.tv_day, mTrainRecords.get(position).dyatime);
        // A new layout manager and a new child adapter are created on every bind, so a recycled
        // row can never keep the previous day's details.
        RecyclerView rv_trainrecord_child = (RecyclerView) holder.getView(R.id.rv_trainrecord_child);
        WrapHeightLinearLayoutManager layoutManager = new WrapHeightLinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_trainrecord_child.setLayoutManager(layoutManager);
        // The inner list size differs from record to record, so it is not declared fixed.
        rv_trainrecord_child.setHasFixedSize(false);
        // With nested scrolling off, the inner list does not scroll on its own, and the outer list
        // handles the drag.
        rv_trainrecord_child.setNestedScrollingEnabled(false);
        rv_trainrecord_child.setAdapter(new TrainRecordChildAdapter(mContext, mTrainRecords.get(position).trainDetailList));
    }

    @Override
    public int getItemCount() {
        return mTrainRecords.size();
    }

}
