/*
 * Binds cart entries to rows that show image, subtitle, property, price, quantity and a selection
 * checkbox, and lets the user change quantities, delete lines and toggle selection. Every change
 * edits the shared MallCart objects in place and then calls refreshData, which posts the whole
 * list to the host's handler as MSG_WHAT_REFRESH. A deletion also posts the cart id as
 * MSG_WHAT_DELETE before the entry is removed locally. The context must be a BaseAc, because both
 * messages go through its getMessageHandler.
 */
package com.app.rsfy.model.adapter.recyclerview;

import android.content.Context;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.rsfy.R;
import com.app.common.base.BaseAc;
import com.app.rsfy.mall.GouWuCheAc;
import com.app.rsfy.model.bean.MallCartInfo;
import com.app.utils.Utils;
import com.app.utils.kit.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Iterator;
import java.util.List;

/**
 * 购物车适配器
 */
public class GouWuCheAdapter extends RecyclerView.Adapter<ViewHolder> {
    private List<MallCartInfo.MallCart> mMallCarts;
    private Context mContext;

    public GouWuCheAdapter(Context context, List<MallCartInfo.MallCart> mallCarts) {
        mContext = context;
        mMallCarts = mallCarts;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = ViewHolder.createViewHolder(mContext, parent, R.layout.item_for_gouwuche);
        setItemClickListener(parent, holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // mallProduct is dereferenced without a check. An empty image URL falls back to def_img so
        // that a recycled row drops its old picture.
        String img = mMallCarts.get(position).mallProduct.image;
        if (StringUtil.isNotEmpty(img)) {
            ImageLoader.getInstance().displayImage(img, (ImageView) holder.getView(R.id.iv_pic), Utils.getDisplayImageOptions(R.drawable.def_img, true, true));
        } else {
            holder.setImageResource(R.id.iv_pic, R.drawable.def_img);
        }
        holder.setText(R.id.tv_title, mMallCarts.get(position).mallProduct.productsubtitle);
        try {
            holder.setText(R.id.tv_color, mMallCarts.get(position).mallProductProp.propname);
        } catch (Exception e) {
            e.printStackTrace();
            // A line without a property shows none, also in a row that showed another line's.
            holder.setText(R.id.tv_color, "");
        }
        holder.setText(R.id.tv_money_all, mMallCarts.get(position).mallProduct.price);
        // quantity is a string field, since the click handlers below store num + "" back into it.
        holder.setText(R.id.tv_quantity, mMallCarts.get(position).quantity);
        // The checkbox is set from the entry's flag on every bind, so a reused row never keeps
        // another entry's tick.
        holder.setChecked(R.id.checkbox, mMallCarts.get(position).checked);
        holder.setOnClickListener(R.id.tv_addbtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both stock and quantity are strings parsed on each click, and a non-numeric
                // value throws NumberFormatException. Adding stops at stock: with stock 5, a
                // quantity of 5 returns unchanged, while 4 becomes "5".
                int stock=Integer.parseInt(mMallCarts.get(position).mallProduct.stock);
                int num = Integer.parseInt(mMallCarts.get(position).quantity);
                if(num >= stock){
                    return;
                }
                num += 1;
                mMallCarts.get(position).quantity = num + "";
                // The redraw shows the new quantity. refreshData then gives the activity the
                // updated list.
                notifyDataSetChanged();
                refreshData();
            }
        });
        holder.setOnClickListener(R.id.tv_subbtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int stock=Integer.parseInt(mMallCarts.get(position).mallProduct.stock);
                int num = Integer.parseInt(mMallCarts.get(position).quantity);
                // Above 1 the quantity drops by one, so 3 becomes "2". At exactly 1 the line is
                // deleted instead of going to 0. A value of 0 or less matches neither branch and
                // only triggers the redraw and refresh.
                if (num > 1) {
                    num -= 1;
                    mMallCarts.get(position).quantity = num + "";
                }else if(num ==1){
                    MallCartInfo.MallCart mallCart=mMallCarts.get(position);
                    delete(mallCart.cartid);
                    mMallCarts.remove(mallCart);
                }
                notifyDataSetChanged();
                refreshData();
            }
        });
        holder.setOnClickListener(R.id.iv_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is posted for deletion first, and then the same object is removed from
                // the local list by identity.
                MallCartInfo.MallCart mallCart=mMallCarts.get(position);
                delete(mallCart.cartid);
                mMallCarts.remove(mallCart);
                notifyDataSetChanged();
                refreshData();
            }
        });
        holder.setOnClickListener(R.id.checkbox, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the flag flips here, with no redraw, since the CheckBox already toggles its
                // own view on click. The activity learns of the change through refreshData.
                mMallCarts.get(position).checked = !mMallCarts.get(position).checked;
                refreshData();
            }
        });
    }


    @Override
    public int getItemCount() {
        return mMallCarts.size();
    }

    /**
     * 全选
     */
    public void checkAll() {
        // Sets every entry's flag, redraws all rows so the checkboxes match, then notifies the
        // activity once.
        for (MallCartInfo.MallCart bean : mMallCarts) {
            bean.checked = true;
        }
        notifyDataSetChanged();
        refreshData();
    }

    /**
     * 全不选
     */
    public void uncheckAll() {
        // The same as checkAll, but it clears every flag.
        for (MallCartInfo.MallCart bean : mMallCarts) {
            bean.checked = false;
        }
        notifyDataSetChanged();
        refreshData();
    }

    // Sends the current cart list to the host activity's handler
    public void refreshData() {
        Message message = new Message();
        // obj is the live list, not a copy, so the handler sees any later change to the same
        // entries.
        message.obj = mMallCarts;
        message.what = GouWuCheAc.MSG_WHAT_REFRESH;
        ((BaseAc) mContext).getMessageHandler().sendMessage(message);
    }

    // Asks the host activity's handler to delete the cart entry with this id
    private void delete(String id) {
        Message message = new Message();
        message.obj = id;
        message.what = GouWuCheAc.MSG_WHAT_DELETE;
        ((BaseAc) mContext).getMessageHandler().sendMessage(message);
    }



    /**
     * This is the very list the adapter renders. Changes made through it show only after a notify
     * call.
     */
    public List<MallCartInfo.MallCart> getData(){
        return mMallCarts;
    }

    private void setItemClickListener(final ViewGroup parent, final ViewHolder viewHolder) {
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


    }
}
