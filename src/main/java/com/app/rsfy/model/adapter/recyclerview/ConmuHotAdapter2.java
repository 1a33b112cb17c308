/*
 * Shows posts as item_for_communite01 cards: the author's avatar and nickname, the update time,
 * the title, praise and comment counts, and a three-column grid of the post's images drawn by
 * ConmuHotChildAdapter. Tapping a card opens CommDetailsAc with the post id. A touch listener on
 * the image grid calls performClick on the view with id itemroot when a finger lifts there.
 */
package com.app.rsfy.model.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.rsfy.R;
import com.app.rsfy.community.CommDetailsAc;
import com.app.rsfy.model.bean.javavo.DynamicVo;
import com.app.rsfy.model.bean.javavo.RDynamicImgVo;
import com.app.utils.LogManager;
import com.app.utils.Utils;
import com.app.utils.kit.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ConmuHotAdapter2 extends RecyclerView.Adapter<ViewHolder> {
    private Context mContext;
    private List<DynamicVo> mPosts;

    public ConmuHotAdapter2(Context context, List<DynamicVo> posts) {
        mContext = context;
        mPosts = posts;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = ViewHolder.createViewHolder(mContext, parent,
                R.layout.item_for_communite01);
        setItemClickListener(parent, viewHolder);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The avatar URL and nickname are read as public fields; the other values come from
        // getters.
        String customerimg = mPosts.get(position).customerimg;
        // An empty avatar URL sets def_img, so a reused card does not show another author's
        // avatar.
        if(StringUtil.isNotEmpty(customerimg)){
            ImageLoader.getInstance().displayImage(customerimg,(ImageView)holder.getView(R.id.iv_icon)
                    ,Utils.getDisplayImageOptions(R.drawable.def_img,true,true));
        }else{
            holder.setImageResource(R.id.iv_icon,R.drawable.def_img);
        }
        holder.setText(R.id.tv_name, mPosts.get(position).customernickname);
        holder.setText(R.id.tv_time, mPosts.get(position).getUpdatetime());
        holder.setText(R.id.tv_content, mPosts.get(position).getTitle());
        holder.setText(R.id.tv_heart, mPosts.get(position).getPraisecount());
        holder.setText(R.id.tv_comment, mPosts.get(position).getCommentcount());

        RecyclerView rv_img = (RecyclerView) holder.getView(R.id.rv_img);
        // Each bind creates a new GridLayoutManager with 3 columns and a new ConmuHotChildAdapter
        // for this post's images. For example, 5 images fill two rows, 3 and 2.
        List<RDynamicImgVo> imgList = mPosts.get(position).getImgList();
        rv_img.setLayoutManager(new GridLayoutManager(mContext, 3));
        rv_img.setHasFixedSize(false);
        // With nested scrolling off, the image grid does not take part in the outer list's nested
        // scrolling.
        rv_img.setNestedScrollingEnabled(false);
        rv_img.setAdapter(new ConmuHotChildAdapter(mContext,imgList));

        // This is final so the anonymous touch listener below can capture it.
        final View itemroot = holder.getView(R.id.itemroot);
        rv_img.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogManager.e("  rv_img  点击  onTouch");
                // 图片区域抬起手指时，交给整个条目处理点击
                if(event.getAction() == MotionEvent.ACTION_UP){
                    itemroot.performClick();
                }

                // Returning false means the event is not marked as consumed, so the grid's own
                // touch handling still runs.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mPosts.size();
    }

    private void setItemClickListener(final ViewGroup parent, final ViewHolder viewHolder) {
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewHolder.getAdapterPosition();
                // This skips NO_POSITION (-1) and indexes past the end of a shrunken list.
                if (position >= 0 && position < mPosts.size()) {
                    CommDetailsAc.startThisAc(mContext, mPosts.get(position).getId());
                }
            }
        });
    }
}
