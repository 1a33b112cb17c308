/*
 * Shows topics with image, title, content and a count followed by "参与". Tapping a row opens
 * HuatiDetailsAc with that topic's id in the "typeid" extra. The click listener is attached once
 * per created holder and reads the holder's current adapter position when tapped, so it stays
 * correct when a holder is reused for another row.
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
import com.app.rsfy.model.bean.javavo.DynamicTypeVo;
import com.app.utils.LogManager;
import com.app.utils.Utils;
import com.app.utils.kit.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HuatiAdapter extends RecyclerView.Adapter<ViewHolder> {
    private List<DynamicTypeVo> mTopics;
    private Context mContext;

    public HuatiAdapter(Context context, List<DynamicTypeVo> topics) {
        mContext = context;
        mTopics = topics;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = ViewHolder.createViewHolder(mContext, parent, R.layout.item_for_huati);
        setItemClickListener(parent, holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // An empty image URL sets def_img instead of loading, so a reused row drops the previous
        // topic's image.
        String img = mTopics.get(position).getImg();
        if (StringUtil.isNotEmpty(img)) {
            ImageLoader.getInstance().displayImage(img, (ImageView) holder.getView(R.id.iv_pic), Utils.getDisplayImageOptions(R.drawable.def_img, true, true));
        } else {
            holder.setImageResource(R.id.iv_pic, R.drawable.def_img);
        }
        holder.setText(R.id.tv_title, mTopics.get(position).getTitle());
        holder.setText(R.id.tv_content, mTopics.get(position).getContent());
        // For example, a comment count of 12 shows "12参与".
        holder.setText(R.id.tv_people, mTopics.get(position).getCommentcount() + "参与");
    }


    @Override
    public int getItemCount() {
        return mTopics.size();
    }

    private void setItemClickListener(final ViewGroup parent, final ViewHolder viewHolder) {
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while a layout update
                // is pending or the holder is detached. The range check drops such taps, and also
                // taps on a row whose index no longer fits the list.
                int position = viewHolder.getAdapterPosition();
                if (position < 0 || position >= mTopics.size()) {
                    return;
                }
                DynamicTypeVo topic = mTopics.get(position);
                Intent intent = new Intent(mContext, HuatiDetailsAc.class);
                // The detail screen reads the id under the key "typeid".
                intent.putExtra("typeid", topic.getId());
                LogManager.i("HuatiDetailsAc  startActivity   typeid:" + topic.getId());
                mContext.startActivity(intent);
            }
        });


    }
}
