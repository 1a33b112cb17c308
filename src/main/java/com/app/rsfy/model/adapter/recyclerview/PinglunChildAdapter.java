/*
 * Shows comment rows with two text fields, the author's nickname and the comment text, taken from
 * a list of PinglunInfo.Pinglun that the caller passes in. The adapter holds that list itself, so
 * changes the caller makes to it appear after the caller notifies the adapter.
 */
package com.app.rsfy.model.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.android.rsfy.R;
import com.app.rsfy.model.bean.PinglunInfo;

import java.util.List;

public class PinglunChildAdapter extends RecyclerView.Adapter<ViewHolder> {

  private Context mContext;
  private List<PinglunInfo.Pinglun> mComments;

  public PinglunChildAdapter(Context context, List<PinglunInfo.Pinglun> comments) {
    this.mContext = context;
    this.mComments = comments;
  }

  @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    final ViewHolder viewHolder =
        ViewHolder.createViewHolder(mContext, parent, R.layout.item_for_pinglun_child);
    setItemClickListener(parent, viewHolder);

    return viewHolder;
  }

  @Override public void onBindViewHolder(ViewHolder viewHolder, int position) {
    // The nickname gets a full-width colon appended, so "abc" shows as "abc：". A null nickname
    // shows as the text "null" followed by the colon, because Java string concatenation turns null
    // into "null".
    viewHolder.setText(R.id.tv_name, mComments.get(position).customernickname + "：");
    viewHolder.setText(R.id.tv_content, mComments.get(position).content);
  }

  @Override public int getItemCount() {

    return mComments.size();
  }

  private void setItemClickListener(ViewGroup parent, ViewHolder viewHolder) {
  }
}
