/*
 * Shows HomeCourseVo topics in item_for_traintype rows: a picture, a title, and the comment count
 * followed by "人参与". A tap needs Store.isLogined() to be true and then opens HuatiDetailsAc with
 * the item id in the extra "typeid".
 */
package com.app.rsfy.model.adapter.recyclerview;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.rsfy.R;
import com.app.rsfy.community.HuatiDetailsAc;
import com.app.rsfy.login.LoginAc;
import com.app.rsfy.model.bean.javavo.HomeCourseVo;
import com.app.store.Store;
import com.app.utils.Utils;
import com.app.utils.kit.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TrainTypeAdapter1 extends RecyclerView.Adapter<ViewHolder> {

    private Context mContext;
    private List<HomeCourseVo> mTopics;

    public TrainTypeAdapter1(Context context, List<HomeCourseVo> topics) {
        mContext = context;
        mTopics = topics;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = ViewHolder.createViewHolder(mContext, parent, R.layout.item_for_traintype);
        setItemClickListener(parent, viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String imageUrl = mTopics.get(position).getImg();
        // Without a URL the placeholder is set directly, so recycled rows don't keep an old
        // picture.
        if (StringUtil.isNotEmpty(imageUrl)) {
            ImageLoader.getInstance().displayImage(imageUrl,
                    (ImageView) holder.getView(R.id.iv_pic),
                    Utils.getDisplayImageOptions(R.drawable.def_img, true, true));
        } else {
            holder.setImageResource(R.id.iv_pic, R.drawable.def_img);
        }
        holder.setText(R.id.tv_title, mTopics.get(position).getTitle());
        // The count is concatenated, so it is shown exactly as getCommentcount returns it, e.g. 12
        // gives "12人参与".
        holder.setText(R.id.tv_people, mTopics.get(position).getCommentcount() + "人参与");
    }

    @Override
    public int getItemCount() {
        return mTopics.size();
    }

    private void setItemClickListener(ViewGroup parent, final ViewHolder viewHolder) {
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not logged in means the tap only opens LoginAc; the tapped topic is not
                // remembered.
                if(!Store.isLogined()){
                    LoginAc.startThisAc(mContext);
                    return;
                }
                // Taken at click time since holders are reused; -1 or an out-of-range index does
                // nothing.
                int position = viewHolder.getAdapterPosition();
                if (position >= 0 && position < mTopics.size()) {
                    Intent intent = new Intent(mContext, HuatiDetailsAc.class);
                    // The id travels under the key "typeid", so the receiving screen has to read
                    // that same key.
                    intent.putExtra("typeid", mTopics.get(position).id);
                    // The activity is started from mContext, so an Activity context keeps this a
                    // normal in-task launch.
                    mContext.startActivity(intent);
                }
            }
        });
    }
}
