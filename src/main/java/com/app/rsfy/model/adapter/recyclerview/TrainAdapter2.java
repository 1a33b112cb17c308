/*
 * Shows courses with an image and title and opens the course detail screen on tap. Unlike
 * TrainAdapter1 and TrainAdapter3, the tap here does not check for a login first. Rows bind from
 * the caller's list of HomeCourseVo. The holder's single click listener resolves the tapped row's
 * position at tap time and passes that course's getCourseid to CourseDetailAc.startThisAc.
 */
package com.app.rsfy.model.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.rsfy.R;
import com.app.rsfy.homepage.course.CourseDetailAc;
import com.app.rsfy.model.bean.javavo.HomeCourseVo;
import com.app.utils.Utils;
import com.app.utils.kit.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TrainAdapter2 extends RecyclerView.Adapter<ViewHolder> {

  private Context mContext;
  private List<HomeCourseVo> mCourses;

  public TrainAdapter2(Context context, List<HomeCourseVo> courses) {
    this.mContext = context;
    this.mCourses = courses;
  }

  @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    final ViewHolder viewHolder =
        ViewHolder.createViewHolder(mContext, parent, R.layout.item_for_train2);
    setItemClickListener(parent, viewHolder);

    return viewHolder;
  }

  @Override public void onBindViewHolder(ViewHolder viewHolder, int position) {
    String img = mCourses.get(position).getImg();
    // An empty image URL sets the default drawable directly, so a recycled row never keeps a
    // previous course's picture.
    if (StringUtil.isNotEmpty(img)) {
      ImageLoader.getInstance()
          .displayImage(img, (ImageView) viewHolder.getView(R.id.iv_pic),
              Utils.getDisplayImageOptions(R.drawable.def_img, true, true));
    } else {
      viewHolder.setImageResource(R.id.iv_pic, R.drawable.def_img);
    }
    // The title is set on every bind and overwrites whatever the recycled view held.
    viewHolder.setText(R.id.tv_content, mCourses.get(position).getTitle());
  }

  @Override public int getItemCount() {
    return mCourses.size();
  }

  private void setItemClickListener(ViewGroup parent, ViewHolder viewHolder) {
    viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        int position = viewHolder.getAdapterPosition();
        // getAdapterPosition yields -1 for a row being removed or not yet laid out, so such taps,
        // and any stale index past the list's end, do nothing.
        if (position < 0 || position >= mCourses.size()) {
          return;
        }
        // The course id comes from getCourseid. TrainAdapter3 reads the same kind of id from a
        // public courseid field instead.
        CourseDetailAc.startThisAc(mContext,mCourses.get(position).getCourseid());
      }
    });
  }
}
