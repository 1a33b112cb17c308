/*
 * Renders a chat-style message list in which each row layout contains both a left and a right
 * message block. Binding shows one block and hides the other according to the message's type
 * string: "0" fills the right block and "1" fills the left. Each filled block gets an avatar and
 * the message text. A row whose type is anything else, including null, is left exactly as its last
 * bind set it.
 */
package com.app.rsfy.model.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.rsfy.R;
import com.app.rsfy.model.bean.ZiXunMsg;
import com.app.utils.Utils;
import com.app.utils.kit.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 描述：ViewHolder的adapter
 */
public class ZixunAdapter extends RecyclerView.Adapter<ViewHolder> {

    private Context mContext;
    private List<ZiXunMsg.MessageUser> mMessages;

    public ZixunAdapter(Context context, List<ZiXunMsg.MessageUser> data) {
        mContext = context;
        mMessages = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = ViewHolder.createViewHolder(mContext, parent, R.layout.item_for_zixun);
        setItemClickListener(parent, viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ZiXunMsg.MessageUser messageUser = mMessages.get(position);
        // Calling equals on the constant means a null type matches neither branch instead of
        // throwing.
        if ("0".equals(messageUser.type)) {
            // Both visibilities are set on every bind because holders are recycled, and a row last
            // used for the other side would otherwise still show that block.
            holder.setVisible(R.id.ll_msg_l, View.GONE);
            holder.setVisible(R.id.ll_msg_r, View.VISIBLE);

            String head_portrait = messageUser.headimgurl;
            // A non-empty URL is loaded through ImageLoader. Otherwise def_img is set directly,
            // which also replaces any avatar left over from a recycled row.
            if (StringUtil.isNotEmpty(head_portrait)) {
                ImageLoader.getInstance().displayImage(head_portrait, (ImageView) holder.getView(R.id.iv_head_portrait_r), Utils.getDisplayImageOptions(R.drawable.def_img, true, true));
            } else {
                holder.setImageResource(R.id.iv_head_portrait_r, R.drawable.def_img);
            }
            // mMessages.get(position) is the same element already held in messageUser.
            holder.setText(R.id.tv_content_r, mMessages.get(position).content);

        } else if ("1".equals(messageUser.type)) {
            // Mirror of the "0" branch, with the left block shown and the _l views filled.
            holder.setVisible(R.id.ll_msg_l, View.VISIBLE);
            holder.setVisible(R.id.ll_msg_r, View.GONE);

            String head_portrait = messageUser.headimgurl;
            if (StringUtil.isNotEmpty(head_portrait)) {
                ImageLoader.getInstance().displayImage(head_portrait, (ImageView) holder.getView(R.id.iv_head_portrait_l), Utils.getDisplayImageOptions(R.drawable.def_img, true, true));
            } else {
                holder.setImageResource(R.id.iv_head_portrait_l, R.drawable.def_img);
            }
            holder.setText(R.id.tv_content_l, mMessages.get(position).content);
        }
    }

    @Override
    public int getItemCount() {
        return mMessages.size();
    }

    private void setItemClickListener(ViewGroup parent, ViewHolder viewHolder) {
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
