/*
 * Shows the lines of an order, one row per item from a list the caller passes in. Each row has the
 * item's image, product name, unit price after a "￥" sign, property name and quantity after an
 * "x". The adapter keeps the caller's list by reference and reads it again on every bind, so the
 * caller must call a notify method after changing the list. Rows are inflated from
 * item_for_dingdan_child through ViewHolder.createViewHolder.
 */
package com.app.rsfy.model.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.rsfy.R;
import com.app.rsfy.model.bean.DingdanInfo;
import com.app.utils.Utils;
import com.app.utils.kit.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DingDanChildAdapter extends RecyclerView.Adapter<ViewHolder> {
    private List<DingdanInfo.MallOrderItem> mOrderItems;
    private Context mContext;

    public DingDanChildAdapter(Context context, List<DingdanInfo.MallOrderItem> orderItems) {
        mContext = context;
        mOrderItems = orderItems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = ViewHolder.createViewHolder(mContext, parent, R.layout.item_for_dingdan_child);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // An empty image URL sets def_img directly instead of starting a load. Otherwise a
        // recycled row would keep showing the picture of the item it showed before.
        String img = mOrderItems.get(position).image;
        if (StringUtil.isNotEmpty(img)) {
            ImageLoader.getInstance().displayImage(img, (ImageView) holder.getView(R.id.iv_pic), Utils.getDisplayImageOptions(R.drawable.def_img, true, true));
        } else {
            holder.setImageResource(R.id.iv_pic, R.drawable.def_img);
        }
        holder.setText(R.id.tv_title, mOrderItems.get(position).productname);
        // The unit price is appended as it stands, with no number formatting. For example,
        // unitprice 12.5 shows "￥12.5".
        holder.setText(R.id.tv_money, "￥" + mOrderItems.get(position).unitprice);
        // An item may have no mallProductProp. Any exception here is only logged, tv_content is
        // cleared (a reused row may show another item's), and the rest of the row is still bound.
        try {
            holder.setText(R.id.tv_content, mOrderItems.get(position).mallProductProp.propname);
        } catch (Exception e) {
            e.printStackTrace();
            holder.setText(R.id.tv_content, "");
        }
        // For example, quantity 3 shows "x3".
        holder.setText(R.id.tv_num, "x" + mOrderItems.get(position).quantity);
    }


    @Override
    public int getItemCount() {
        return mOrderItems.size();
    }

    private void setItemClickListener(final ViewGroup parent, final ViewHolder viewHolder) {
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


    }
}
