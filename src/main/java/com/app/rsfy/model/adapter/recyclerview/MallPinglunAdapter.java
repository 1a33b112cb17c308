/*
 * Shows product reviews. Each row takes its avatar, name, time and text from the matching
 * MallEvaluation, and lays out that review's picture URLs in a nested three-column RecyclerView.
 * Every bind rebuilds the nested grid's layout manager and adapter, so a reused row never keeps
 * the pictures of the review it showed before. A touch that ends on the picture grid is passed on
 * as a click on the row's itemroot view, so tapping among the pictures acts like tapping the
 * review itself.
 */
package com.app.rsfy.model.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.rsfy.R;
import com.app.rsfy.login.LoginAc;
import com.app.rsfy.model.bean.MallPinglun;
import com.app.rsfy.model.bean.javavo.RDynamicImgVo;
import com.app.store.Store;
import com.app.utils.LogManager;
import com.app.utils.Utils;
import com.app.utils.kit.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品评论Adapter
 */
public class MallPinglunAdapter extends RecyclerView.Adapter<ViewHolder>
{
    private Context                 mContext;                // 上下文
    /**
     * The constructor keeps this list as given, without copying it. The item count and every bound
     * row read it directly, so the caller must notify the adapter after changing it.
     */
    private List<MallPinglun.MallEvaluation> mEvaluations; // 所需展示的数据

    /**
     * 商品评论适配器
     * 
     * @param context
     *            // 上下文
     * @param datas
     *            // 展示的数据
     */
    public MallPinglunAdapter(Context context, List<MallPinglun.MallEvaluation> datas)
    {
        this.mContext = context;
        this.mEvaluations = datas;
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int itemType)
    {
        ViewHolder holder = ViewHolder.createViewHolder(mContext, parent, R.layout.item_for_mallpinglun);
        return holder;
    }

    /**
     * 数据与View绑定
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position)
    {
        String url = mEvaluations.get(position).headimgurl;
        // When the URL fails StringUtil.isNotEmpty, the default image is set explicitly. This also
        // replaces an avatar that a reused row may still be showing.
        if (StringUtil.isNotEmpty(url))
        {
            ImageLoader.getInstance().displayImage(url, (ImageView) holder.getView(R.id.iv_icon), Utils.getDisplayImageOptions(R.drawable.def_img, true, true));
        }
        else
        {
            holder.setImageResource(R.id.iv_icon, R.drawable.def_img);
        }

        holder.setText(R.id.tv_name, mEvaluations.get(position).customername);
        holder.setText(R.id.tv_time, mEvaluations.get(position).updatetime);
        holder.setText(R.id.tv_content, mEvaluations.get(position).evaluationcontent);
        final RecyclerView rv_img = (RecyclerView) holder.getView(R.id.rv_img);
        // Each picture URL is wrapped in an RDynamicImgVo because the child adapter takes that
        // type. imgList must not be null, or the for-each throws a NullPointerException.
        List<RDynamicImgVo> mDisplayImageVos = new ArrayList<>();
        for (String s : mEvaluations.get(position).imgList)
        {
            RDynamicImgVo vo = new RDynamicImgVo();
            vo.setImg(s);
            mDisplayImageVos.add(vo);
        }
        // The grid has three columns, so a review with 4 pictures fills one row of 3 and a second
        // row of 1.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        rv_img.setLayoutManager(layoutManager);
        rv_img.setHasFixedSize(false);
        // The grid sizes itself to its content and takes no part in nested scrolling, which leaves
        // scrolling to the outer list.
        rv_img.setNestedScrollingEnabled(false);
        rv_img.setAdapter(new ConmuHotChildAdapter(mContext, mDisplayImageVos));

        // 触摸图片列表抬起时转为整条点击
        final View itemroot = holder.getView(R.id.itemroot);
        rv_img.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogManager.e("  rv_img  点击  onTouch");
                // Only ACTION_UP triggers the click, so the click fires once per gesture rather
                // than on every down or move event.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    itemroot.performClick();
                }
                // Returning false leaves the event unconsumed, so the grid and its children still
                // receive the touch after the click is forwarded.
                return false;
            }
        });
    }

    /**
     * 返回Item总条数
     */
    @Override
    public int getItemCount()
    {
        return mEvaluations.size();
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
                if (position < 0 || position >= mEvaluations.size())
                {
                    return;
                }
            }
        });
    }

}
