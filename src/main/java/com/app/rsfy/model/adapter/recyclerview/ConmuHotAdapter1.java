/*
 * Lists topics as item_for_train1 cards, each showing an image and a title, with tv_people hidden.
 * A tap looks up the topic at its current adapter position and opens HuatiDetailsAc, passing the
 * topic id as "typeid" and logging it.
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

public class ConmuHotAdapter1 extends RecyclerView.Adapter<ViewHolder> {
    private Context mContext;
    private List<DynamicTypeVo> mTopics;

    public ConmuHotAdapter1(Context context, List<DynamicTypeVo> topics) {
        mContext = context;
        mTopics = topics;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = ViewHolder.createViewHolder(mContext, parent,
                R.layout.item_for_train1);
        // The listener is attached once per holder and resolves the topic at tap time, so recycled
        // holders open the topic they currently show.
        setItemClickListener(parent, viewHolder);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        String img = mTopics.get(position).getImg();
        // An empty URL sets def_img directly, so a reused card does not keep another topic's
        // image.
        if(StringUtil.isNotEmpty(img)){
            ImageLoader.getInstance().displayImage(img,(ImageView)holder.getView(R.id.iv_pic)
                    ,Utils.getDisplayImageOptions(R.drawable.def_img,true,true));
        }else{
            holder.setImageResource(R.id.iv_pic,R.drawable.def_img);
        }
        holder.setText(R.id.tv_content, mTopics.get(position).getTitle());
        // tv_people is hidden on every bind, so it stays gone on reused holders too.
        holder.setVisible(R.id.tv_people,View.GONE);
    }

    @Override
    public int getItemCount() {
        return mTopics.size();
    }

    private void setItemClickListener(final ViewGroup parent, final ViewHolder viewHolder) {
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewHolder.getAdapterPosition();
                // This skips NO_POSITION (-1) and stale indexes past the end of the list.
                if (position >= 0 && position < mTopics.size()) {
                    DynamicTypeVo topic = mTopics.get(position);

                    Intent intent = new Intent(mContext, HuatiDetailsAc.class);
                    // Topic ids are sent under the "typeid" key.
                    intent.putExtra("typeid", topic.getId());
                    LogManager.i("HuatiDetailsAc  startActivity   typeid:" + topic.getId());
                    mContext.startActivity(intent);
                }
            }
        });
    }
}
