/*
 * Shows one row per TrainChange: its update time, its problem text, a three-line block of weight,
 * blood pressure and blood sugar, and an optional block of improvement details. The improvement
 * section is shown only when the change has detail entries.
 */
package com.app.rsfy.model.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.rsfy.R;
import com.app.rsfy.model.bean.TrainChangeInfo;
import com.app.utils.kit.ArraysUtils;

import java.util.List;

public class TrainRecordChangeAdapter extends RecyclerView.Adapter<ViewHolder> {

    private Context mContext;
    private List<TrainChangeInfo.TrainChange> mTrainChanges;

    public TrainRecordChangeAdapter(Context context, List<TrainChangeInfo.TrainChange> trainChanges) {
        mContext = context;
        mTrainChanges = trainChanges;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = ViewHolder.createViewHolder(mContext, parent, R.layout.item_for_trainrecord_change);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TrainChangeInfo.TrainChange trainChange = mTrainChanges.get(position);
        holder.setText(R.id.tv_day, trainChange.updatetime);
        holder.setText(R.id.tv_wenti, trainChange.problem);
        // Plain concatenation, so a missing value prints as "null" after its label.
        holder.setText(R.id.tv_xinxi, "体重：" + trainChange.weight + "\n血压：" + trainChange.bloodpressure + "\n血糖：" + trainChange.bloodsugar);
        if (ArraysUtils.isNotEmpty(trainChange.trainChangeDetailList)) {
            // Entries are joined with a newline placed before each entry except the first; e.g.
            // details A=1 and B=2 give "A：1\nB：2".
            String gestr = "";
            for (TrainChangeInfo.TrainChangeDetail trainChangeDetail : trainChange.trainChangeDetailList) {
                if (!TextUtils.isEmpty(gestr))
                    gestr += "\n";
                gestr += (trainChangeDetail.name + "：" + trainChangeDetail.value);
            }
            holder.setText(R.id.tv_gaishan, gestr);
            // Visibility is set in both branches, so a recycled row that showed details is hidden
            // again for an item without them.
            holder.setVisible(R.id.ll_gaishan, View.VISIBLE);
        } else {
            holder.setVisible(R.id.ll_gaishan, View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mTrainChanges.size();
    }

}
