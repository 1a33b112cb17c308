/*
 * Sets up one shared download manager and runs batch pre-downloads of videos, reporting one
 * combined progress value to a single listener. init starts an asset copy. Only when that copy
 * succeeds are the download manager and the local record store created and given the listener and
 * credential-refresh callback below, so predown and the lookup methods need that to have happened
 * first. predown filters the batch, stores each item's credentials in static PlayParameter fields
 * and asks the manager to prepare each video. The prepared callback sorts by size and starts the
 * smallest, and the completion and error callbacks count ended items until the batch size is
 * reached.
 */
package com.aliyun.vodplayerview.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.alivc.player.VcPlayerLog;
import com.aliyun.vodplayer.downloader.AliyunDownloadConfig;
import com.aliyun.vodplayer.downloader.AliyunDownloadInfoListener;
import com.aliyun.vodplayer.downloader.AliyunDownloadManager;
import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;
import com.aliyun.vodplayer.downloader.AliyunRefreshStsCallback;
import com.aliyun.vodplayer.media.AliyunVidSts;
import com.aliyun.vodplayerview.constants.PlayParameter;
import com.aliyun.vodplayerview.utils.Commen;
import com.aliyun.vodplayerview.view.download.DownloadDataProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AliyunFactory {
    public static final String PATH_VIDEO = "/ruoshuifangyuan/video/";
    /**
     * Shared instance created lazily by getInstance and cleared by destory; after that,
     * getInstance builds a fresh one that needs init again.
     */
    private static AliyunFactory aliyunFactory;
    private Context context;
    private final String TAG = "AliyunFactory";
    private AliyunDownloadManager downloadManager;
    private DownloadDataProvider downloadDataProvider;

    /**
     * Count of batch items that have ended, by completion or by error, since the last predown
     * reset it to 0. It drives both the combined progress and the moment complete() fires.
     */
    private int downloadPosition;
    /**
     * Number of items in the current batch after deleteDumpData filtering; while it is 0,
     * onProgress reports nothing.
     */
    private int predownListSize;
    /**
     * Listener passed to the latest predown call; each call replaces it, so only one batch is
     * reported at a time.
     */
    OnDownloadProgressListener onDownloadProgressListener;

    public AliyunFactory() {

    }

    public static AliyunFactory getInstance() {
        if (aliyunFactory == null) {
            aliyunFactory = new AliyunFactory();
        }
        return aliyunFactory;
    }

    /**
     * Only stores the context and starts the asset copy. The download manager is not ready until
     * the copy reports success, so getDownloadManager returns null until then. The failure path
     * casts this context to Activity.
     */
    public void init(Context context) {
        this.context = context;
        copyAssets();
    }

    /**
     * Drops the manager, the record store and the context and clears the shared instance, so a
     * later getInstance returns a new object that has not been initialised.
     */
    public void destory() {
        context = null;
        aliyunFactory = null;
        downloadManager = null;
        downloadDataProvider = null;
    }

    private void copyAssets() {
        Commen.getInstance(context).copyAssetsToSD("encrypt", PATH_VIDEO + "aliyun")
                .setFileOperateCallback(new Commen.FileOperateCallback() {
                    @Override
                    public void onSuccess() {
                        // The config is built only after the copy succeeds, because the secret
                        // image path below points at a file under the same PATH_VIDEO + "aliyun"
                        // path given to the copy.
                        AliyunDownloadConfig downloadConfig = new AliyunDownloadConfig();
                        downloadConfig.setSecretImagePath(Environment.getExternalStorageDirectory().getAbsolutePath()+ PATH_VIDEO +"aliyun/encryptedApp_new.dat");
                        //设置同时下载个数
                        downloadConfig.setMaxNums(1);
                        // Downloads go into a .nomedia directory under the video path; mkdir
                        // creates only that last level.
                        String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath() +"/ruoshuifangyuan/video/.nomedia";
                        File file = new File(absolutePath);
                        if(!file.exists()) {
                            file.mkdir();
                        }
                        downloadConfig.setDownloadDir(file.getAbsolutePath());
                        // 获取AliyunDownloadManager 对象
                        downloadManager = AliyunDownloadManager.getInstance(context);
                        downloadManager.setDownloadConfig(downloadConfig);
                        downloadDataProvider = DownloadDataProvider.getSingleton(context);
                        // The refresh callback and the info listener are attached here, so every
                        // later prepare and download reports back to this instance's counters.
                        downloadManager.setRefreshStsCallback(new MyRefreshStsCallback());
                        //setting download listener

                        downloadManager.setDownloadInfoListener(new MyDownloadInfoListener());

                        Log.e(TAG, "assets copyt success");
                    }

                    @Override
                    public void onFailed(String error) {
                        Log.e(TAG, "assets copyt error, msg:::::" + error);

                        // The cast works only when init was given an Activity; any exception,
                        // including a failed cast, is caught and printed.
                        try {
                            ((Activity) context).finish();
                            Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
    }

    public AliyunDownloadManager getDownloadManager() {
        return downloadManager;
    }

    public DownloadDataProvider getDownloadDataProvider() {
        return downloadDataProvider;
    }

    /**
     * 阿里云视频下载状态监听
     */
    private class MyDownloadInfoListener implements AliyunDownloadInfoListener{

        /**
         * Sorts the prepared list in place by size, smallest first, with equal sizes comparing as
         * 0, so onDownloadPrepared sees the smallest item first.
         */
        @Override
        public void onPrepared(List<AliyunDownloadMediaInfo> infos) {

            //按大小从小到大排序
            Collections.sort(infos, new Comparator<AliyunDownloadMediaInfo>() {
                @Override
                public int compare(AliyunDownloadMediaInfo o1, AliyunDownloadMediaInfo o2) {
                    if (o1.getSize() > o2.getSize()){
                        return 1;
                    }else if (o1.getSize() < o2.getSize()){
                        return -1;
                    }else if (o1.getSize() == o2.getSize()){
                        return 0;
                    }
                    return 0;
                }
            });
            Log.e(TAG, "MyDownloadInfoListener  onPrepared  infos:"+infos.size() + " " + infos.get(0).getTitle());
            onDownloadPrepared(infos);
        }

        @Override
        public void onStart(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) {
            Log.e(TAG, "onStart");
        }

        @Override
        public void onProgress(AliyunDownloadMediaInfo aliyunDownloadMediaInfo, int i) {
            Log.e(TAG, "download....progress....." + aliyunDownloadMediaInfo.getProgress() + ",  " + i);
            // The predownListSize check keeps the division below from dividing by zero.
            if(onDownloadProgressListener !=null && predownListSize>0){
                // Each ended item is worth 100 points spread over the batch, and the current
                // item's percent is added to that. With 4 items, 1 ended and i = 50, (50 + 100) /
                // 4 gives 37 after integer division.
                int progress_all =(i+ downloadPosition *100)/predownListSize;
                Log.e(TAG, "download....progress....." + "progress_all:"+progress_all
                        +"  predownListSize:"+predownListSize
                        +"  downloadPosition:"+downloadPosition);

                onDownloadProgressListener.progress(progress_all);
            }
        }

        @Override
        public void onStop(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) {
            Log.e(TAG, "onStop");
        }

        @Override
        public void onCompletion(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) {
            Log.e(TAG, "onCompletion");
            // Records the finished item in the local store, which is what isVideoExist and
            // deleteDumpData check later.
            downloadDataProvider.addDownloadMediaInfo(aliyunDownloadMediaInfo);
            downloadPosition++;
            // complete() fires only once the finished count (errors included) equals the batch size.
            if(onDownloadProgressListener !=null && downloadPosition == predownListSize){
                onDownloadProgressListener.complete();
            }
        }

        @Override
        public void onError(AliyunDownloadMediaInfo aliyunDownloadMediaInfo, int i, String msg, String requestId) {
            Log.e(TAG, "download...onError..." + "msg:::" + msg+", requestId:::"+requestId + ", code:::"+i);
            downloadManager.removeDownloadMedia(aliyunDownloadMediaInfo);
            // A failed item ends too, so the batch still completes and the caller's lock is released.
            downloadPosition++;
            if(onDownloadProgressListener !=null && downloadPosition == predownListSize){
                onDownloadProgressListener.complete();
            }
        }

        @Override
        public void onWait(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) {
            Log.e(TAG, "onWait");
        }

        @Override
        public void onM3u8IndexUpdate(AliyunDownloadMediaInfo aliyunDownloadMediaInfo, int i) {
            Log.e(TAG, "onM3u8IndexUpdate");
        }
    }

    /**
     * Resets the counter, then filters the list in place through deleteDumpData. The caller's list
     * is therefore changed, and predownListSize counts only the items still to fetch.
     */
    public void predown(List<MyAliyunVidSts> aliyunVidStsList_rsfy, OnDownloadProgressListener onDownloadProgressListener) {
        this.onDownloadProgressListener = onDownloadProgressListener;
        downloadPosition = 0;
        Log.e(TAG, "predown  datas:"+aliyunVidStsList_rsfy.size());
        aliyunVidStsList_rsfy = deleteDumpData(aliyunVidStsList_rsfy);
        predownListSize = aliyunVidStsList_rsfy.size();

        Log.e(TAG, "predown deleteDumpData datas:"+predownListSize);
        // Nothing to fetch: the batch is over at once.
        if (predownListSize == 0 && onDownloadProgressListener != null) {
            onDownloadProgressListener.complete();
        }
        for (MyAliyunVidSts data : aliyunVidStsList_rsfy) {
            // These static fields are overwritten for each item, so after the loop they hold the
            // last item's credentials, which MyRefreshStsCallback uses for any vid.
            PlayParameter.PLAY_PARAM_AK_ID =data.acId;
            PlayParameter.PLAY_PARAM_AK_SECRE =data.akSceret;
            PlayParameter.PLAY_PARAM_SCU_TOKEN =data.securityToken;
            AliyunVidSts aliyunVidSts = new AliyunVidSts();
            aliyunVidSts.setVid(data.vid);
            aliyunVidSts.setAcId(data.acId);
            aliyunVidSts.setAkSceret(data.akSceret);
            aliyunVidSts.setSecurityToken(data.securityToken);
            Log.e(TAG, "========= predown ========PprepareDownloadMedia  getVid:" + aliyunVidSts.getVid());
            // Preparation results come back through MyDownloadInfoListener.onPrepared, which is
            // where a download gets started.
            downloadManager.prepareDownloadMedia(aliyunVidSts);
        }
    }

    /**
     * Keeps the first occurrence of each vid that is not Complete in the local store, dropping
     * duplicates and finished videos. For each kept vid that has a non-complete record, that
     * record is first removed from the manager. Example: [a, a, b] with b complete leaves [a]. The
     * passed list is cleared and refilled, and that same list is returned.
     */
    public List deleteDumpData(List<MyAliyunVidSts> aliyunVidStsList_rsfy) {
        ArrayList<AliyunDownloadMediaInfo> aliyunDownloadMediaInfos = downloadDataProvider.getAllDownloadMediaInfo();
        Set<String> set = new HashSet<>();
        List<MyAliyunVidSts> templist = new ArrayList<>();
        for (MyAliyunVidSts myAliyunVidSts : aliyunVidStsList_rsfy) {
            // set.add returns false for a repeated vid, so the short-circuit skips the store
            // lookup for duplicates.
            if(set.add(myAliyunVidSts.vid) && !isVideoExist(aliyunDownloadMediaInfos,myAliyunVidSts.vid)){

                AliyunDownloadMediaInfo item = getDownloadMediaInfoByVid(myAliyunVidSts.vid);
                if(item!=null) {
                    Log.e(TAG, "deleteDumpData   getStatus:" + item.getStatus());
                    if (!AliyunDownloadMediaInfo.Status.Complete.equals(item.getStatus())) {
                        downloadManager.removeDownloadMedia(item);
                    }
                }
                templist.add(myAliyunVidSts);
            }
        }

        aliyunVidStsList_rsfy.clear();
        aliyunVidStsList_rsfy.addAll(templist);
        return aliyunVidStsList_rsfy;
    }

    /**
     * Acts on only one item per prepared list: the first non-null one, which after sorting is the
     * smallest.
     */
    private void onDownloadPrepared(List<AliyunDownloadMediaInfo> aliyunDownloadInfos) {
        Log.e(TAG, "onDownloadPrepared  infos:"+aliyunDownloadInfos.size());
        //PrepareDownload操作成功后，SDK会返回prepare成功后的视频信息，把此信息添加进此SDK管理器的下载队列中
        for (AliyunDownloadMediaInfo aliyunDownloadInfo : aliyunDownloadInfos) {
            if (aliyunDownloadInfo == null){
                continue;
            }

            Log.e(TAG, "onDownloadPrepared   status:"+aliyunDownloadInfo.getStatus() + "  aliyunDownloadInfo:" + aliyunDownloadInfo.getTitle() + "  " + aliyunDownloadInfo.getVid() + "  " + aliyunDownloadInfo.getSavePath());

            File file = new File(aliyunDownloadInfo.getSavePath());
            Log.e(TAG, "onDownloadPrepared  startDownloadMedia    path:"+aliyunDownloadInfo.getSavePath()+"  file.exists():"+file.exists());
            // A file already at the save path counts as downloaded, and nothing starts. Otherwise
            // any earlier entry is removed before re-adding, so the manager holds a single entry
            // for this item when it starts.
            if(!file.exists()) {
                Log.e(TAG, "onDownloadPrepared  startDownloadMedia   下载======================");

                downloadManager.removeDownloadMedia(aliyunDownloadInfo);

                downloadManager.addDownloadMedia(aliyunDownloadInfo);
                downloadManager.startDownloadMedia(aliyunDownloadInfo);
            }
            //只处理排序后第一个（最小的）非空条目
            break;
        }
    }

    /**
     * Returns false when either list is null or empty. Filtering a copy leaves the caller's list
     * unchanged, though deleteDumpData may still remove non-complete records from the manager.
     */
    public boolean isVideoListExist(List<MyAliyunVidSts> aliyunVidStsList_rsfy) {
        ArrayList<AliyunDownloadMediaInfo> aliyunDownloadMediaInfos = downloadDataProvider.getAllDownloadMediaInfo();
        if(aliyunDownloadMediaInfos==null || aliyunDownloadMediaInfos.isEmpty()){
            Log.e(TAG, "isVideoListExist   本地视频列表为空");
            return false;
        }
        if(aliyunVidStsList_rsfy==null || aliyunVidStsList_rsfy.isEmpty()){
            Log.e(TAG, "isVideoListExist   视频列表为空");
            return false;
        }
        Log.e(TAG, "isVideoListExist   aliyunVidStsList_rsfy:"+aliyunVidStsList_rsfy.size());
        List<MyAliyunVidSts> templist = new ArrayList<>();
        templist.addAll(aliyunVidStsList_rsfy);

        templist = deleteDumpData(templist);
        Log.e(TAG, "isVideoListExist  deleteDumpData   templist:"+templist.size());
        // deleteDumpData has already dropped every complete vid, so any item left fails this
        // check; true means every requested vid was already complete locally.
        for (MyAliyunVidSts myAliyunVidSts : templist) {
            if(!isVideoExist(aliyunDownloadMediaInfos, myAliyunVidSts.vid)){
                return false;
            }
        }
        return true;
    }

    /**
     * Checks only the first record whose vid matches and returns whether its status is Complete;
     * returns false when no record matches.
     */
    public boolean isVideoExist(ArrayList<AliyunDownloadMediaInfo> aliyunDownloadMediaInfos,String videoId) {
        if(aliyunDownloadMediaInfos==null || aliyunDownloadMediaInfos.isEmpty()){
            Log.e(TAG, "isVideoExist   本地视频列表为空");
            return false;
        }
        for (AliyunDownloadMediaInfo aliyunDownloadMediaInfo : aliyunDownloadMediaInfos) {
            String vid = aliyunDownloadMediaInfo.getVid();
            if(vid.equals(videoId)) {
                return AliyunDownloadMediaInfo.Status.Complete.equals(aliyunDownloadMediaInfo.getStatus());
            }
        }
        return false;
    }

    /**
     * Returns the first record in the local store with the given vid, or null when the store is
     * empty or has no match.
     */
    public AliyunDownloadMediaInfo getDownloadMediaInfoByVid(String videoId) {
        ArrayList<AliyunDownloadMediaInfo> aliyunDownloadMediaInfos = downloadDataProvider.getAllDownloadMediaInfo();
        if(aliyunDownloadMediaInfos==null || aliyunDownloadMediaInfos.isEmpty()){
            Log.e(TAG, "getDownloadMediaInfoByVid   本地视频列表为空");
            return null;
        }
        for (AliyunDownloadMediaInfo aliyunDownloadMediaInfo : aliyunDownloadMediaInfos) {
            String vid = aliyunDownloadMediaInfo.getVid();
            if(vid.equals(videoId)) {
                return aliyunDownloadMediaInfo;
            }
        }
        return null;
    }

    /**
     * progress receives the combined value from onProgress. complete is called once the ended
     * count equals the batch size, or right away for an empty batch.
     */
    public interface OnDownloadProgressListener{
        void progress(int progress_all);
        void complete();
    }

    /**
     * 阿里云视频权限刷新回调
     */
    private class MyRefreshStsCallback implements AliyunRefreshStsCallback {

        @Override
        public AliyunVidSts refreshSts(String vid, String quality,String format,String title,boolean encript) {
            VcPlayerLog.d("refreshSts ", "refreshSts , vid = " + vid);
            Log.e(TAG,"MyRefreshStsCallback  refreshSts , vid = " + vid);
            //使用最近一次predown保存的STS信息
            AliyunVidSts vidSts = new AliyunVidSts();
            vidSts.setAcId(PlayParameter.PLAY_PARAM_AK_ID);
            vidSts.setAkSceret(PlayParameter.PLAY_PARAM_AK_SECRE);
            vidSts.setSecurityToken(PlayParameter.PLAY_PARAM_SCU_TOKEN);
            vidSts.setVid(vid);
            vidSts.setQuality(quality);
            vidSts.setTitle(title);
            return vidSts;
        }
    }
}
