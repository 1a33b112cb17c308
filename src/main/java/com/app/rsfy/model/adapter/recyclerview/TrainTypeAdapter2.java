/*
 * Shows HomeCourseVo courses in the same item_for_traintype layout as the topic list: a picture, a
 * title, and the comment count followed by "人参与". onCreateViewHolder attaches one listener per
 * holder. That listener needs Store.isLogined() to be true and then opens CourseDetailAc with the
 * course id.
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
import com.app.rsfy.model.bean.javavo.HomeCourseVo;
import com.app.store.Store;
import com.app.utils.Utils;
import com.app.utils.kit.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TrainTypeAdapter2 extends RecyclerView.Adapter<ViewHolder> {

    private Context mContext;
    private List<HomeCourseVo> mCourses;

    public TrainTypeAdapter2(Context context, List<HomeCourseVo> courses) {
        mContext = context;
        mCourses = courses;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = ViewHolder.createViewHolder(mContext, parent, R.layout.item_for_traintype);
        setItemClickListener(parent, viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String imageUrl = mCourses.get(position).getImg();
        // An empty URL falls back to def_img set explicitly, which clears any image left by a
        // recycled row.
        if (StringUtil.isNotEmpty(imageUrl)) {
            ImageLoader.getInstance().displayImage(imageUrl,
                    (ImageView) holder.getView(R.id.iv_pic),
                    Utils.getDisplayImageOptions(R.drawable.def_img, true, true));
        } else {
            holder.setImageResource(R.id.iv_pic, R.drawable.def_img);
        }
        holder.setText(R.id.tv_title, mCourses.get(position).getTitle());
        // The suffix is appended to the raw count, e.g. 5 becomes "5人参与".
        holder.setText(R.id.tv_people, mCourses.get(position).getCommentcount() + "人参与");
    }

    @Override
    public int getItemCount() {
        return mCourses.size();
    }

    private void setItemClickListener(ViewGroup parent, final ViewHolder viewHolder) {
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while logged out opens LoginAc and stops there; the course is not opened
                // afterwards.
                if(!Store.isLogined()){
                    LoginAc.startThisAc(mContext);
                    return;
                }
                // Resolved on click because the holder may have been rebound; -1 or an index
                // beyond the list is ignored.
                int position = viewHolder.getAdapterPosition();
                if (position >= 0 && position < mCourses.size())
                    CourseDetailAc.startThisAc(mContext, mCourses.get(position).id);
            }
        });
    }
}
