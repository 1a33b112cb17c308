/*
 * Shows product categories as rows of image and category name. Tapping a row opens
 * ProCategoryDetailAc with the whole category object in the "productCategory" extra. A user who is
 * not logged in is sent to the login screen instead. The row's position is looked up at tap time,
 * and out-of-range positions are ignored.
 */
package com.app.rsfy.model.adapter.recyclerview;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.rsfy.R;
import com.app.rsfy.login.LoginAc;
import com.app.rsfy.mall.ProCategoryDetailAc;
import com.app.rsfy.model.bean.MallProductCategory;
import com.app.store.Store;
import com.app.utils.Utils;
import com.app.utils.kit.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 *  主页分类列表adapter
 */
public class MallMianCategoryAdapter extends RecyclerView.Adapter<ViewHolder> {
    private List<MallProductCategory.ProductCategory> mCategories;
    private Context mContext;

    public MallMianCategoryAdapter(Context context, List<MallProductCategory.ProductCategory> categories) {
        mContext = context;
        mCategories = categories;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = ViewHolder.createViewHolder(mContext, parent, R.layout.item_for_mallmain_category);
        setItemClickListener(parent, holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // An empty image URL sets def_img directly, so a recycled row does not keep the previous
        // category's picture.
        String img = mCategories.get(position).image;
        if (StringUtil.isNotEmpty(img)) {
            ImageLoader.getInstance().displayImage(img, (ImageView) holder.getView(R.id.iv_pic), Utils.getDisplayImageOptions(R.drawable.def_img, true, true));
        } else {
            holder.setImageResource(R.id.iv_pic, R.drawable.def_img);
        }
        holder.setText(R.id.tv_content, mCategories.get(position).categoryname);
    }


    @Override
    public int getItemCount() {
        return mCategories.size();
    }

    private void setItemClickListener(final ViewGroup parent, final ViewHolder viewHolder) {
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login check comes first, so a guest's tap never reads the row's data.
                if (!Store.isLogined()) {
                    LoginAc.startThisAc(mContext);
                    return;
                }
                // -1 (NO_POSITION) appears while the holder is detached or a data change is
                // pending. An index at or past the size can come from a row that was just removed.
                // Both cases are dropped.
                int position = viewHolder.getAdapterPosition();
                if (position < 0 || position >= mCategories.size()) {
                    return;
                }
                MallProductCategory.ProductCategory productCategory= mCategories.get(position);
                Intent intent=new Intent(mContext,ProCategoryDetailAc.class);
                // Passing the object as an extra compiles only because ProductCategory is
                // Serializable or Parcelable. The receiver gets it back under "productCategory".
                intent.putExtra("productCategory",productCategory);
                mContext.startActivity(intent);
            }
        });


    }
}
