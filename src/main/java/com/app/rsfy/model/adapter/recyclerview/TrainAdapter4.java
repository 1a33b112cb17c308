/*
 * Shows ActivityVo items as rows of a picture and a title, and opens ProjectDetailsAc for the
 * tapped item. onCreateViewHolder inflates item_for_train4 and attaches one click listener per
 * holder, and onBindViewHolder fills that holder for each position. Both read the list given to
 * the constructor, which is stored by reference and not copied, so the caller must notify the
 * adapter after changing it.
 */
package com.app.rsfy.model.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.rsfy.R;
import com.app.rsfy.homepage.ProjectDetailsAc;
import com.app.rsfy.model.bean.javavo.ActivityVo;
import com.app.utils.Utils;
import com.app.utils.kit.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TrainAdapter4 extends RecyclerView.Adapter<ViewHolder> {

    private Context mContext;
    private List<ActivityVo> mActivities;

    public TrainAdapter4(Context context, List<ActivityVo> activities) {
        mContext = context;
        mActivities = activities;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = ViewHolder.createViewHolder(mContext, parent, R.layout.item_for_train4);
        setItemClickListener(parent, viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String imageUrl = mActivities.get(position).getImg();
        // A row whose item has no image URL gets def_img set directly; without this branch a
        // recycled row would keep the previous item's picture.
        if (StringUtil.isNotEmpty(imageUrl)) {
            ImageLoader.getInstance().displayImage(imageUrl,
                    (ImageView) holder.getView(R.id.iv_pic),
                    Utils.getDisplayImageOptions(R.drawable.def_img, true, true));
        } else {
            holder.setImageResource(R.id.iv_pic, R.drawable.def_img);
        }
        holder.setText(R.id.tv_content, mActivities.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return mActivities.size();
    }

    private void setItemClickListener(ViewGroup parent, final ViewHolder viewHolder) {
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is attached once per holder, so the position is read at click time;
                // getAdapterPosition gives -1 for a holder that is no longer bound, and the bounds
                // check also covers a list that has shrunk since.
                int position = viewHolder.getAdapterPosition();
                if (position >= 0 && position < mActivities.size()) {
                    ProjectDetailsAc.startThisAc(mContext, mActivities.get(position).getId());
                }
            }
        });
    }
}
