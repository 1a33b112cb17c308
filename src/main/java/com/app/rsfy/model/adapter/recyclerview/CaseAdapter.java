/*
 * Shows project cards, each with an image, a title and read, comment and praise counts. Tapping a
 * card opens CaseDetailsAc with that item's project id. The click listener is attached once per
 * holder and finds the item when the tap happens, so a recycled holder always acts on the item it
 * currently shows.
 */
package com.app.rsfy.model.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.rsfy.R;
import com.app.rsfy.homepage.cases.CaseDetailsAc;
import com.app.rsfy.model.bean.javavo.HomeProjectVo;
import com.app.utils.Utils;
import com.app.utils.kit.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CaseAdapter extends RecyclerView.Adapter<ViewHolder> {
    private Context mContext;
    /**
     * This is the caller's list itself, not a copy; the caller changes it and notifies the
     * adapter.
     */
    private List<HomeProjectVo> mProjects;

    public CaseAdapter(Context context, List<HomeProjectVo> projects) {
        mContext = context;
        mProjects = projects;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = ViewHolder.createViewHolder(mContext, parent,
                R.layout.item_for_case);
        // Attaching the listener here rather than in onBindViewHolder gives each holder one
        // listener, however often it is rebound.
        setItemClickListener(parent, viewHolder);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String img = mProjects.get(position).getImg();
        // An empty URL sets def_img directly, so a reused holder does not keep the previous item's
        // picture.
        if(StringUtil.isNotEmpty(img)){
            ImageLoader.getInstance().displayImage(img,(ImageView)holder.getView(R.id.iv_pic)
                    ,Utils.getDisplayImageOptions(R.drawable.def_img,true,true));
        }else{
            holder.setImageResource(R.id.iv_pic,R.drawable.def_img);
        }
        holder.setText(R.id.tv_content, mProjects.get(position).getTitle());
        holder.setText(R.id.tv_people, mProjects.get(position).getReadcount());
        holder.setText(R.id.tv_message, mProjects.get(position).getCommentcount());
        holder.setText(R.id.tv_heart, mProjects.get(position).getPraisecount());
    }

    @Override
    public int getItemCount() {
        return mProjects.size();
    }

    private void setItemClickListener(final ViewGroup parent, final ViewHolder viewHolder) {
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewHolder.getAdapterPosition();
                // getAdapterPosition returns -1 (NO_POSITION) while the holder is unbound or
                // waiting for a layout pass, and the list may have shrunk since; both cases are
                // ignored instead of throwing.
                if (position >= 0 && position < mProjects.size()) {
                    CaseDetailsAc.startThisAc(mContext, mProjects.get(position).getProjectid());
                }
            }
        });
    }
}
