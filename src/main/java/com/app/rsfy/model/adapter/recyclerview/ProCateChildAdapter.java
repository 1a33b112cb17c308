/*
 * Shows a grid or list of products, each with an image, a subtitle and a price, and opens the
 * product detail screen when a row is tapped. The click listener is attached once per view holder
 * in onCreateViewHolder. It looks up the row's position only at tap time, so a recycled holder
 * always opens the product it currently shows. The adapter works on the caller's list directly.
 */
package com.app.rsfy.model.adapter.recyclerview;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.rsfy.R;
import com.app.rsfy.mall.ProductDetailsAc;
import com.app.rsfy.model.bean.MallProductList;
import com.app.utils.Utils;
import com.app.utils.kit.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ProCateChildAdapter extends RecyclerView.Adapter<ViewHolder> {

  private Context mContext;
  private List<MallProductList.Product> mProducts;

  public ProCateChildAdapter(Context context, List<MallProductList.Product> products) {
    this.mContext = context;
    this.mProducts = products;
  }

  /**
   * Attaching the listener here, rather than in onBindViewHolder, gives each holder exactly one
   * listener however often it is rebound.
   */
  @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    final ViewHolder viewHolder =
        ViewHolder.createViewHolder(mContext, parent, R.layout.item_for_procate_child);
    setItemClickListener(parent, viewHolder);

    return viewHolder;
  }

  @Override public void onBindViewHolder(ViewHolder viewHolder, int position) {
    String img = mProducts.get(position).image;
    // With an empty URL the placeholder is set directly, so a recycled row never keeps the picture
    // of the product it showed before.
    if (StringUtil.isNotEmpty(img)) {
      ImageLoader.getInstance()
          .displayImage(img, (ImageView) viewHolder.getView(R.id.iv_pic),
              Utils.getDisplayImageOptions(R.drawable.def_img, true, true));
    } else {
      viewHolder.setImageResource(R.id.iv_pic, R.drawable.def_img);
    }

    viewHolder.setText(R.id.tv_title, mProducts.get(position).productsubtitle);
    // The price is shown after a yuan sign, so a price of 99 reads "￥99".
    viewHolder.setText(R.id.tv_money_all, "￥" + mProducts.get(position).price);
  }

  @Override public int getItemCount() {

    return mProducts.size();
  }

  private void setItemClickListener(ViewGroup parent, ViewHolder viewHolder) {
    viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // getAdapterPosition returns -1 while the item is removed or a layout is pending, so the
        // range check drops such taps instead of indexing the list with a stale value.
        int position = viewHolder.getAdapterPosition();
        if (position < 0 || position >= mProducts.size()) {
          return;
        }
        MallProductList.Product product = mProducts.get(position);
        Intent intent = new Intent(mContext, ProductDetailsAc.class);
        // ProductDetailsAc receives the product id under the "productid" key.
        intent.putExtra("productid", product.id);
        mContext.startActivity(intent);
      }
    });
  }
}
