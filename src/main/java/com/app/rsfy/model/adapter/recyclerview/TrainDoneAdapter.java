/*
 * Lists TrainTypeVo entries as two text fields, the type name and its training time, using
 * item_for_train_done. Rows have no click handling, and the list given to the constructor is used
 * as is.
 */
package com.app.rsfy.model.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.android.rsfy.R;
import com.app.rsfy.model.bean.javavo.TrainTypeVo;

import java.util.List;

public class TrainDoneAdapter extends RecyclerView.Adapter<ViewHolder> {

    private Context mContext;
    private List<TrainTypeVo> mTrainTypes;

    public TrainDoneAdapter(Context context, List<TrainTypeVo> trainTypes) {
        mContext = context;
        mTrainTypes = trainTypes;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = ViewHolder.createViewHolder(mContext, parent, R.layout.item_for_train_done);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Both fields are set on every bind, so a recycled row always shows the values for its new
        // position.
        holder.setText(R.id.tv_name, mTrainTypes.get(position).trainTypeName);
        holder.setText(R.id.tv_value, mTrainTypes.get(position).trainTime);
    }

    @Override
    public int getItemCount() {
        return mTrainTypes.size();
    }
}
