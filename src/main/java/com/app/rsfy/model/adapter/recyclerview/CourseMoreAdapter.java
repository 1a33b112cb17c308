/*
 * Lists courses as rows with picture, title, learner count and update time; tapping a row opens
 * that course's detail screen by its courseid.
 */
package com.app.rsfy.model.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.rsfy.R;
import com.app.rsfy.homepage.course.CourseDetailAc;
import com.app.rsfy.model.bean.javavo.CourseVo;
import com.app.utils.Utils;
import com.app.utils.kit.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CourseMoreAdapter extends RecyclerView.Adapter<ViewHolder> {
    private Context mContext;
    /**
     * Held as given; getItemCount reads its size, so it must not be null.
     */
    private List<CourseVo> mCourses;

    public CourseMoreAdapter(Context context, List<CourseVo> courses) {
        this.mContext = context;
        this.mCourses = courses;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = ViewHolder.createViewHolder(mContext, parent, R.layout.item_for_course_more);

        setItemClickListener(parent, holder);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        String img = mCourses.get(position).getImg();
        // A non-empty URL loads through the shared ImageLoader with def_img passed to the display
        // options; a null or empty one sets def_img directly.
        if (StringUtil.isNotEmpty(img)) {
            ImageLoader.getInstance().displayImage(img, (ImageView) holder.getView(R.id.iv_pic), Utils.getDisplayImageOptions(R.drawable.def_img, true, true));
        } else {
            holder.setImageResource(R.id.iv_pic, R.drawable.def_img);
        }
        holder.setText(R.id.tv_content, mCourses.get(position).getTitle());
        holder.setText(R.id.tv_people, mCourses.get(position).getReadcount() + "人学习");
        holder.setText(R.id.tv_time, "更新：" + mCourses.get(position).getUpdatetime());
        // The state icon is hidden on every row of this list.
        holder.setVisible(R.id.iv_state, false);
    }

    @Override
    public int getItemCount() {
        return mCourses.size();
    }

    private void setItemClickListener(final ViewGroup parent, final ViewHolder viewHolder) {
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so a recycled holder opens its current course;
                // -1 or an index past the list end is ignored.
                int position = viewHolder.getAdapterPosition();
                if (0 <= position && position < mCourses.size()) {
                    CourseDetailAc.startThisAc(mContext, mCourses.get(position).courseid);
                }
            }
        });
    }
}
