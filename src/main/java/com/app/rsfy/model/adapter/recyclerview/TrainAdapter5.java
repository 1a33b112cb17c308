/*
 * Shows HomeProjectVo items as picture-and-title rows, reusing the item_for_train4 layout, and
 * opens CaseDetailsAc with the tapped item's project id. onCreateViewHolder attaches one click
 * listener per holder, and onBindViewHolder fills each holder from the list passed in. The list is
 * stored by reference and not copied. A tap first requires Store.isLogined() to be true.
 */
package com.app.rsfy.model.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.rsfy.R;
import com.app.rsfy.homepage.cases.CaseDetailsAc;
import com.app.rsfy.login.LoginAc;
import com.app.rsfy.model.bean.javavo.HomeProjectVo;
import com.app.store.Store;
import com.app.utils.Utils;
import com.app.utils.kit.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TrainAdapter5 extends RecyclerView.Adapter<ViewHolder> {

    private Context mContext;
    private List<HomeProjectVo> mProjects;

    public TrainAdapter5(Context context, List<HomeProjectVo> projects) {
        mContext = context;
        mProjects = projects;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = ViewHolder.createViewHolder(mContext, parent, R.layout.item_for_train4);
        setItemClickListener(parent, viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String imageUrl = mProjects.get(position).getImg();
        // With an empty URL the placeholder is set explicitly, so a recycled row never shows the
        // previous item's image.
        if (StringUtil.isNotEmpty(imageUrl)) {
            ImageLoader.getInstance().displayImage(imageUrl,
                    (ImageView) holder.getView(R.id.iv_pic),
                    Utils.getDisplayImageOptions(R.drawable.def_img, true, true));
        } else {
            holder.setImageResource(R.id.iv_pic, R.drawable.def_img);
        }
        holder.setText(R.id.tv_content, mProjects.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return mProjects.size();
    }

    private void setItemClickListener(ViewGroup parent, final ViewHolder viewHolder) {
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When not logged in, the tap only opens LoginAc and returns; nothing remembers
                // the tapped item, so the user taps again after logging in.
                if(!Store.isLogined()){
                    LoginAc.startThisAc(mContext);
                    return;
                }
                // Read at click time because the holder is reused; -1 or an index past the current
                // list size is ignored.
                int position = viewHolder.getAdapterPosition();
                if (position >= 0 && position < mProjects.size()) {
                    CaseDetailsAc.startThisAc(mContext, mProjects.get(position).getProjectid());
                }
            }
        });
    }
}
