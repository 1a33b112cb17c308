/*
 * Shows activity entries with an image, title, update time, remaining-time text and an enrolment
 * badge, and opens the activity's detail screen on tap. Rows are filled from the caller's list of
 * ActivityVo in onBindViewHolder. The tap handler, set once per holder, resolves the row's
 * position when it fires.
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

public class ProjectMoreAdapter extends RecyclerView.Adapter<ViewHolder> {

  private Context mContext;
  private List<ActivityVo> mActivities;

  public ProjectMoreAdapter(Context context, List<ActivityVo> activities) {
    this.mContext = context;
    this.mActivities = activities;
  }

  @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    final ViewHolder viewHolder =
        ViewHolder.createViewHolder(mContext, parent, R.layout.item_for_project_more);
    setItemClickListener(parent, viewHolder);

    return viewHolder;
  }

  @Override public void onBindViewHolder(ViewHolder viewHolder, int position) {
    String img = mActivities.get(position).getImg();
    // An empty image URL falls back to the default drawable, so no stale picture stays on a
    // recycled row.
    if(StringUtil.isNotEmpty(img)){
      ImageLoader.getInstance()
          .displayImage(img, (ImageView) viewHolder.getView(R.id.iv_pic),
              Utils.getDisplayImageOptions(R.drawable.def_img, true, true));
    }else{
      viewHolder.setImageResource(R.id.iv_pic,R.drawable.def_img);
    }

    viewHolder.setText(R.id.tv_content,mActivities.get(position).getTitle());
    viewHolder.setText(R.id.tv_time,mActivities.get(position).getUpdatetime());
    // distanceEndTime is shown exactly as the model holds it, with no formatting here.
    viewHolder.setText(R.id.tv_state,mActivities.get(position).distanceEndTime);
    // The badge shows only when isEnroll is exactly "1". Any other value, null included, hides it,
    // and the "1".equals order keeps a null isEnroll from throwing.
    if("1".equals(mActivities.get(position).isEnroll)){
      viewHolder.setVisible(R.id.tv_baoming,true);
    }else{
      viewHolder.setVisible(R.id.tv_baoming,false);
    }
  }

  @Override public int getItemCount() {

    return mActivities.size();
  }

  private void setItemClickListener(ViewGroup parent, ViewHolder viewHolder) {
    viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        int position = viewHolder.getAdapterPosition();
        // getAdapterPosition can be -1 for a row being removed, so out-of-range taps are ignored.
        if (position < 0 || position >= mActivities.size()) {
          return;
        }
        ActivityVo activity = mActivities.get(position);
        // The detail screen is started through its own startThisAc with the activity id rather
        // than an Intent built here.
        ProjectDetailsAc.startThisAc(mContext,activity.getId());
      }
    });
  }
}
