/*
 * Lists the second-level catalog entries of a course. For each entry it builds a list of
 * MyAliyunVidSts from the entry's videos and the shared videoConfig of courseCatalogInfo.
 * AliyunFactory reports whether that list exists, which sets the row's icon on bind and decides
 * what a tap does: existing videos are played in RSFYTestActivity, otherwise a predown starts and
 * its progress shows in the row. The downloading flag is shared by all rows, so only one predown
 * started here runs at a time.
 */
package com.app.rsfy.model.adapter.recyclerview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.aliyun.vodplayerview.activity.AliyunFactory;
import com.aliyun.vodplayerview.activity.MyAliyunVidSts;
import com.aliyun.vodplayerview.activity.RSFYTestActivity;
import com.aliyun.vodplayerview.constants.PlayParameter;
import com.android.rsfy.R;
import com.app.network.HttpTaskUtils;
import com.app.rsfy.homepage.TrainStartAc;
import com.app.rsfy.model.bean.CourseCatalogInfo;
import com.app.rsfy.model.bean.javavo.RCourseCatalogVo;
import com.app.utils.LogManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 页面说明：
 * 课程目录二级列表
 */
public class CourseCatalogVideoAdapter extends RecyclerView.Adapter<ViewHolder> {

    /**
     * Taken from courseCatalogInfo.courseCatalog in the constructor, so both refer to the same
     * list.
     */
    private List<RCourseCatalogVo> mCatalogs;
    private CourseCatalogInfo courseCatalogInfo;
    private Context mContext;
    /**
     * Set before a predown starts and cleared only in its complete callback; while it is true,
     * taps on undownloaded rows only show a toast.
     */
    private boolean downloading = false;

