/*
 * Downloads an update package over HTTP on a worker thread, shows progress in a non-cancelable
 * dialog, and installs the package only if its signing certificates equal those of the running
 * app. showChoiceDownLoadDialog stores the URL and starts DownThread, which writes the file under
 * external storage and posts progress, finish or failure messages to handler. The handler moves
 * the bar, calls instalAPK or shows the failure dialog. count, progress, fileSize and isCanceled
 * are shared by the worker and handler threads, and the Context is cast to an Activity after
 * installing.
 */
package com.app.utils.update;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.android.rsfy.R;
import com.app.component.application.App;
import com.app.utils.kit.ApkUtils;
import com.app.widgets.ToastShow;
import com.app.widgets.dialog.CommonDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/** 升级处理 */
public class UpdataUtl {

    private ToastShow show;
    private Context context;
    private int numread;
    /**
     * Both timeouts are in milliseconds, so each is thirty seconds.
     */
    public static final int DOWNLOAD_CONNECT_TIME_OUT=30000;

    public static final int DOWNLOAD_READ_TIME_OUT=30000;

    //下载线程
    private DownThread thread;
    
    // 进度条控件
    private ProgressBar progressBar;

    // 显示对话框
    private CommonDialog downLoadDialog;
    // 文件大小 
    private int fileSize;
    // 记录进度条数量
    private int progress = 0;
    // 记录下载的大小
    private int count = 0;
    // 是否取消下载
    private boolean isCanceled = false;
    // 消息类型：进度、完成、失败
    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;
    private static final int DOWNLOAD_FAIL = 3;
    //记录升级状态   为 0 时下载失败后退出应用
    private int status = -1;

    private String downloaUrl;

    public UpdataUtl(Context pContext) {
        this.context = pContext;
        show = new ToastShow(context);
    }

    /**
     * Only the value 0 matters: with it, confirming the failure dialog calls App exit.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * creates this object; messages from DownThread run there, and that must be the UI thread for
     * the views it touches.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                case DOWNLOAD:
                    // 设置进度条位置
                    progressBar.setProgress(progress);

                    break;

                case DOWNLOAD_FINISH:
                    // The finish message is sent from inside run(), so the thread may still be
                    // alive; stopThread only clears its run flag.
                    if (thread.isAlive()) {
                        thread.stopThread(true);
                    }
                    // 安装文件
                    instalAPK();
                    break;

                case DOWNLOAD_FAIL:
                    if (thread.isAlive()) {
                        thread.stopThread(true);
                    }
                    faleDown();
                    break;

            }
        }


    };

    /** 消除对话框 */
    public void dismissDialog() {
        // count and progress are cleared only here, so a second download on the same instance adds
        // to the old count unless this runs first.
        if (progress != 0) {
            progress = 0;
        }
        if (count != 0) {
            count = 0;
        }
        if (downLoadDialog != null) {
            downLoadDialog.dismiss();
        }
    }

