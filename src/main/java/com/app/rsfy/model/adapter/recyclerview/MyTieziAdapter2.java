/*
 * Lists the user's posts with nickname, time, title, praise count and comment count, and shows
 * each post's pictures in a nested three-column grid. A row tap from a logged-in user opens
 * CommDetailsAc for that post's id. Without a login, the tap opens the login screen instead. The
 * click listener is attached once per holder and finds its post by the holder's adapter position
 * at tap time.
 */
package com.app.rsfy.model.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.rsfy.R;
import com.app.rsfy.community.CommDetailsAc;
import com.app.rsfy.login.LoginAc;
import com.app.rsfy.model.bean.javavo.DynamicVo;
import com.app.store.Store;
import com.app.utils.Utils;
import com.app.utils.kit.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我的帖子Adapter
 */
public class MyTieziAdapter2 extends RecyclerView.Adapter<ViewHolder>
{
    private Context                 mContext;                // 上下文
    private List<DynamicVo> mPosts; // 所需展示的数据

    public MyTieziAdapter2(Context context, List<DynamicVo> datas)
    {
        this.mContext = context;
        this.mPosts = datas;
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int itemType)
    {
        ViewHolder holder = ViewHolder.createViewHolder(mContext, parent, R.layout.item_for_mytiezi);
        setItemClickListener(parent, holder);
        return holder;
    }

    /**
     * 数据与View绑定
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position)
    {
        String url = null;
        if (StringUtil.isNotEmpty(url))
        {
            ImageLoader.getInstance().displayImage(url, (ImageView) holder.getView(R.id.iv_icon), Utils.getDisplayImageOptions(R.drawable.def_img, true, true));
        }
        else
        {
            holder.setImageResource(R.id.iv_icon, R.drawable.def_img);
        }

        holder.setText(R.id.tv_name, mPosts.get(position).customernickname);
        holder.setText(R.id.tv_time, mPosts.get(position).getUpdatetime());
        holder.setText(R.id.tv_content, mPosts.get(position).getTitle());
        holder.setText(R.id.tv_heart, mPosts.get(position).getPraisecount());
        holder.setText(R.id.tv_comment, mPosts.get(position).getCommentcount());
        final RecyclerView rv_img = (RecyclerView) holder.getView(R.id.rv_img);

        // A new layout manager and adapter on each bind tie the grid to the current post only.
        // With three columns, five pictures give rows of 3 and 2.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        rv_img.setLayoutManager(layoutManager);
        // Added once per row view: a reused row keeps the one it has.
        if (rv_img.getItemDecorationCount() == 0) {
            rv_img.addItemDecoration(new SpacesItemDecoration(0, 0, 10, 0));
        }
        // The post's image list is passed straight to the child adapter, with no copy made here.
        rv_img.setAdapter(new ConmuHotChildAdapter(mContext, mPosts.get(position).getImgList()));
    }

    /**
     * 返回Item总条数
     */
    @Override
    public int getItemCount()
    {
        return mPosts.size();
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
                // Logging in takes priority: without a login, the tap never reaches the detail
                // screen.
                if(!Store.isLogined()){
                    LoginAc.startThisAc(mContext);
                    return;
                }

                int position = viewHolder.getAdapterPosition();
                // An out-of-range position, such as -1 during removal, is ignored so the list is
                // never indexed past its ends.
                if (position < 0 || position >= mPosts.size())
                {
                    return;
                }
                CommDetailsAc.startThisAc(mContext, mPosts.get(position).getId());
            }
        });
    }

}
