/*
 * Uses the same card layout as CaseAdapter, item_for_case, but takes ProjectVo items. Each card
 * shows an image, a title and read, comment and praise counts. A tap opens CaseDetailsAc with the
 * item's getId(). The listener is attached once per holder and looks up the item at tap time.
 */
package com.app.rsfy.model.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.rsfy.R;
import com.app.rsfy.homepage.cases.CaseDetailsAc;
import com.app.rsfy.model.bean.javavo.ProjectVo;
import com.app.utils.Utils;
import com.app.utils.kit.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CaseMoreAdapter extends RecyclerView.Adapter<ViewHolder> {
    private Context mContext;
    private List<ProjectVo> mProjects;

    public CaseMoreAdapter(Context context, List<ProjectVo> projects) {
        mContext = context;
        mProjects = projects;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = ViewHolder.createViewHolder(mContext, parent,
                R.layout.item_for_case);
        // The listener is set once at creation, so rebinding never stacks extra listeners on a
        // holder.
        setItemClickListener(parent, viewHolder);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String img = mProjects.get(position).getImg();
        // An empty URL sets def_img directly, so a reused card does not show the previous item's
        // picture.
        if(StringUtil.isNotEmpty(img)){
            ImageLoader.getInstance().displayImage(img,(ImageView)holder.getView(R.id.iv_pic)
                    , Utils.getDisplayImageOptions(R.drawable.def_img,true,true));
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
                // This skips NO_POSITION (-1), which getAdapterPosition returns during pending
                // updates, and any index past the end of a shrunken list.
                if (position >= 0 && position < mProjects.size()) {
                    CaseDetailsAc.startThisAc(mContext, mProjects.get(position).getId());
                }
            }
        });
    }
}
