/*
 * Shows products with an image, name, price and struck-through original price, each price after
 * "¥". Tapping a row opens ProductDetailsAc with only the product's id in the "productid" extra. A
 * guest's tap goes to the login screen instead. Positions are resolved at tap time, and stale ones
 * are ignored.
 */
package com.app.rsfy.model.adapter.recyclerview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.rsfy.R;
import com.app.rsfy.login.LoginAc;
import com.app.rsfy.mall.ProductDetailsAc;
import com.app.rsfy.model.bean.MallProductList;
import com.app.store.Store;
import com.app.utils.Utils;
import com.app.utils.kit.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 主页商品列表adapter
 */
public class MallMianProductAdapter extends RecyclerView.Adapter<ViewHolder> {
    private List<MallProductList.Product> mProducts;
    private Context mContext;

    public MallMianProductAdapter(Context context, List<MallProductList.Product> products) {
        mContext = context;
        mProducts = products;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = ViewHolder.createViewHolder(mContext, parent, R.layout.item_for_mallmain_product);
        setItemClickListener(parent, holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // An empty URL uses def_img, so a reused row drops the previous product's image.
        String img = mProducts.get(position).image;
        if (StringUtil.isNotEmpty(img)) {
            ImageLoader.getInstance().displayImage(img, (ImageView) holder.getView(R.id.iv_pic), Utils.getDisplayImageOptions(R.drawable.def_img, true, true));
        } else {
            holder.setImageResource(R.id.iv_pic, R.drawable.def_img);
        }
        holder.setText(R.id.tv_content, mProducts.get(position).productname);
        // Prices are appended as they stand. For example, price 99 and originalprice 129 show
        // "¥99" and "¥129".
        holder.setText(R.id.tv_price, "¥" + mProducts.get(position).price);
        holder.setText(R.id.tv_old, "¥" + mProducts.get(position).originalprice);
        TextView tv_old=(TextView)holder.getView(R.id.tv_old) ;
        // setFlags sets the paint's flags to exactly STRIKE_THRU_TEXT_FLAG, replacing whatever
        // flags it held before. It runs on every bind of the same view, with the same result each
        // time.
        tv_old.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG);
    }


    @Override
    public int getItemCount() {
        return mProducts.size();
    }

    private void setItemClickListener(final ViewGroup parent, final ViewHolder viewHolder) {
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login comes before any lookup, so a guest never reaches the details screen.
                if (!Store.isLogined()) {
                    LoginAc.startThisAc(mContext);
                    return;
                }

                // NO_POSITION (-1) during a pending update, or an index beyond the current list,
                // means there is no product to open.
                int position = viewHolder.getAdapterPosition();
                if (position < 0 || position >= mProducts.size()) {
                    return;
                }
                MallProductList.Product product=mProducts.get(position);
                Intent intent=new Intent(mContext,ProductDetailsAc.class);
                // Only the id is passed, not the Product object, so the details screen gets
                // nothing else from this row.
                intent.putExtra("productid",product.id);
                mContext.startActivity(intent);
            }
        });


    }
}
