/*
 * Lists earning courses, each with its picture, title, collection count and amount. Tapping a row
 * opens the course detail screen. Tapping the row's share button opens ShareCourseAc with the
 * course id in a Bundle. Both actions read courseid from the same list. The row listener is set
 * once per holder and reads the position at tap time. The share listener is replaced on every bind
 * and carries the position of that bind.
 */
package com.app.rsfy.model.adapter.recyclerview;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.rsfy.R;
import com.app.common.base.BaseAc;
import com.app.rsfy.homepage.course.CourseDetailAc;
import com.app.rsfy.mineaccount.ShareCourseAc;
import com.app.rsfy.model.bean.MyShouyiInfo;
import com.app.utils.Utils;
import com.app.utils.kit.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 收益课程Adapter
 */
public class MyShouyiAdapter extends RecyclerView.Adapter<ViewHolder>
{
    private Context                 mContext;                // 上下文
    /**
     * Kept as passed in; the count, binds and both click paths index into it directly.
     */
    private List<MyShouyiInfo.CourseList> mCourses; // 所需展示的数据

    public MyShouyiAdapter(Context context, List<MyShouyiInfo.CourseList> datas)
    {
        this.mContext = context;
        this.mCourses = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int itemType)
    {
        ViewHolder holder = ViewHolder.createViewHolder(mContext, parent, R.layout.item_for_shouyi_course);
        setItemClickListener(parent, holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position)
    {
        String url = mCourses.get(position).img;
        // When the URL fails StringUtil.isNotEmpty, the default image is set explicitly. This also
        // replaces a picture that a reused row may still show.
        if (StringUtil.isNotEmpty(url))
        {
            ImageLoader.getInstance().displayImage(url, (ImageView) holder.getView(R.id.iv_pic), Utils.getDisplayImageOptions(R.drawable.def_img, true, true));
        }
        else
        {
            holder.setImageResource(R.id.iv_pic, R.drawable.def_img);
        }
        holder.setText(R.id.tv_content, mCourses.get(position).title);
        holder.setText(R.id.tv_num,mCourses.get(position).collectioncount);
        holder.setText(R.id.tv_amount,mCourses.get(position).amount);

        // Set on each bind so the button always refers to the course this row currently shows. The
        // cast requires mContext to be a BaseAc.
        holder.setOnClickListener(R.id.tv_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("courseid", mCourses.get(position).courseid);
                ((BaseAc) mContext).startAc(ShareCourseAc.class, bundle);
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return mCourses.size();
    }

    private void setItemClickListener(ViewGroup parent, final ViewHolder viewHolder)
    {
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // getAdapterPosition can be -1 while a holder is being removed or is not yet laid
                // out. Rejecting any out-of-range value keeps a tap from indexing outside the
                // list.
                int position = viewHolder.getAdapterPosition();
                if (position < 0 || position >= mCourses.size())
                {
                    return;
                }
                CourseDetailAc.startThisAc(mContext, mCourses.get(position).courseid);
            }
        });
    }


}
