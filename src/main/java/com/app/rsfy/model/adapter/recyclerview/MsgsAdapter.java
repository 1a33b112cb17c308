/*
 * Shows the message list and marks a message read when its row is tapped. A message with an image
 * shows the rl_img layout and otherwise the rl_text layout. The title and time are written into
 * both layouts, so whichever one is visible is filled. The tap listener sets isread to "1" in the
 * shared list, hands the msgid to HttpTaskUtils.getData, and greys out the title and content.
 * onBindViewHolder reads the same isread field, so a rebound row keeps the read style.
 */
package com.app.rsfy.model.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.rsfy.R;
import com.app.network.HttpTaskUtils;
import com.app.rsfy.login.LoginAc;
import com.app.rsfy.model.bean.MsgInfo;
import com.app.store.Store;
import com.app.utils.Utils;
import com.app.utils.kit.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.TreeMap;

/**
 * 消息列表 Adapter
 */
public class MsgsAdapter extends RecyclerView.Adapter<ViewHolder>
{
    private Context                 mContext;                // 上下文
    private List<MsgInfo.MessageUser> mMessages; // 所需展示的数据

    public MsgsAdapter(Context context, List<MsgInfo.MessageUser> datas)
    {
        this.mContext = context;
        this.mMessages = datas;
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int itemType)
    {
        ViewHolder holder = ViewHolder.createViewHolder(mContext, parent, R.layout.item_for_msg);
        // The listener is attached here rather than on bind, so each holder gets exactly one
        // listener. That listener looks up getAdapterPosition when tapped instead of keeping a
        // bound position.
        setItemClickListener(parent, holder);
        return holder;
    }

    /**
     * 数据与View绑定
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position)
    {
        String url = mMessages.get(position).img;
        if (StringUtil.isNotEmpty(url))
        {
            ImageLoader.getInstance().displayImage(url, (ImageView) holder.getView(R.id.iv_pic), Utils.getDisplayImageOptions(R.drawable.def_img, true, true));
            holder.setVisible(R.id.rl_img,View.VISIBLE);
            holder.setVisible(R.id.rl_text,View.GONE);
        }
        else
        {
            holder.setVisible(R.id.rl_img,View.GONE);
            holder.setVisible(R.id.rl_text,View.VISIBLE);
        }
        holder.setText(R.id.tv_title, mMessages.get(position).title);
        holder.setText(R.id.tv_content, mMessages.get(position).content);
        holder.setText(R.id.tv_time, mMessages.get(position).updatetime);
        holder.setText(R.id.tv_title_img, mMessages.get(position).title);
        holder.setText(R.id.tv_time_img, mMessages.get(position).updatetime);
        // Both branches set every state they touch, because row views are reused across messages.
        if("1".equals(mMessages.get(position).isread)){//已读
            holder.getView(R.id.tv_title).setEnabled(false);
            holder.getView(R.id.tv_content).setEnabled(false);
            holder.setVisible(R.id.iv_state,View.VISIBLE);
        }else{
            // An unread message undoes what a reused row kept, the row a tap disabled included.
            holder.getView(R.id.tv_title).setEnabled(true);
            holder.getView(R.id.tv_content).setEnabled(true);
            holder.getConvertView().setEnabled(true);
            holder.setVisible(R.id.iv_state,View.GONE);
        }

    }

    /**
     * 返回Item总条数
     */
    @Override
    public int getItemCount()
    {
        return mMessages.size();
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
                // Without a login, the tap only opens the login screen and nothing is marked.
                if(!Store.isLogined()){
                    LoginAc.startThisAc(mContext);
                    return;
                }

                // The tapped row is disabled before the position check. It takes no further taps
                // until a bind of an unread message re-enables it.
                v.setSelected(false);
                v.setEnabled(false);

                int position = viewHolder.getAdapterPosition();
                if (position < 0 || position >= mMessages.size())
                {
                    return;
                }
                //进行消息已读标记
                final TreeMap<String,String> params = new TreeMap<String,String>();
                params.put("msgid",mMessages.get(position).msgid);
                // The local flag changes before the call, so the next bind shows the row as read
                // whatever becomes of the call.
                mMessages.get(position).isread = "1";
                HttpTaskUtils.getData("消息已读", params, null, 100, null);


                //设置已读样式
                viewHolder.getView(R.id.tv_title).setEnabled(false);
                viewHolder.getView(R.id.tv_content).setEnabled(false);
            }
        });
    }

}