    /**
     * 下载对话框
     * 
     * @param url 下载路径
     */
    public void showChoiceDownLoadDialog(String url) {
        downloaUrl=url;
        String sdStatus = Environment.getExternalStorageState();
        if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            // 下载函数
            DownLoad();

            downLoadDialog = new CommonDialog(context);
            downLoadDialog.setTitle("正在更新...");
            downLoadDialog.setCancelable(false);
            downLoadDialog.setCanceledOnTouchOutside(false);


            View progressView =  LayoutInflater.from(context).inflate(R.layout.softupdate_progress, null);
            progressBar = (ProgressBar) progressView.findViewById(R.id.update_progress);
            downLoadDialog.setProgressView(progressView);


            downLoadDialog.setPositiveButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // stopThread alone cannot halt a transfer in progress; isCanceled makes the
                    // read loop break after its next chunk, and a canceled run posts neither
                    // finish nor failure.
                    if (thread.isAlive()) {
                        thread.stopThread(true);
                    }
                    isCanceled = true;
                    progress=0;
                }
            });

            if (downLoadDialog!=null && !downLoadDialog.isShowing()){
                downLoadDialog.show();
            }

        } else {
            show.show("SD卡不存在！");
        }
    }

    /** 下載失敗 對话框 */
    public void faleDown() {

        CommonDialog builder = new CommonDialog(context);
        builder.setTitle("更新失败");
        builder.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(status==0){
                    App.getInstance().exit();
                }
            }
        });

        if (!builder.isShowing()) {
            builder.show();
        }

    }

    /** 启动下载线程 */
    private void DownLoad() {
        thread=new DownThread();
        thread.start();
    }


    /** 下载文件 */
    class DownThread extends Thread {

        private boolean _run = true;

        /**
         * _run is checked once at the start of run(), so clearing it after the transfer has begun
         * changes nothing.
         */
        public void stopThread(boolean stop) {
            _run = !stop;
            currentThread();
        }

        @Override
        public void run() {
            super.run();

            try {
                if (_run) {
                    // 判断SD卡是否存在
                    String sdStatus = Environment.getExternalStorageState();
                    if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                        // Reset on each run so an earlier cancel does not end this download at
                        // once.
                        isCanceled = false;
                        URL url = new URL(downloaUrl);
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        conn.setConnectTimeout(DOWNLOAD_CONNECT_TIME_OUT);
                        conn.setReadTimeout(DOWNLOAD_READ_TIME_OUT);

                        conn.setRequestMethod("GET");
                        conn.connect();
                        InputStream is = conn.getInputStream();
                        fileSize = conn.getContentLength();
                        // The file name is everything after the last slash of the URL, query text
                        // included; instalAPK rebuilds the same path, so the two must stay in
                        // step.
                        String fileName = downloaUrl.substring(downloaUrl.lastIndexOf("/") + 1);
                        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/appvendor/app/";
                        File dir = new File(path);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        File apkFile = new File(path + fileName);
                        if (!apkFile.exists()) {
                            apkFile.createNewFile();
                        }
                        // FileOutputStream truncates an existing file, so a package left from an
                        // earlier download is overwritten.
                        FileOutputStream fos = new FileOutputStream(apkFile);

                        byte buf[] = new byte[1024];

                        while ((numread = is.read(buf)) != -1) {
                            count += numread;
                            // Percentage of the running total: with fileSize 2048 and count 1024
                            // this is 50; an unknown length gives fileSize -1 and a negative
                            // value.
                            progress = (int) (((float) count / fileSize) * 100);
                            handler.sendEmptyMessage(DOWNLOAD);

                            fos.write(buf, 0, numread);
                            if (isCanceled) {
                                break;
                            }

                        }

                        fos.close();
                        is.close();

                    } else {
                        show.show("SD卡不存在");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after any exception too. Finished means some bytes arrived and count reached
            // fileSize, so with fileSize -1 any non-empty transfer counts as finished; a connect
            // failure leaves count 0 and, unless canceled, posts failure.
            if (count >= fileSize && count != 0) {
                handler.sendEmptyMessage(DOWNLOAD_FINISH);
            } else if (!isCanceled) {
                handler.sendEmptyMessage(DOWNLOAD_FAIL);
            }

            if (downLoadDialog != null) {
                downLoadDialog.cancel();
            }
        }

    }

    /** 安装文件 */
    private void instalAPK() {
        try {
            String sdStatus = Environment.getExternalStorageState();
            if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                String fileName = downloaUrl.substring(downloaUrl.lastIndexOf("/") + 1);
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/appvendor/app/";
                final File file = new File(path + fileName);
                if (!file.exists()) {
                    show.show("文件不存在!");
                    return;
                }
                // A package that cannot be parsed or is signed differently is deleted and reported
                // as a failed update.
                if (!hasMatchingSignature(file)) {
                    file.delete();
                    faleDown();
                    return;
                }
                ApkUtils.installApk(context, file);
                ((Activity)context).finish();
            } else {
                show.show("SD卡不存在!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 校验安装包签名与当前应用签名一致 */
    private boolean hasMatchingSignature(File file) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // A null archive means the file could not be parsed as a package, so it fails the check.
        if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo own = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares element by element, so both the set and the order of
            // signatures must match exactly.
            return own.signatures != null && own.signatures.length > 0
                    && Arrays.equals(own.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }
}
