/*
 * Shows a list of HomeCourseVo entries as course cards, each with a cover image, title and
 * participant count, and opens CourseDetailAc for the course id of a tapped card. The click
 * listener is attached once per holder when it is created and reads the adapter position at tap
 * time, so the bind step only fills in the views.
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

/**
 * 页面说明：
 * 课程列表
 */
public class CourseAdapter extends RecyclerView.Adapter<ViewHolder> {

    /**
     * The caller's own list, not a copy; getItemCount and the click handler both read it live.
     */
    private List<HomeCourseVo> mCourses;
    private Context mContext;


    public CourseAdapter(Context context, List<HomeCourseVo> courses) {
        this.mContext = context;
        this.mCourses = courses;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = ViewHolder.createViewHolder(mContext, parent, R.layout.item_for_course);
        setItemClickListener(parent, viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String imgUrl = mCourses.get(position).getImg();
        // An empty or missing URL falls back to def_img directly, so in that case a recycled
        // holder does not keep the earlier card's picture.
        if (StringUtil.isNotEmpty(imgUrl)) {
            ImageLoader.getInstance().displayImage(imgUrl, (ImageView) holder.getView(R.id.iv_pic),
                    Utils.getDisplayImageOptions(R.drawable.def_img, true, true));
        } else {
            holder.setImageResource(R.id.iv_pic, R.drawable.def_img);
        }

        holder.setText(R.id.tv_content, mCourses.get(position).getTitle());
        // For example, a readcount of 12 shows as "12人参与".
        holder.setText(R.id.tv_people, mCourses.get(position).getReadcount() + "人参与");
        holder.setVisible(R.id.iv_state, false);
    }

    @Override
    public int getItemCount() {
        return mCourses.size();
    }

    /**
     * 在onCreateViewHolder中调用，为条目设置点击事件
     */
    private void setItemClickListener(ViewGroup parent, final ViewHolder viewHolder) {
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewHolder.getAdapterPosition();
                // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) while the item is being
                // removed or is not yet laid out, so this guard drops such taps.
                if (position >= 0 && position < mCourses.size()) {
                    CourseDetailAc.startThisAc(mContext, mCourses.get(position).getCourseid());
                }
            }
        });
    }

}
