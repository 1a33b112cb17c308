/*
 * Plays a list of already-downloaded videos in order, taking the list from the intent extra "data"
 * and finding each item's saved file by matching its vid against the download provider's records.
 * The index currentVideoPosition is shared by the start-up code, the left/right buttons and the
 * completion listener. Each of them writes the matched save path into the static PlayParameter
 * fields and then loads it as a local source. Moving past the last item returns
 * RESULT_CODE_PLAY_VIDEO to the caller and closes the screen. Orientation and focus changes resize
 * the player view, and stopping the activity also stops all downloads.
 */
package com.aliyun.vodplayerview.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.aliyun.vodplayer.R;
import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;
import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.aliyun.vodplayerview.constants.PlayParameter;
import com.aliyun.vodplayerview.utils.ScreenUtils;
import com.aliyun.vodplayerview.view.download.AlivcDialog;
import com.aliyun.vodplayerview.view.download.AlivcDownloadMediaInfo;
import com.aliyun.vodplayerview.view.download.DownloadView;
import com.aliyun.vodplayerview.widget.AliyunScreenMode;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The list entries and the download records are linked only by vid, so an item with no matching
 * record is skipped silently.
 */
public class RSFYTestActivity extends AppCompatActivity {
    private final String TAG = "RSFYTestActivity";

    /**
     * Sent back with the starting intent once playback runs past the last list entry.
     */
    public static final int RESULT_CODE_PLAY_VIDEO = 2222;

    /**
     * Zero-based index into aliyunVidStsList_rsfy. onNext can raise it to size(), and only on the
     * path that finishes the activity.
     */
    private int currentVideoPosition;

    // 屏幕模式
    private AliyunScreenMode currentScreenMode = AliyunScreenMode.Small;


    private AliyunVodPlayerView mAliyunVodPlayerView = null;

    private DownloadView downloadView;
    private DownloadView dialogDownloadView;

