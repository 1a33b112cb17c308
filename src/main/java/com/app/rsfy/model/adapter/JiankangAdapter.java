/*
 * RecyclerView adapter over a list of JIanKangBaoGao.Talk items, with each row showing the item's
 * content and updatetime. A click listener is attached once, when each holder is created. A click
 * sends users who are not logged in to LoginAc. Otherwise it opens JiankangBaogaoUploadAc with the
 * clicked item's id as the "talkid" extra.
 */
package com.app.rsfy.model.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.android.rsfy.R;
import com.app.rsfy.login.LoginAc;
import com.app.rsfy.mineaccount.JiankangBaogaoUploadAc;
import com.app.rsfy.model.adapter.recyclerview.ViewHolder;
import com.app.rsfy.model.bean.JIanKangBaoGao;
import com.app.store.Store;

import java.util.List;

public class JiankangAdapter extends RecyclerView.Adapter<ViewHolder> {

	private Context mContext;
	/**
	 * The caller's list is kept by reference, so any change to it must be followed by a
	 * RecyclerView notify call to keep rows and counts in step.
	 */
	private List<JIanKangBaoGao.Talk> mTalks;

	public JiankangAdapter(Context context, List<JIanKangBaoGao.Talk> talks) {
		this.mContext = context;
		mTalks = talks;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ViewHolder holder = ViewHolder.createViewHolder(mContext, parent, R.layout.item_for_jiankang);
		// The listener is bound at creation, not in onBindViewHolder, so the row's position has to
		// be looked up when the click happens.
		setItemClickListener(parent,holder);

		return holder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		holder.setText(R.id.tv_content, mTalks.get(position).content);
		holder.setText(R.id.tv_time, mTalks.get(position).updatetime);

	}

	@Override
	public int getItemCount() {
		return mTalks.size();
	}

	//////////// private method

	private void setItemClickListener(ViewGroup viewGroup, final ViewHolder viewHolder) {
		viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!Store.isLogined()){
					LoginAc.startThisAc(mContext);
					return;
				}

				// getAdapterPosition returns NO_POSITION (-1) while the holder is detached or its
				// position is pending, and the bounds check ignores such clicks.
				int pos = viewHolder.getAdapterPosition();
				if (pos >= 0 && pos < mTalks.size()){
					Intent intent = new Intent(mContext, JiankangBaogaoUploadAc.class);
					intent.putExtra("talkid",mTalks.get(pos).id);
					mContext.startActivity(intent);
				}
			}
		});
	}


}
