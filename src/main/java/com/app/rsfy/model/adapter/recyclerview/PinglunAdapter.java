/*
 * Shows comments, each with avatar, name followed by a full-width colon, content, time, and its
 * parentcommentList in a nested vertical RecyclerView. Row actions go out through the
 * OnPinlunClick callback. The reply button passes the comment id to onClick. The more button opens
 * an action sheet whose only entry passes the whole comment to onJubaoClick. All listeners and the
 * nested adapter are replaced on each bind, using that bind's position.
 */
package com.app.rsfy.model.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.rsfy.R;
import com.app.common.manager.WrapHeightLinearLayoutManager;
import com.app.rsfy.model.bean.PinglunInfo;
import com.app.utils.LogManager;
import com.app.utils.Utils;
import com.app.utils.kit.StringUtil;
import com.app.widgets.dialog.ActionSheetDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PinglunAdapter extends RecyclerView.Adapter<ViewHolder> {
    private Context mContext;                // 上下文
    private List<PinglunInfo.Pinglun> mComments; // 所需展示的数据
    /**
     * Supplied by the caller. The reply button calls it without a null check, so it must be
     * non-null whenever that button can be tapped. The action-sheet path does check for null.
     */
    private OnPinlunClick onPinlunClick;

    /**
     * 评论适配器
     *
     * @param context  // 上下文
     * @param datas    // 展示的数据
     * @param onPinlunClick // 回复、举报回调
     */
    public PinglunAdapter(Context context, List<PinglunInfo.Pinglun> datas,OnPinlunClick onPinlunClick) {
        this.mContext = context;
        this.mComments = datas;
        this.onPinlunClick = onPinlunClick;
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
        ViewHolder holder = ViewHolder.createViewHolder(mContext, parent, R.layout.item_for_pinglun);
        return holder;
    }

    /**
     * 数据与View绑定
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        String url = mComments.get(position).customerheadimgurl;
        // When the URL fails StringUtil.isNotEmpty, the default avatar is set explicitly. This
        // also replaces the image a reused row may still show.
        if (StringUtil.isNotEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, (ImageView) holder.getView(R.id.iv_icon), Utils.getDisplayImageOptions(R.drawable.def_img, true, true));
        } else {
            holder.setImageResource(R.id.iv_icon, R.drawable.def_img);
        }
        // The full-width colon is appended directly, so a null nickname shows as "null：".
        holder.setText(R.id.tv_name, mComments.get(position).customernickname + "：");
        holder.setText(R.id.tv_content, mComments.get(position).content);
        holder.setText(R.id.tv_time, mComments.get(position).updatetime);

        holder.setOnClickListener(R.id.tv_pinglun, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the comment's id is passed on, taken from the position captured when this
                // row was bound.
                onPinlunClick.onClick(mComments.get(position).id);
            }
        });

        holder.setOnClickListener(R.id.iv_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showActionDialog(mComments.get(position));
            }
        });


        RecyclerView rv_display01 = (RecyclerView) holder.getView(R.id.rv_display01);
        // A fresh vertical layout manager and child adapter on each bind keep the nested list tied
        // to this comment. Nested scrolling is off, so scrolling stays with the outer list.
        WrapHeightLinearLayoutManager layoutManager = new WrapHeightLinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_display01.setLayoutManager(layoutManager);
        rv_display01.setHasFixedSize(false);
        rv_display01.setNestedScrollingEnabled(false);
        rv_display01.setAdapter(new PinglunChildAdapter(mContext, mComments.get(position).parentcommentList));
    }

    /**
     * 返回Item总条数
     */
    @Override
    public int getItemCount() {
        return mComments.size();
    }


    /**
     * Builds an action sheet with a single entry, so index 0 is the only choice. That choice
     * reports the comment that was captured when the sheet was opened.
     */
    private void showActionDialog(final PinglunInfo.Pinglun pinglun) {

        List<String> names = new ArrayList<String>();
        names.add("举报");
        ActionSheetDialog dialog01 = new ActionSheetDialog(mContext, names);
        dialog01.setOnItemClickListener(new ActionSheetDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String item) {
                if (position == 0) {
                    LogManager.i("showActionDialog  onItemClick  举报");
                    if(onPinlunClick!=null){
                        onPinlunClick.onJubaoClick(pinglun);
                    }
                }
            }
        });
        dialog01.show();
    }

    /**
     * Implemented by the host screen. onClick receives the id of the comment whose reply button
     * was tapped. onJubaoClick receives the comment chosen from the action sheet.
     */
    public interface OnPinlunClick {
        void onClick(String id);

        void onJubaoClick(PinglunInfo.Pinglun pinglun);
    }

}
