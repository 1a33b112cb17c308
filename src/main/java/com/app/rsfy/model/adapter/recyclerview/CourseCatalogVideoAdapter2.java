/*
 * Lists the catalog entries of a course, each row showing title, duration, a two-digit number,
 * whether all its videos are saved locally, and for some entries a button that opens TrainStartAc.
 * Tapping a row turns every video of that entry into a MyAliyunVidSts holding its vid and the
 * shared videoConfig credentials. If all files exist, the credentials go into the static
 * PlayParameter fields and RSFYTestActivity opens with that list. Otherwise downloads start for
 * the missing files and a please-wait toast shows. The lastfile field, shared by all rows, lets
 * only the download of the tapped entry's last video report completion.
 */
package com.app.rsfy.model.adapter.recyclerview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.aliyun.vodplayerview.activity.MyAliyunVidSts;
import com.aliyun.vodplayerview.activity.RSFYTestActivity;
import com.aliyun.vodplayerview.constants.PlayParameter;
import com.android.rsfy.R;
import com.app.rsfy.homepage.TrainStartAc;
import com.app.rsfy.model.bean.CourseCatalogInfo;
import com.app.rsfy.model.bean.javavo.RCourseCatalogVo;
import com.app.rsfy.model.bean.javavo.RCourseCatalogVo.CourseVideo;
import com.app.utils.DownloadVideoFactory;
import com.app.utils.LogManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的课程————》课程目录
 */
public class CourseCatalogVideoAdapter2 extends RecyclerView.Adapter<ViewHolder> {
	private Context mContext;
	/**
	 * The same list object as courseCatalogInfo.courseCatalog, so row count and content follow
	 * that field's list.
	 */
	private List<RCourseCatalogVo> mCatalogs;
	private CourseCatalogInfo courseCatalogInfo;
	/**
	 * File name of the last video of the entry tapped most recently, set on each tap that reaches
	 * a non-empty video list and compared in the download callbacks.
	 */
	private String lastfile;

