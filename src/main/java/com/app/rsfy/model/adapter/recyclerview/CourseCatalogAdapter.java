/*
 * Lists the catalog entries of a course with title, duration, a struck-through original price and
 * a status label, and routes a tap by the entry's ispay and isbuy flags. Free entries (ispay "0")
 * and bought or member-free ones (isbuy "1" or "2") open CourseCatalogVideoAc once the external
 * storage write permission is held, and every other entry opens CourseBuyAc. The listener is set
 * once per holder at creation and looks the row up by its adapter position at tap time.
 */
package com.app.rsfy.model.adapter.recyclerview;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.rsfy.R;
import com.app.rsfy.homepage.course.CourseBuyAc;
import com.app.rsfy.homepage.course.CourseCatalogVideoAc;
import com.app.rsfy.model.bean.javavo.RCourseCatalogVo;

import java.util.List;

/**
 * 页面说明：
 * 课程目录列表
 */
public class CourseCatalogAdapter extends RecyclerView.Adapter<ViewHolder> {

    /**
     * The caller's list of catalog entries, used as is; both binding and clicks index into it by
     * position.
     */
    private List<RCourseCatalogVo> mDisplayImages;
    private Context mContext;


    public CourseCatalogAdapter(Context context, List<RCourseCatalogVo> displayImages) {
        this.mContext = context;
        this.mDisplayImages = displayImages;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = ViewHolder.createViewHolder(mContext, parent, R.layout.item_for_course_catalog);
        setItemClickListener(parent, viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.setText(R.id.tv_content, mDisplayImages.get(position).getTitle());
        holder.setText(R.id.tv_time, "时长 " + mDisplayImages.get(position).getVideoTime());
        String oldamount = mDisplayImages.get(position).oldamount;
        // The original price shows as, for example, "99元", and every bind sets the strike-through
        // flag on it, so recycled holders keep that style.
        holder.setText(R.id.tv_old, (oldamount + "元"));
        ((TextView) holder.getView(R.id.tv_old)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Only the literal strings "0", "0.0" and "0.00" hide the old price; any other text, such
        // as "0.000" or "00", stays visible. Both branches set the visibility, so a recycled row
        // does not keep the previous state.
        if ("0".equals(oldamount) || "0.0".equals(oldamount) || "0.00".equals(oldamount)) {
            holder.setVisible(R.id.tv_old, View.GONE);
        } else {
            holder.setVisible(R.id.tv_old, View.VISIBLE);
        }
        // Label order: ispay "0" (free) wins over isbuy. isbuy "1" shows bought, "2" shows free
        // for members, and anything else shows the price in orange; the others take the label's
        // own colour, also in a row that showed a price.
        holder.setTextColorRes(R.id.tv_state, R.color.material_colorPrimary);
        if ("0".equals(mDisplayImages.get(position).getIspay())) {
            holder.setText(R.id.tv_state, "免费");
        } else if ("1".equals(mDisplayImages.get(position).getIsbuy())) {
            holder.setText(R.id.tv_state, "已购买");
        } else if ("2".equals(mDisplayImages.get(position).getIsbuy())) {
            holder.setText(R.id.tv_state, "会员免费");
        } else {
            // The price label is getAmount followed by "元"; for example, an amount of "9.9" shows
            // "9.9元".
            holder.setText(R.id.tv_state, mDisplayImages.get(position).getAmount() + "元");
            holder.setTextColorRes(R.id.tv_state, R.color.tv_color_orange);
        }
    }

    @Override
    public int getItemCount() {
        return mDisplayImages.size();
    }

    /**
     * 在onCreateViewHolder中调用，为条目设置点击事件
     */
    private void setItemClickListener(ViewGroup parent, final ViewHolder viewHolder) {
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on a holder with no valid adapter position (-1 during removal or layout)
                // are ignored.
                int position = viewHolder.getAdapterPosition();
                if (position >= 0 && position < mDisplayImages.size()) {
                    /*0免费 1付费*/
                    if ("0".equals(mDisplayImages.get(position).getIspay())) {

                        // Playing a free entry first needs WRITE_EXTERNAL_STORAGE. Without it, the
                        // permission is requested with request code 0 and this tap opens nothing,
                        // so the entry opens on a later tap after the grant.
                        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        int permission = ContextCompat.checkSelfPermission(mContext,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (permission != PackageManager.PERMISSION_GRANTED) {
                            // The cast requires mContext to be an Activity; an Application or
                            // other non-Activity context here throws ClassCastException.
                            ActivityCompat.requestPermissions(((Activity) mContext), permissions, 0);
                            return;
                        } else {
                            // The video screen receives the entry's title and courseid, and its
                            // rccid under the key catalogid.
                            Intent intent = new Intent(mContext, CourseCatalogVideoAc.class);
                            intent.putExtra("title", mDisplayImages.get(position).getTitle());
                            intent.putExtra("courseid", mDisplayImages.get(position).getCourseid());
                            intent.putExtra("catalogid", mDisplayImages.get(position).getRccid());
                            mContext.startActivity(intent);
                        }

                    } else {

                        // A paid entry is playable when isbuy is "1" or "2", the same values the
                        // status label shows as bought and member-free. It goes through the same
                        // permission check as a free entry.
                        if ("1".equals(mDisplayImages.get(position).getIsbuy()) ||
                                "2".equals(mDisplayImages.get(position).getIsbuy())) {

                            String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                            int permission = ContextCompat.checkSelfPermission(mContext,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            if (permission != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(((Activity) mContext), permissions, 0);
                                return;
                            } else {
                                Intent intent = new Intent(mContext, CourseCatalogVideoAc.class);
                                intent.putExtra("title", mDisplayImages.get(position).getTitle());
                                intent.putExtra("courseid", mDisplayImages.get(position).getCourseid());
                                intent.putExtra("catalogid", mDisplayImages.get(position).getRccid());
                                mContext.startActivity(intent);
                            }

                        } else {
                            // Any other isbuy value, including null, sends the user to CourseBuyAc
                            // with courseid and catalogid but no title.
                            Intent intent = new Intent(mContext, CourseBuyAc.class);
                            intent.putExtra("courseid", mDisplayImages.get(position).getCourseid());
                            intent.putExtra("catalogid", mDisplayImages.get(position).getRccid());
                            mContext.startActivity(intent);
                        }

                    }
                }
            }
        });
    }

}
