/*
 * Draws one day's training details as a vertical timeline, each row holding a title and a
 * formatted time. The row's position decides which connector lines are hidden.
 */
package com.app.rsfy.model.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.android.rsfy.R;
import com.app.rsfy.model.bean.TrainRecordInfo;

import java.util.List;

public class TrainRecordChildAdapter extends RecyclerView.Adapter<ViewHolder> {

    private Context mContext;
    private List<TrainRecordInfo.TrainDetail> mTrainDetails;

    public TrainRecordChildAdapter(Context context, List<TrainRecordInfo.TrainDetail> trainDetails) {
        mContext = context;
        mTrainDetails = trainDetails;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = ViewHolder.createViewHolder(mContext, parent, R.layout.item_for_trainrecord_child);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setText(R.id.tv_content, mTrainDetails.get(position).title);
        holder.setText(R.id.tv_time, mTrainDetails.get(position).timeFormat);
        // The first row hides its top connector and marks its centre dot with oval_green, and the
        // last row hides its bottom connector. With a single item, only the first branch runs.
        if(position == 0){
            holder.setVisible(R.id.line_top, View.INVISIBLE);
            holder.setBackgroundRes(R.id.line_center, R.drawable.oval_green);
        }else if(position == getItemCount()-1){
            holder.setVisible(R.id.line_bottom, View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mTrainDetails.size();
    }

}
