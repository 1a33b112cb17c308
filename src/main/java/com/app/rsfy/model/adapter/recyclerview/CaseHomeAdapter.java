/*
 * Shows one section per project type. Each section has the type name, a "more" button that opens
 * CaseMoreAc for that type, and a nested vertical list of the type's projects drawn by
 * CaseAdapter. Every bind creates a new layout manager and a new CaseAdapter for the inner list,
 * so a recycled section always shows the current type's getProjectList().
 */
package com.app.rsfy.model.adapter.recyclerview;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.android.rsfy.R;
import com.app.common.manager.WrapHeightLinearLayoutManager;
import com.app.rsfy.homepage.cases.CaseMoreAc;
import com.app.rsfy.model.bean.javavo.HomeProjectTypeVo;

import java.util.List;

public class CaseHomeAdapter extends RecyclerView.Adapter<ViewHolder> {
    private Context mContext;
    private List<HomeProjectTypeVo> mProjectTypes;

    public CaseHomeAdapter(Context context, List<HomeProjectTypeVo> projectTypes) {
        mContext = context;
        mProjectTypes = projectTypes;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = ViewHolder.createViewHolder(mContext, parent,
                R.layout.item_for_case_home);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.setText(R.id.tv_type, mProjectTypes.get(position).getTypeName());
        // The listener is replaced on each bind. It reads the type at the position bound here and
        // sends typeid and title as extras for CaseMoreAc.
        holder.setOnClickListener(R.id.tv_morebtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, CaseMoreAc.class);
                intent.putExtra("typeid", mProjectTypes.get(position).getTypeid());
                intent.putExtra("title", mProjectTypes.get(position).getTypeName());
                mContext.startActivity(intent);
            }
        });

        RecyclerView rv_case_home_child = (RecyclerView) holder.getView(R.id.rv_case_home_child);
        // The override gives any inner row that lacks its own layout params full width and content
        // height.
        WrapHeightLinearLayoutManager manager01 = new WrapHeightLinearLayoutManager(mContext) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        manager01.setOrientation(LinearLayoutManager.VERTICAL);
        rv_case_home_child.setLayoutManager(manager01);
        // The size is not fixed, because the inner list's length depends on how many projects each
        // type has.
        rv_case_home_child.setHasFixedSize(false);
        // With nested scrolling off, the inner list does not take part in the outer list's nested
        // scrolling, so the page scrolls as one.
        rv_case_home_child.setNestedScrollingEnabled(false);
        rv_case_home_child.setAdapter(new CaseAdapter(mContext, mProjectTypes.get(position).getProjectList()));

    }

    @Override
    public int getItemCount() {
        // The list must not be null, because its size is read directly.
        return mProjectTypes.size();
    }
}