    /**
     * Snapshot taken once in onCreate. Previous and next search this snapshot, so records added
     * later are not seen.
     */
    private ArrayList<AliyunDownloadMediaInfo> aliyunDownloadMediaInfos;
    /**
     * This empty list is replaced in onCreate by the intent extra, which can be null if the extra
     * is missing.
     */
    List<MyAliyunVidSts> aliyunVidStsList_rsfy = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alivc_player_layout_skin_rsfy);
        // The view is set up before any source is loaded, so the matching loop below always has a
        // non-null player view.
        initAliyunPlayerView();
        currentVideoPosition =0;
        aliyunDownloadMediaInfos = AliyunFactory.getInstance().getDownloadDataProvider().getAllDownloadMediaInfo();
        // Unchecked cast: the caller must put a serializable List of MyAliyunVidSts under the key
        // "data".
        aliyunVidStsList_rsfy = (List<MyAliyunVidSts>) getIntent().getSerializableExtra("data");
        // A missing extra, an empty list or no download records all lead to a toast and finish.
        // The return stops the loop from running on a null or empty list.
        if (aliyunDownloadMediaInfos == null || aliyunDownloadMediaInfos.isEmpty() || aliyunVidStsList_rsfy == null || aliyunVidStsList_rsfy.isEmpty()) {
            Toast.makeText(this, "视频列表为空", Toast.LENGTH_SHORT).show();

            finish();
            return;
        }
        // Every record whose vid equals the current entry's vid is loaded in turn, so with
        // duplicates the last match wins. With no match nothing is loaded and the title is left
        // unchanged.
        for (AliyunDownloadMediaInfo aliyunDownloadMediaInfo : aliyunDownloadMediaInfos) {

            try {
                // Gson serialization is wrapped so that a failure while logging cannot stop
                // playback.
                Log.e(TAG, "onCreate    aliyunDownloadMediaInfo:" + new Gson().toJson(aliyunDownloadMediaInfo));
            } catch (Exception e) {
                e.printStackTrace();
            }


            String vidToPlay = aliyunVidStsList_rsfy.get(currentVideoPosition).vid;
            if (aliyunDownloadMediaInfo.getVid().equals(vidToPlay)) {
                PlayParameter.PLAY_PARAM_TYPE = "localSource";
                PlayParameter.PLAY_PARAM_URL = aliyunDownloadMediaInfo.getSavePath();
                mAliyunVodPlayerView.updateScreenShow();
                changePlayLocalSource(PlayParameter.PLAY_PARAM_URL, aliyunDownloadMediaInfo.getTitle());
                // The title shows a one-based position over the total, e.g. index 0 of 5 entries
                // gives "1/5".
                mAliyunVodPlayerView.updateTitleText((currentVideoPosition+1)+"/"+aliyunVidStsList_rsfy.size());
            }
        }

    }

    /**
     * Wires the player view's callbacks to this activity: completion advances to the next entry,
     * and the left and right buttons step backwards and forwards.
     */
    private void initAliyunPlayerView() {

        mAliyunVodPlayerView = findViewById(R.id.video_view);
        //保持屏幕敞亮
        mAliyunVodPlayerView.setKeepScreenOn(true);
        //缓存配置
        String vidFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ruoshuifangyuan/video/cache";
        mAliyunVodPlayerView.setPlayingCache(false, vidFolder, 60 * 60, 300);


        //主题
        mAliyunVodPlayerView.setTheme(AliyunVodPlayerView.Theme.Blue);
        mAliyunVodPlayerView.setCirclePlay(false);
        //自动播放
        mAliyunVodPlayerView.setAutoPlay(true);
        // Both listeners hold the activity only weakly, so the player's reference to them does not
        // keep a finished activity alive.
        mAliyunVodPlayerView.setOnCompletionListener(new MyCompletionListener(this));
        mAliyunVodPlayerView.setOnStoppedListener(new MyStoppedListener(this));

        mAliyunVodPlayerView.setmOnPlayerViewClickListener(new MyPlayViewClickListener());

        mAliyunVodPlayerView.enableNativeLog();

        mAliyunVodPlayerView.setOnLeftBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onPrevious does nothing at index 0, so no bounds check is needed here.
                onPrevious();
            }
        });
        mAliyunVodPlayerView.setOnRightBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right button never goes past the last entry. Only completion of the last
                // video reaches the finishing branch of onNext.
                if (currentVideoPosition < aliyunVidStsList_rsfy.size() - 1) {
                    onNext();
                }

            }
        });
    }

    private class MyPlayViewClickListener implements AliyunVodPlayerView.OnPlayerViewClickListener {
        @Override
        public void onClick(AliyunScreenMode screenMode, AliyunVodPlayerView.PlayViewType viewType) {
            // Clicks on the player view are only logged; they change no state.
            Log.e(TAG, "MyPlayViewClickListener  onClick  viewType:"+viewType+" screenMode:"+screenMode);
        }
    }


    /**
     * 播放本地源
     *
     * @param path
     * @param title
     */
    private void changePlayLocalSource(String path, String title) {
        // Builds a local source from a file path and title and hands it to the player view,
        // replacing whatever it was playing.
        AliyunLocalSource.AliyunLocalSourceBuilder alsb = new AliyunLocalSource.AliyunLocalSourceBuilder();
        alsb.setSource(path);
        alsb.setTitle(title);
        AliyunLocalSource localSource = alsb.build();
        try {
            Log.e(TAG, "changePlayLocalSource  setLocalSource  localSource:" + new Gson().toJson(localSource));

        } catch (Exception e) {
            e.printStackTrace();
        }
        mAliyunVodPlayerView.setLocalSource(localSource);
    }
    private void initDownloadView() {
        // Binds the download list view from the layout; downloadViewSetting must get this non-null
        // view.
        downloadView = findViewById(R.id.download_view);
    }

    /**
     * Fills the given view with all provider records and routes its start, stop, delete and
     * item-click events to the download manager and provider.
     */
    private void downloadViewSetting(DownloadView downloadView) {
        // 添加所有下载媒体资源到下载界面
        downloadView.addAllDownloadMediaInfo(AliyunFactory.getInstance().getDownloadDataProvider().getAllDownloadMediaInfo());
        downloadView.setOnDownloadViewListener(new DownloadView.OnDownloadViewListener() {
            @Override
            public void onStop(AliyunDownloadMediaInfo downloadMediaInfo) {
                AliyunFactory.getInstance().getDownloadManager().stopDownloadMedia(downloadMediaInfo);
            }

            @Override
            public void onStart(AliyunDownloadMediaInfo downloadMediaInfo) {
                AliyunFactory.getInstance().getDownloadManager().startDownloadMedia(downloadMediaInfo);
            }

            @Override
            public void onDeleteDownloadInfo(final ArrayList<AlivcDownloadMediaInfo> arrayList) {
                // Deletion asks for confirmation first; cancelling only dismisses the dialog.
                final AlivcDialog alivcDialog = new AlivcDialog(RSFYTestActivity.this);
                alivcDialog.setDialogIcon(R.drawable.icon_delete_tips);
                alivcDialog.setMessage(getResources().getString(R.string.alivc_delete_confirm));
                alivcDialog.setOnConfirmclickListener(getResources().getString(R.string.alivc_dialog_sure), new AlivcDialog.onConfirmClickListener() {
                    @Override
                    public void onConfirm() {
                        alivcDialog.dismiss();
                        // An empty or null selection closes the dialog without deleting anything.
                        if (arrayList != null && arrayList.size() > 0) {
                            // The selected entries are cleared from both list views before the
                            // provider records are deleted.
                            downloadView.deleteDownloadInfo();
                            if (dialogDownloadView != null) {
                                dialogDownloadView.deleteDownloadInfo();
                            }
                            //删除本地缓存
                            AliyunFactory.getInstance().getDownloadDataProvider().deleteAllDownloadInfo(arrayList);
                        }
                    }
                });
                alivcDialog.setOnCancelOnclickListener(getResources().getString(R.string.alivc_dialog_cancle),
                        new AlivcDialog.onCancelOnclickListener() {
                            @Override
                            public void onCancel() {
                                alivcDialog.dismiss();
                            }
                        });
                alivcDialog.show();
            }
        });
        downloadView.setOnDownloadedItemClickListener(new DownloadView.OnDownloadItemClickListener() {
            @Override
            public void onDownloadedItemClick(int position) {
                ArrayList<AliyunDownloadMediaInfo> aliyunDownloadInfoList =
                        AliyunFactory.getInstance().getDownloadDataProvider().getAllDownloadMediaInfo();
                // The provider's list is reversed before indexing, so with records [A, B, C] a
                // click at position 0 plays C.
                Collections.reverse(aliyunDownloadInfoList);
                // Negative positions are ignored; a position past the end would throw.
                if (position >= 0) {
                    AliyunDownloadMediaInfo downloadMediaInfo = aliyunDownloadInfoList.get(position);
                    PlayParameter.PLAY_PARAM_TYPE = "localSource";
                    PlayParameter.PLAY_PARAM_URL = downloadMediaInfo.getSavePath();
                    mAliyunVodPlayerView.updateScreenShow();
                    changePlayLocalSource(PlayParameter.PLAY_PARAM_URL, downloadMediaInfo.getTitle());
                }
            }

            @Override
            public void onDownloadingItemClick(ArrayList<AlivcDownloadMediaInfo> downloadingArray, int position) {
                AliyunDownloadMediaInfo downloadMediaInfo = downloadingArray.get(position).getAliyunDownloadMediaInfo();
                AliyunDownloadMediaInfo.Status status = downloadMediaInfo.getStatus();
                // Only items in the Error or Wait state are restarted; clicks on items in any
                // other state do nothing.
                if (status == AliyunDownloadMediaInfo.Status.Error || status == AliyunDownloadMediaInfo.Status.Wait) {
                    AliyunFactory.getInstance().getDownloadManager().startDownloadMedia(downloadMediaInfo);
                }
            }
        });
    }

    /**
     * Steps back one entry and loads its matching record; at index 0 the call is a no-op.
     */
    private void onPrevious() {

        if (currentVideoPosition > 0) {

            currentVideoPosition--;
            for (AliyunDownloadMediaInfo aliyunDownloadMediaInfo : aliyunDownloadMediaInfos) {

                String vidToPlay = aliyunVidStsList_rsfy.get(currentVideoPosition).vid;
                if (aliyunDownloadMediaInfo.getVid().equals(vidToPlay)) {
                    PlayParameter.PLAY_PARAM_TYPE = "localSource";
                    PlayParameter.PLAY_PARAM_URL = aliyunDownloadMediaInfo.getSavePath();
                    mAliyunVodPlayerView.updateScreenShow();
                    changePlayLocalSource(PlayParameter.PLAY_PARAM_URL, aliyunDownloadMediaInfo.getTitle());
                    mAliyunVodPlayerView.updateTitleText((currentVideoPosition+1)+"/"+aliyunVidStsList_rsfy.size());
                }
            }


        }
    }

    /**
     * Advances one entry. Past the end, it returns the result code with the starting intent and
     * finishes instead of loading.
     */
    private void onNext() {

        Log.e(TAG, "onNext"+"  AliyunVidStsList:" + aliyunVidStsList_rsfy.size() + " currentVideoPosition:" + currentVideoPosition);
        // The increment comes before the bounds check, so from index 4 of 5 entries the index
        // becomes 5 and the else branch runs.
        currentVideoPosition++;
        if (currentVideoPosition < aliyunVidStsList_rsfy.size()) {
            for (AliyunDownloadMediaInfo aliyunDownloadMediaInfo : aliyunDownloadMediaInfos) {


                String vidToPlay = aliyunVidStsList_rsfy.get(currentVideoPosition).vid;
                if (aliyunDownloadMediaInfo.getVid().equals(vidToPlay)) {
                    PlayParameter.PLAY_PARAM_TYPE = "localSource";
                    PlayParameter.PLAY_PARAM_URL = aliyunDownloadMediaInfo.getSavePath();
                    mAliyunVodPlayerView.updateScreenShow();
                    changePlayLocalSource(PlayParameter.PLAY_PARAM_URL, aliyunDownloadMediaInfo.getTitle());
                    mAliyunVodPlayerView.updateTitleText((currentVideoPosition+1)+"/"+aliyunVidStsList_rsfy.size());
                }
            }

        } else {
            setResult(RESULT_CODE_PLAY_VIDEO, getIntent());
            finish();

        }
    }

    /**
     * 重新开始播放。
     * (1)activity 会在前后台切换或屏幕翻转的时候会调用本生命周期。
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Layout is corrected before the player resumes, so it comes back sized for the current
        // orientation.
        updatePlayerViewMode();
        //重新启动的时候调整这个状态，使得自适应屏幕正常
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onResume();
        }
    }

    /**
     * 停止播放
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onStop();
        }
        // Both factory parts are checked before use, and every provider record is then passed to
        // the manager to stop.
        if (AliyunFactory.getInstance().getDownloadManager() != null && AliyunFactory.getInstance().getDownloadDataProvider() != null) {
            AliyunFactory.getInstance().getDownloadManager().stopDownloadMedias(AliyunFactory.getInstance().getDownloadDataProvider().getAllDownloadMediaInfo());
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updatePlayerViewMode();
    }

    /**
     * 屏幕方向改变监听
     */
    private void updatePlayerViewMode() {
        // After onDestroy the field is null, so late calls from resume, configuration or focus
        // changes are skipped.
        if (mAliyunVodPlayerView != null) {
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                //转为竖屏了。
                //显示状态栏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // Portrait leaves full screen and shows the system bars again.
                mAliyunVodPlayerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                //设置view的布局，宽高
                LinearLayout.LayoutParams aliVcVideoViewLayoutParams = (LinearLayout.LayoutParams) mAliyunVodPlayerView
                    .getLayoutParams();
                // Portrait height uses a 16:9 ratio from the screen width, e.g. width 1080 gives
                // 1080 × 9 / 16 = 607.5, truncated to 607.
                aliVcVideoViewLayoutParams.height = (int) (((float) ScreenUtils.getWidth(this)) * 9.0f / 16);
                aliVcVideoViewLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;

            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //转到横屏了。
                LinearLayout.LayoutParams aliVcVideoViewLayoutParams = (LinearLayout.LayoutParams) mAliyunVodPlayerView
                    .getLayoutParams();
                // In landscape the player view fills its parent in both directions.
                aliVcVideoViewLayoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                aliVcVideoViewLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;

            }
        }
    }

    @Override
    protected void onDestroy() {
        // The player's onDestroy runs before the superclass call. The field is then cleared so the
        // null checks in other callbacks hold.
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onDestroy();
            mAliyunVodPlayerView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the player view reports a key as unhandled, false is returned and the superclass's
        // key handling is skipped. Otherwise the superclass decides.
        if (mAliyunVodPlayerView != null && !mAliyunVodPlayerView.onKeyDown(keyCode, event)) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 屏幕切换时，设置全屏
     *
     * @param hasFocus 是否获取焦点
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Layout is reapplied whenever focus changes, which also covers returning from a dialog or
        // the background.
        updatePlayerViewMode();
    }


    private static class MyStoppedListener implements IAliyunVodPlayer.OnStoppedListener {

        /**
         * If the activity has been collected, the callback does nothing.
         */
        private WeakReference<RSFYTestActivity> activityWeakReference;

        public MyStoppedListener(RSFYTestActivity activity) {
            activityWeakReference = new WeakReference<RSFYTestActivity>(activity);
        }

        @Override
        public void onStopped() {
            RSFYTestActivity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onStopped();
            }
        }
    }

    /**
     * Stop events reach here but trigger no action.
     */
    private void onStopped() {
    }

    private static class MyCompletionListener implements IAliyunVodPlayer.OnCompletionListener {
        private WeakReference<RSFYTestActivity> activityWeakReference;

        public MyCompletionListener(RSFYTestActivity activity) {
            activityWeakReference = new WeakReference<RSFYTestActivity>(activity);
        }

        @Override
        public void onCompletion() {
            RSFYTestActivity activity = activityWeakReference.get();
            if (activity != null) {
                // The end of a video starts the next entry. After the last one, onNext returns the
                // result and finishes the activity.
                activity.onNext();
            }
        }
    }
}
