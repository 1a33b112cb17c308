/*
 * Shows a user's courses with an image, title and last training time, and opens the course detail
 * screen on tap. The click listener is set once per holder. It first sends a user who is not
 * logged in, according to Store.isLogined, to LoginAc. Otherwise it resolves the row's current
 * position and opens CourseDetailAc with that course's courseid. Rows come from the caller's
 * RCustomerCourseVo list, which the adapter stores and reads directly.
 */
package com.app.rsfy.model.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.rsfy.R;
import com.app.rsfy.homepage.course.CourseDetailAc;
import com.app.rsfy.login.LoginAc;
import com.app.rsfy.model.bean.javavo.RCustomerCourseVo;
import com.app.store.Store;
import com.app.utils.Utils;
import com.app.utils.kit.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TrainAdapter3 extends RecyclerView.Adapter<ViewHolder> {

  private Context mContext;
  private List<RCustomerCourseVo> mCourses;

  public TrainAdapter3(Context context, List<RCustomerCourseVo> courses) {
    this.mContext = context;
    this.mCourses = courses;
  }

  @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    final ViewHolder viewHolder =
        ViewHolder.createViewHolder(mContext, parent, R.layout.item_for_train3);
    setItemClickListener(parent, viewHolder);

    return viewHolder;
  }

  @Override public void onBindViewHolder(ViewHolder viewHolder, int position) {
    String img = mCourses.get(position).getImg();
    // An empty URL falls back to the default drawable, so a recycled row shows no earlier course's
    // image.
    if (StringUtil.isNotEmpty(img)) {
      ImageLoader.getInstance()
          .displayImage(img, (ImageView) viewHolder.getView(R.id.iv_pic),
              Utils.getDisplayImageOptions(R.drawable.def_img, true, true));
    } else {
      viewHolder.setImageResource(R.id.iv_pic, R.drawable.def_img);
    }
    viewHolder.setText(R.id.tv_content, mCourses.get(position).getTitle());
    // The time follows a fixed prefix. Java concatenation turns a null time into the text "null"
    // after that prefix.
    viewHolder.setText(R.id.tv_time, "上次训练："+mCourses.get(position).getLastTrainTime());
  }

  @Override public int getItemCount() {
    return mCourses.size();
  }

  private void setItemClickListener(ViewGroup parent, ViewHolder viewHolder) {
    viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // The login check runs before the position is read, so a tap without login always opens
        // LoginAc and nothing else.
        if (!Store.isLogined()) {
          LoginAc.startThisAc(mContext);
          return;
        }
        int position = viewHolder.getAdapterPosition();
        // A -1 from getAdapterPosition, reported during removal or a pending layout, or an index
        // past the end, ends the tap without opening anything.
        if (position < 0 || position >= mCourses.size()) {
          return;
        }
        CourseDetailAc.startThisAc(mContext,mCourses.get(position).courseid);
      }
    });
  }
}
