/*
 * Shows a growing list of blank entry rows, one per SaveChangeInfo in the caller's list. Each
 * row's add button appends a new empty SaveChangeInfo to that same list and tells the RecyclerView
 * about the one inserted row. The list object is shared with the caller, so the caller sees every
 * added entry.
 */
package com.app.rsfy.model.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.android.rsfy.R;
import com.app.rsfy.login.LoginAc;
import com.app.rsfy.model.bean.SaveChangeInfo;
import com.app.store.Store;

import java.util.List;

public class SaveChangeAdapter extends RecyclerView.Adapter<ViewHolder> {

  private Context mContext;
  private List<SaveChangeInfo> mSaveChanges;

  public SaveChangeAdapter(Context context, List<SaveChangeInfo> saveChanges) {
    this.mContext = context;
    this.mSaveChanges = saveChanges;
  }

  @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    final ViewHolder viewHolder =
        ViewHolder.createViewHolder(mContext, parent, R.layout.item_for_savechange);

    return viewHolder;
  }

  @Override public void onBindViewHolder(ViewHolder viewHolder, int position) {
    // The add listener is attached on each bind instead of once per holder. It needs no position,
    // because the new item always goes to the end.
    viewHolder.setOnClickListener(R.id.tv_add, new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The new blank entry always goes to the end, whichever row's button was tapped. Only it
        // is bound, so the rows already typed keep their text.
        mSaveChanges.add(new SaveChangeInfo());
        // The index is taken after the add, so a list of 2 entries grows to 3 and reports an
        // insertion at index 2.
        notifyItemInserted(mSaveChanges.size() - 1);
      }
    });
  }

  @Override public int getItemCount() {
    return mSaveChanges.size();
  }

  /**
   * A tap sends a user who is not logged in, as reported by Store.isLogined, to LoginAc. For
   * anyone else it only range-checks the position.
   */
  private void setItemClickListener(ViewGroup parent, ViewHolder viewHolder) {
    viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        if (!Store.isLogined()) {
          LoginAc.startThisAc(mContext);
          return;
        }
        int position = viewHolder.getAdapterPosition();
        if (position < 0 || position >= mSaveChanges.size()) {
          return;
        }
      }
    });
  }
}