    /**
     * courseCatalogInfo must be non-null here. Its videoConfig must also be non-null whenever a
     * catalog entry has videos, since binding and clicks read akId, akSecret and scuToken from it.
     */
    public CourseCatalogVideoAdapter(Context context, CourseCatalogInfo courseCatalogInfo) {
        this.mContext = context;
        this.courseCatalogInfo = courseCatalogInfo;
        this.mCatalogs = courseCatalogInfo.courseCatalog;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = ViewHolder.createViewHolder(mContext, parent, R.layout.item_for_course_catalog_video);
        setItemClickListener(parent, viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.setText(R.id.tv_content, mCatalogs.get(position).getTitle());
        holder.setText(R.id.tv_time, "时长 " + mCatalogs.get(position).getVideoTime());
        // Index label, e.g. position 0 shows "01", position 8 shows "09" and position 9 "10".
        holder.setText(R.id.iv_num, (position < 9 ? "0" : "") + (position + 1));

        // The click handler repeats this same list construction. Both must build the entries
        // identically, or the icon shown on bind and the play-or-download choice on tap could
        // disagree.
        List<MyAliyunVidSts> videos = new ArrayList<>();
        RCourseCatalogVo detail = mCatalogs.get(position);
        List<RCourseCatalogVo.CourseVideo> data = detail.courseVideoList;
        // A null courseVideoList leaves the list empty, and that empty list is still passed to
        // isVideoListExist.
        if (data != null) {
            int videoSize = data.size();
            LogManager.i("  onBindViewHolder   courseVideoList:" + videoSize);
            for (int i = 0; i < videoSize; i++) {
                MyAliyunVidSts myAliyunVidSts = new MyAliyunVidSts();
                myAliyunVidSts.vid = data.get(i).mVid;
                myAliyunVidSts.acId = courseCatalogInfo.videoConfig.akId;
                myAliyunVidSts.akSceret = courseCatalogInfo.videoConfig.akSecret;
                myAliyunVidSts.securityToken = courseCatalogInfo.videoConfig.scuToken;
                videos.add(myAliyunVidSts);
            }
        }
        // A true result shows the checked icon and false shows the download icon; both branches
        // set the image because holders are recycled.
        boolean contains = AliyunFactory.getInstance().isVideoListExist(videos);
        if (contains) {
            holder.setImageResource(R.id.iv_state, R.drawable.icon_checked02);
        } else {
            holder.setImageResource(R.id.iv_state, R.drawable.icon_download);
        }

        // The training entry is shown and made clickable only for rows whose istrain is "1", and
        // hidden for the others.
        if ("1".equals(detail.getIstrain())) {
            holder.setVisible(R.id.tv_istrain, View.VISIBLE);
            // It starts TrainStartAc without any extras.
            holder.setOnClickListener(R.id.tv_istrain, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, TrainStartAc.class);
                    mContext.startActivity(intent);
                }
            });
        } else {
            holder.setVisible(R.id.tv_istrain, View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return mCatalogs.size();
    }

    /**
     * 在onCreateViewHolder中调用，为条目设置点击事件
     */
    private void setItemClickListener(ViewGroup parent, final ViewHolder viewHolder) {
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewHolder.getAdapterPosition();
                // A position of -1, or one at or past the list size, means the holder no longer
                // maps to an entry, so the tap is dropped.
                if (position >= 0 && position < mCatalogs.size()) {

                    List<MyAliyunVidSts> videos = new ArrayList<>();
                    RCourseCatalogVo detail = mCatalogs.get(position);
                    List<RCourseCatalogVo.CourseVideo> data = detail.courseVideoList;
                    if (data != null) {
                        int videoSize = data.size();
                        LogManager.i("  setItemClickListener   courseVideoList:" + videoSize);
                        for (int i = 0; i < videoSize; i++) {
                            MyAliyunVidSts myAliyunVidSts = new MyAliyunVidSts();
                            myAliyunVidSts.vid = data.get(i).mVid;
                            myAliyunVidSts.acId = courseCatalogInfo.videoConfig.akId;
                            myAliyunVidSts.akSceret = courseCatalogInfo.videoConfig.akSecret;
                            myAliyunVidSts.securityToken = courseCatalogInfo.videoConfig.scuToken;
                            videos.add(myAliyunVidSts);
                        }
                    }

                    boolean existVideo = AliyunFactory.getInstance().isVideoListExist(videos);

                    // When the videos exist, the tap first calls HttpTaskUtils.getData with the
                    // key "课程记录参与" and the course id, then opens the player.
                    if (existVideo) {
                        TreeMap<String, String> param = new TreeMap<>();
                        param.put("courseid", detail.getCourseid());
                        HttpTaskUtils.getData("课程记录参与", param, null, 0, null);

                        LogManager.e(" CourseCatalogVideoAdapter    PlayParameter.PLAY_PARAM_VID:" + PlayParameter.PLAY_PARAM_VID);
                        // The player is started for a result with request code 2222, which needs
                        // mContext to be an Activity.
                        Intent intent = new Intent(mContext, RSFYTestActivity.class);
                        // ArrayList is Serializable, so the cast holds for the list built above.
                        // The player also gets courseid, catalogid (from rccid) and starttime as
                        // milliseconds in a string.
                        intent.putExtra("data", (Serializable) videos);
                        intent.putExtra("courseid", detail.getCourseid());
                        intent.putExtra("catalogid", detail.getRccid());
                        intent.putExtra("starttime", "" + System.currentTimeMillis());/*单位毫秒*/
                        ((Activity) mContext).startActivityForResult(intent, 2222);

                    } else {

                        // The flag is set before predown is called, so a second tap on any row
                        // before complete() gets only the short toast.
                        if (!downloading) {
                            downloading = true;
                            AliyunFactory.getInstance().predown(videos,
                                    new AliyunFactory.OnDownloadProgressListener() {
                                        @Override
                                        public void progress(int percent) {
                                            // Reported values above 100 are shown as 99; for
                                            // example, 105 displays "99%". Values up to 100 are
                                            // shown as given.
                                            if (percent > 100) {
                                                LogManager.i("setItemClickListener  progress  percent:" + percent);
                                                percent = 99;
                                            }
                                            // The callbacks update the holder captured when it was
                                            // created, hiding the icon and showing the percentage
                                            // text in its place.
                                            viewHolder.setVisible(R.id.iv_state, View.GONE);
                                            viewHolder.setVisible(R.id.tv_progress, View.VISIBLE);
                                            viewHolder.setText(R.id.tv_progress, percent + "%");
                                        }

                                        @Override
                                        public void complete() {
                                            // Clearing the flag here lets the next undownloaded
                                            // row start its own predown.
                                            downloading = false;
                                            Toast.makeText(mContext, "已下载完毕，可点击直接播放", Toast.LENGTH_LONG).show();
                                            viewHolder.setImageResource(R.id.iv_state, R.drawable.icon_checked02);
                                            viewHolder.setVisible(R.id.iv_state, View.VISIBLE);
                                            viewHolder.setVisible(R.id.tv_progress, View.GONE);
                                        }
                            });
                            Toast.makeText(mContext, "视频下载中，请稍后", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(mContext, "视频下载中，请稍后", Toast.LENGTH_SHORT).show();
                        }

                    }

                }
            }
        });
    }

}
