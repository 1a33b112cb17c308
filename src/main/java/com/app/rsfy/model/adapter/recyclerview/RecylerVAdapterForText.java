/*
 * Shows one-line headline texts and follows a headline's schema when its row is tapped. Binding
 * reads getContent for each PlatFormInfo.HeadLine in the caller's list. A tap looks the headline
 * up by its current adapter position and hands its schema to UrlHelper.skip. A headline with an
 * empty schema is shown but does nothing when tapped.
 */
package com.app.rsfy.model.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.android.rsfy.R;
import com.app.rsfy.common.UrlHelper;
import com.app.rsfy.model.bean.PlatFormInfo;
import com.app.utils.kit.StringUtil;

import java.util.List;

public class RecylerVAdapterForText extends RecyclerView.Adapter<ViewHolder> {

  private Context context;
  private List<PlatFormInfo.HeadLine> headlinelist;

  public RecylerVAdapterForText(Context context,
      List<PlatFormInfo.HeadLine> headlinelist) {
    this.context = context;
    this.headlinelist = headlinelist;
  }

  @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    final ViewHolder viewHolder =
        ViewHolder.createViewHolder(context, parent, R.layout.item_recyler_text);
    // The listener is set once per holder, and the headline is read at tap time, so recycled
    // holders act on the item they currently display.
    setItemClickListener(parent, viewHolder);

    return viewHolder;
  }

  @Override public void onBindViewHolder(ViewHolder viewHolder, int position) {

    String content =headlinelist.get(position).getContent();

    // With empty content the row is cleared, so a recycled view keeps no text it showed before.
    if (StringUtil.isNotEmpty(content)) {
      viewHolder.setText(R.id.tv_text, content);
    } else {
      viewHolder.setText(R.id.tv_text, "");
    }
  }

  @Override public int getItemCount() {
    return headlinelist.size();
  }

  private void setItemClickListener(ViewGroup parent, final ViewHolder viewHolder) {
    viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        int position = viewHolder.getAdapterPosition();
        // A position of -1, reported while a row is being removed or laid out, or any index past
        // the list's end, ends the tap here.
        if (position < 0 || position >= headlinelist.size()) {
          return;
        }
        PlatFormInfo.HeadLine headLine = headlinelist.get(position);
        // Only a non-empty schema is passed on. An empty or missing one leaves the tap without
        // effect.
        if(StringUtil.isNotEmpty(headLine.getSchema())){
          UrlHelper.skip(context,headLine.getSchema());
        }
      }
    });
  }
}
