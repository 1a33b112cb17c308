/*
 * Lists earning-detail entries, each showing title, time and amount. The amount is colored green
 * when paytype is "1" and orange for any other value.
 */
package com.app.rsfy.model.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.android.rsfy.R;
import com.app.rsfy.model.bean.MyShouyiInfoDetails;

import java.util.List;

/**
 * 收益明细Adapter
 */
public class MyShouyiDetailsAdapter extends RecyclerView.Adapter<ViewHolder>
{
    private Context                 mContext;                // 上下文
    /**
     * Kept as passed in, and read directly for the count and every bind.
     */
    private List<MyShouyiInfoDetails.DrpDetail> mDetails; // 所需展示的数据

    public MyShouyiDetailsAdapter(Context context, List<MyShouyiInfoDetails.DrpDetail> datas)
    {
        this.mContext = context;
        this.mDetails = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int itemType)
    {
        ViewHolder holder = ViewHolder.createViewHolder(mContext, parent, R.layout.item_for_shouyi_details);
        setItemClickListener(parent, holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position)
    {
        holder.setText(R.id.tv_content, mDetails.get(position).title);
        holder.setText(R.id.tv_time, mDetails.get(position).updatetime);
        holder.setText(R.id.tv_amount, mDetails.get(position).amount);
        //收支类型为 1 时金额显示绿色
        if("1".equals(mDetails.get(position).paytype)){
            holder.setTextColorRes(R.id.tv_amount, R.color.tv_color_green);
        }else{
            holder.setTextColorRes(R.id.tv_amount, R.color.tv_color_orange);
        }

    }

    @Override
    public int getItemCount()
    {
        return mDetails.size();
    }

    private void setItemClickListener(ViewGroup parent, final ViewHolder viewHolder)
    {
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                int position = viewHolder.getAdapterPosition();
                if (position < 0 || position >= mDetails.size())
                {
                    return;
                }
            }
        });
    }


}
