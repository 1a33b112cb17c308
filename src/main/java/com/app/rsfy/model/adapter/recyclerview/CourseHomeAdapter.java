/*
 * Shows one row per course type with its name, a more button that opens CourseMoreAc with the
 * type's typeid and name, and a horizontal child list of that type's courses drawn by
 * CourseAdapter.
 */
package com.app.rsfy.model.adapter.recyclerview;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.android.rsfy.R;
import com.app.rsfy.homepage.course.CourseMoreAc;
import com.app.rsfy.model.bean.javavo.HomeCourseTypeVo;

import java.util.List;

public class CourseHomeAdapter extends RecyclerView.Adapter<ViewHolder> {
    private Context mContext;
    private List<HomeCourseTypeVo> mCourseTypes;

    public CourseHomeAdapter(Context context, List<HomeCourseTypeVo> courseTypes) {
        this.mContext = context;
        this.mCourseTypes = courseTypes;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No row click listener is attached here, so at this level only the more button reacts to
        // taps.
        final ViewHolder holder = ViewHolder.createViewHolder(mContext, parent, R.layout.item_for_course_home);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.setText(R.id.tv_type, mCourseTypes.get(position).getTypeName());

        // The listener is set again on every bind with the bound position, so a recycled row's
        // button opens the type it currently shows.
        holder.setOnClickListener(R.id.tv_morebtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CourseMoreAc.class);
                intent.putExtra("typeid", mCourseTypes.get(position).getTypeid());
                intent.putExtra("title", mCourseTypes.get(position).getTypeName());
                mContext.startActivity(intent);
            }
        });

        RecyclerView rv_display02 = (RecyclerView) holder.getView(R.id.rv_course_home_child);
        // A new layout manager and child adapter are made on every bind, the spacing only once per
        // row view. The child list shows getHomeCourseList of this row's type.
        LinearLayoutManager layoutManager_rv02 = new LinearLayoutManager(mContext);
        layoutManager_rv02.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_display02.setLayoutManager(layoutManager_rv02);
        // The child RecyclerView is reused along with its holder, so this check keeps the spacing
        // from being added again on each bind.
        if (rv_display02.getItemDecorationCount() == 0) {
            rv_display02.addItemDecoration(new SpacesItemDecoration(0, 0, 10, 0));
        }
        rv_display02.setAdapter(new CourseAdapter(mContext, mCourseTypes.get(position).getHomeCourseList()));
    }

    @Override
    public int getItemCount() {
        return mCourseTypes.size();
    }

}
