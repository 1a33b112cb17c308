/*
 * Shows training types with an image, a name and a participant count, and starts a training when a
 * row is tapped. The tap handler is attached once per holder in onCreateViewHolder. It checks for
 * a logged-in user through Store.isLogined before anything else, then resolves the row's current
 * position and opens TrainStartAc with the type's id. Data comes from the caller's list of
 * TrainTypeVo, used without copying.
 */
package com.app.rsfy.model.adapter.recyclerview;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.rsfy.R;
import com.app.rsfy.homepage.TrainStartAc;
import com.app.rsfy.login.LoginAc;
import com.app.rsfy.model.bean.javavo.TrainTypeVo;
import com.app.store.Store;
import com.app.utils.Utils;
import com.app.utils.kit.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TrainAdapter1 extends RecyclerView.Adapter<ViewHolder> {

  private Context mContext;
  private List<TrainTypeVo> mTrainTypes;

  public TrainAdapter1(Context context, List<TrainTypeVo> trainTypes) {
    this.mContext = context;
    this.mTrainTypes = trainTypes;
  }

  @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    final ViewHolder viewHolder =
        ViewHolder.createViewHolder(mContext, parent, R.layout.item_for_train1);
    setItemClickListener(parent, viewHolder);

    return viewHolder;
  }

  @Override public void onBindViewHolder(ViewHolder viewHolder, int position) {
    String img = mTrainTypes.get(position).getImg();
    // A non-empty URL is loaded asynchronously with the default drawable as placeholder. An empty
    // one shows the default drawable at once, clearing any earlier picture.
    if (StringUtil.isNotEmpty(img)) {
      ImageLoader.getInstance()
          .displayImage(img, (ImageView) viewHolder.getView(R.id.iv_pic),
              Utils.getDisplayImageOptions(R.drawable.def_img, true, true));
    } else {
      viewHolder.setImageResource(R.id.iv_pic, R.drawable.def_img);
    }

    viewHolder.setText(R.id.tv_content, mTrainTypes.get(position).getName());
    // The count is joined with two spaces and a fixed label, so a count of 12 shows as "12"
    // followed by the spaces and the label.
    viewHolder.setText(R.id.tv_people,
        mTrainTypes.get(position).getTrainpeoplecount() + "  已参与");
  }

  @Override public int getItemCount() {
    return mTrainTypes.size();
  }

  private void setItemClickListener(ViewGroup parent, ViewHolder viewHolder) {
    viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // The login check comes before the position check, so a user who is not logged in is sent
        // to LoginAc whichever row is tapped, even a row being removed.
        if (!Store.isLogined()) {
          LoginAc.startThisAc(mContext);
          return;
        }
        int position = viewHolder.getAdapterPosition();
        // A -1 position, which getAdapterPosition reports during removal or a pending layout, or
        // an index past the end, is ignored.
        if (position < 0 || position >= mTrainTypes.size()) {
          return;
        }
        TrainTypeVo vo = mTrainTypes.get(position);
        Intent intent = new Intent(mContext, TrainStartAc.class);
        // TrainStartAc reads the training type id under the "id" key.
        intent.putExtra("id", vo.getId());
        mContext.startActivity(intent);
      }
    });
  }
}
