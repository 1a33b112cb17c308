/*
 * Fills the image grid inside each ConmuHotAdapter2 post with RDynamicImgVo images, one per
 * item_for_comm_hot_child_img cell. Each URL is loaded with ImageLoader, and def_img is shown when
 * the URL is empty.
 */
package com.app.rsfy.model.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.rsfy.R;
import com.app.rsfy.model.bean.javavo.RDynamicImgVo;
import com.app.utils.Utils;
import com.app.utils.kit.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ConmuHotChildAdapter extends RecyclerView.Adapter<ViewHolder> {
    private Context mContext;
    private List<RDynamicImgVo> mDisplayImages;

    public ConmuHotChildAdapter(Context context, List<RDynamicImgVo> displayImages) {
        mContext = context;
        mDisplayImages = displayImages;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = ViewHolder.createViewHolder(mContext, parent,
                R.layout.item_for_comm_hot_child_img);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String img = mDisplayImages.get(position).getImg();
        // If the URL is empty, def_img is set explicitly; otherwise a reused cell would still show
        // another post's image.
        if(StringUtil.isNotEmpty(img)){
            ImageLoader.getInstance().displayImage(img,(ImageView)holder.getView(R.id.iv_pic)
                    ,Utils.getDisplayImageOptions(R.drawable.def_img,true,true));
        }else{
            holder.setImageResource(R.id.iv_pic,R.drawable.def_img);
        }
    }

    @Override
    public int getItemCount() {
        // The list must not be null, because its size is read directly; an empty list gives an
        // empty grid.
        return mDisplayImages.size();
    }

    private void setItemClickListener(final ViewGroup parent, final ViewHolder holder) {
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });
    }
}