	public CourseCatalogVideoAdapter2(Context context, CourseCatalogInfo courseCatalogInfo) {
		this.mContext = context;
		this.courseCatalogInfo = courseCatalogInfo;
		this.mCatalogs = courseCatalogInfo.courseCatalog;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final ViewHolder holder = ViewHolder.createViewHolder(mContext, parent, R.layout.item_for_course_catalog_video);

		// The listener is attached once per holder and finds its row at tap time, so a recycled
		// holder acts on the row it currently shows.
		setItemClickListener(parent, holder);

		return holder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		holder.setText(R.id.tv_content, mCatalogs.get(position).getTitle());
		holder.setText(R.id.tv_time, "时长 " + mCatalogs.get(position).getVideoTime());
		// The number is the one-based position in two digits, so row 0 shows "01" and row 9
		// shows "10".
		holder.setText(R.id.iv_num, (position < 9 ? "0" : "") + (position + 1));
		final RCourseCatalogVo catalog = mCatalogs.get(position);

		List<CourseVideo> courseVideoList = catalog.courseVideoList;

		//显示 已经下载 缓存标示
		boolean flag = true;
		// Each local file name is the index padded to three digits plus the video title, e.g.
		// index 7 gives "007" + title and index 42 gives "042" + title. The click handler builds
		// names the same way, so the two must stay in step. One missing file is enough to show the
		// download icon. The checked icon shows only when every file exists or the list is empty
		// or null.
		for (int i = 0; courseVideoList != null && i < courseVideoList.size(); i++) {
			String file;
			if (i < 10) {
				file = "00" + i;
			} else if (i < 100) {
				file = "0" + i;
			} else {
				file = "" + i;
			}
			file += catalog.courseVideoList.get(i).title;

			if (!DownloadVideoFactory.isFileExists(catalog.getTitle(), file)) {
				holder.setImageResource(R.id.iv_state, R.drawable.icon_download);
				flag = false;
			}
		}
		if (flag){
			holder.setImageResource(R.id.iv_state, R.drawable.icon_checked02);
		}

		// The train button is shown and wired only when getIstrain is exactly "1", else hidden.
		if ("1".equals(catalog.getIstrain())) {
			holder.setVisible(R.id.tv_istrain, View.VISIBLE);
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

	private void setItemClickListener(final ViewGroup parent, final ViewHolder viewHolder) {
		viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<MyAliyunVidSts> list = new ArrayList<>();
				int position = viewHolder.getAdapterPosition();
				// getAdapterPosition returns -1 while the holder has no position, as during a
				// layout change, and the check then ignores the tap.
				if (0 <= position && position < mCatalogs.size()) {
					RCourseCatalogVo catalog = mCatalogs.get(position);
					// Starts true, so an entry with a null or empty video list opens the player at
					// once with an empty list.
					boolean canPlayLocalVideo = true;
					List<CourseVideo> courseVideoList = catalog.courseVideoList;
					if (null != courseVideoList) {
						LogManager.i("  setItemClickListener   courseVideoList:" + courseVideoList.size());
						for (int i = 0; i < courseVideoList.size(); i++) {
							// Every video goes into the play list, downloaded or not; the list is
							// used only when all files exist.
							MyAliyunVidSts vidSts = new MyAliyunVidSts();
							vidSts.vid = courseVideoList.get(i).mVid;
							vidSts.acId = courseCatalogInfo.videoConfig.akId;
							vidSts.akSceret = courseCatalogInfo.videoConfig.akSecret;
							vidSts.securityToken = courseCatalogInfo.videoConfig.scuToken;
							list.add(vidSts);


							//目录下载标志
							String file;
							if (i < 10) {
								file = "00" + i;
							} else if (i < 100) {
								file = "0" + i;
							} else {
								file = "" + i;
							}
							final CourseVideo courseVideo = courseVideoList.get(i);
							file += courseVideo.title;
							//判断是否已经 下载,下在未播放
							if (i == courseVideoList.size() - 1) {
								// Each tap overwrites this, so only a finished file whose name
								// equals the latest tapped entry's last file gets the toast.
								lastfile = file;
							}
							if (!DownloadVideoFactory.isFileExists(catalog.getTitle(), file)) {
								DownloadVideoFactory.getInstance().download(courseVideo.fileurl, catalog.getTitle(), file, new DownloadVideoFactory.DownloadCallBack() {
									@Override
									public void done(String filename_back) {
										try {
											((Activity) mContext).runOnUiThread(new Runnable() {
												@Override
												public void run() {
													// The toast and checked icon depend only on the last
													// video finishing, even if earlier videos of the
													// entry are still downloading.
													if (lastfile.equals(filename_back) && mContext != null) {
														Toast.makeText(mContext, "已下载完毕，可点击直接播放", Toast.LENGTH_LONG).show();
														viewHolder.setImageResource(R.id.iv_state,R.drawable.icon_checked02);
													}
												}
											});
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});

								canPlayLocalVideo = false;
							}
						}
					}
					//开始播放
					if (canPlayLocalVideo) {

						// The credentials are copied into static PlayParameter fields before the
						// player starts, so these fields hold the values of the last entry played.
						PlayParameter.PLAY_PARAM_AK_SECRE = courseCatalogInfo.videoConfig.akSecret;
						PlayParameter.PLAY_PARAM_AK_ID = courseCatalogInfo.videoConfig.akId;
						PlayParameter.PLAY_PARAM_SCU_TOKEN = courseCatalogInfo.videoConfig.scuToken;
						LogManager.e(" CourseCatalogVideoAdapter    PlayParameter.PLAY_PARAM_VID:" + PlayParameter.PLAY_PARAM_VID);
						//跳转到视频页面
						Intent intent = new Intent(mContext, RSFYTestActivity.class);
						// ArrayList is Serializable; the extra can be written only if each
						// MyAliyunVidSts is serializable too.
						intent.putExtra("data", (Serializable) list);
						mContext.startActivity(intent);

					} else {
						// Shown on each tap that found any missing file, and the downloads for
						// those files are requested again on every such tap.
						Toast.makeText(mContext, "视频下载中，请稍后", Toast.LENGTH_LONG).show();
					}
				}

			}
		});
	}
}
