/*
 * Lists a product's colour options as selectable labels with a single choice. Each option's
 * selected flag lives in the MallProductInfo.ProColor objects themselves. A tap rewrites those
 * flags, and binding copies them onto the label's selected state. getData hands back the same
 * list, so a caller reads the current choice from those flags.
 */
package com.app.rsfy.model.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.android.rsfy.R;
import com.app.rsfy.model.bean.MallProductInfo;

import java.util.List;

public class ProColorAdapter extends RecyclerView.Adapter<ViewHolder> {

  private Context mContext;
  private List<MallProductInfo.ProColor> mColors;

  public ProColorAdapter(Context context, List<MallProductInfo.ProColor> colors) {
    this.mContext = context;
    this.mColors = colors;
  }

  @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    final ViewHolder viewHolder =
        ViewHolder.createViewHolder(mContext, parent, R.layout.item_for_procolor);
    setItemClickListener(parent, viewHolder);

    return viewHolder;
  }

  @Override public void onBindViewHolder(ViewHolder viewHolder, int position) {
    viewHolder.setText(R.id.tv_procolor, mColors.get(position).propname);
    // The view's selected state follows the model flag on every bind, so a recycled label cannot
    // keep the highlight of another option.
    viewHolder.getView(R.id.tv_procolor).setSelected(mColors.get(position).selected);
  }

  @Override public int getItemCount() {

    return mColors.size();
  }

  /**
   * Returns the adapter's own list, not a copy. Flags changed here or by taps are seen on both
   * sides.
   */
  public List<MallProductInfo.ProColor> getData() {
    return mColors;
  }

  private void setItemClickListener(ViewGroup parent, final ViewHolder viewHolder) {
    viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        int position = viewHolder.getAdapterPosition();
        if (position < 0 || position >= mColors.size()) {
          return;
        }
        // All flags are cleared before the tapped one is set, so at most one option stays
        // selected. With three options and a tap on index 2, the flags become false, false, true.
        for (MallProductInfo.ProColor proColor : mColors) {
          proColor.selected = false;
        }
        mColors.get(position).selected = true;
        // The whole list is rebound because the previously selected row, wherever it is, also has
        // to lose its highlight.
        notifyDataSetChanged();
      }
    });
  }
}
