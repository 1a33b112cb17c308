/*
 * Lists coupons. Each row shows the face value, description, title and a start-to-end span. The
 * use button is shown only for coupons whose couponstatus is "0". Tapping that button opens
 * MainActivity with the extra choose set to "2" and then finishes the current screen, so the
 * adapter's Context must be a BaseAc activity.
 */
package com.app.rsfy.model.adapter.recyclerview;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.android.rsfy.R;
import com.app.common.base.BaseAc;
import com.app.rsfy.MainActivity;
import com.app.rsfy.login.LoginAc;
import com.app.rsfy.model.bean.YouhuiquanInfo;
import com.app.store.Store;

import java.util.List;

public class MallYouhuiquanAdapter extends RecyclerView.Adapter<ViewHolder>
{
    private Context                 mContext;                // 上下文
    /**
     * Kept as passed in, not copied. The item count and each bind read it directly.
     */
    private List<YouhuiquanInfo.Coupons> mCoupons; // 所需展示的数据

    /**
     * 优惠券适配器
     * 
     * @param context
     *            // 上下文
     * @param datas
     *            // 展示的数据
     */
    public MallYouhuiquanAdapter(Context context, List<YouhuiquanInfo.Coupons> datas)
    {
        this.mContext = context;
        this.mCoupons = datas;
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int itemType)
    {
        ViewHolder holder = ViewHolder.createViewHolder(mContext, parent, R.layout.item_for_mall_youhuiq);
        return holder;
    }

    /**
     * 数据与View绑定
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position)
    {
        holder.setText(R.id.tv_amount,mCoupons.get(position).facevalue);
        holder.setText(R.id.tv_tips,mCoupons.get(position).coupondescription);
        holder.setText(R.id.tv_content,mCoupons.get(position).coupontitle);
        // The start and end times are joined with a hyphen. If either one is null, string
        // concatenation shows the text "null" in its place.
        holder.setText(R.id.tv_time,mCoupons.get(position).starttime+"-"+mCoupons.get(position).endtime);

        // Calling equals on the literal sends a null status to the hidden branch. Both branches
        // set visibility because a reused row may still carry the other state.
        if("0".equals(mCoupons.get(position).couponstatus)){
            holder.setVisible(R.id.tv_usebtn,View.VISIBLE);
        }else{
            holder.setVisible(R.id.tv_usebtn,View.GONE);
        }
        holder.setOnClickListener(R.id.tv_usebtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a new MainActivity, then finishes this screen so it no longer stays on
                // the back stack. The cast throws ClassCastException if mContext is not a BaseAc.
                Intent intent = new Intent(mContext, MainActivity.class);
                intent.putExtra("choose","2");
                mContext.startActivity(intent);
                ((BaseAc)mContext).finish();
            }
        });
    }

    /**
     * 返回Item总条数
     */
    @Override
    public int getItemCount()
    {
        return mCoupons.size();
    }

    /**
     * 给列表设置点击事件
     */
    private void setItemClickListener(ViewGroup parent, final ViewHolder viewHolder)
    {
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(!Store.isLogined()){
                    LoginAc.startThisAc(mContext);
                    return;
                }

                int position = viewHolder.getAdapterPosition();
                if (position < 0 || position >= mCoupons.size())
                {
                    return;
                }
            }
        });
    }

}
