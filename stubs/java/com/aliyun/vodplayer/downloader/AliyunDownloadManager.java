/*
 * Stand-in for the Aliyun video SDK's AliyunDownloadManager (the video cloud can't be reached here).
 * Prepares one rendition per vid and downloads it with a plain HTTP GET of
 * Constant.ADDRESS_COMMON + "video/" + vid (served by the backend) into the configured download
 * folder as <vid>.mp4, through a ".part" file renamed on success. Listener callbacks run on the
 * main thread. The STS callback is kept but not needed by that url.
 */
package com.aliyun.vodplayer.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.vodplayer.media.AliyunVidSts;
import com.app.config.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AliyunDownloadManager {
    private static AliyunDownloadManager instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Task> tasks = new HashMap<>();
    private AliyunDownloadConfig config = new AliyunDownloadConfig();
    private AliyunDownloadInfoListener listener;
    private AliyunRefreshStsCallback refreshStsCallback;
    private ExecutorService executor;

    public static synchronized AliyunDownloadManager getInstance(Context context) {
        if (instance == null) instance = new AliyunDownloadManager();
        return instance;
    }

    public synchronized void setDownloadConfig(AliyunDownloadConfig config) {
        this.config = config;
        if (executor != null) executor.shutdown();
        executor = null;
    }

    public void setRefreshStsCallback(AliyunRefreshStsCallback callback) {
        refreshStsCallback = callback;
    }

    public void setDownloadInfoListener(AliyunDownloadInfoListener listener) {
        this.listener = listener;
    }

    public void prepareDownloadMedia(AliyunVidSts sts) {
        AliyunDownloadMediaInfo info = new AliyunDownloadMediaInfo();
        info.vid = sts.getVid();
        info.title = sts.getTitle() != null ? sts.getTitle() : sts.getVid();
        info.savePath = new File(config.downloadDir, sts.getVid().replaceAll("[^A-Za-z0-9._-]", "_") + ".mp4").getAbsolutePath();
        info.status = AliyunDownloadMediaInfo.Status.Prepare;
        final List<AliyunDownloadMediaInfo> infos = new ArrayList<>();
        infos.add(info);
        main.post(() -> { if (listener != null) listener.onPrepared(infos); });
    }

    /** Queueing happens in startDownloadMedia; adding only marks the item as waiting. */
    public void addDownloadMedia(AliyunDownloadMediaInfo info) {
        if (info.status != AliyunDownloadMediaInfo.Status.Complete) info.status = AliyunDownloadMediaInfo.Status.Wait;
    }

    public synchronized void startDownloadMedia(AliyunDownloadMediaInfo info) {
        if (tasks.containsKey(info.vid)) return;
        info.status = AliyunDownloadMediaInfo.Status.Wait;
        Task task = new Task(info);
        tasks.put(info.vid, task);
        if (executor == null) executor = Executors.newFixedThreadPool(Math.max(1, config.maxNums));
        executor.execute(task);
    }

    public void stopDownloadMedia(AliyunDownloadMediaInfo info) {
        end(info, Task.STOPPED);
    }

    public void stopDownloadMedias(List<AliyunDownloadMediaInfo> infos) {
        if (infos == null) return;
        for (AliyunDownloadMediaInfo info : infos) stopDownloadMedia(info);
    }

    /** Cancels the vid's download without callbacks and deletes its partial file. */
    public void removeDownloadMedia(AliyunDownloadMediaInfo info) {
        end(info, Task.REMOVED);
        if (info.savePath != null) new File(info.savePath + ".part").delete();
    }

    private synchronized void end(AliyunDownloadMediaInfo info, int how) {
        Task task = tasks.remove(info.vid);
        if (task != null) task.end = how;
    }

    private synchronized void finished(Task task) {
        if (tasks.get(task.info.vid) == task) tasks.remove(task.info.vid);
    }

    private class Task implements Runnable {
        static final int RUNNING = 0, STOPPED = 1, REMOVED = 2;
        final AliyunDownloadMediaInfo info;
        volatile int end = RUNNING;

        Task(AliyunDownloadMediaInfo info) {
            this.info = info;
        }

        @Override
        public void run() {
            File part = new File(info.savePath + ".part");
            int code = -1;
            try {
                if (end != RUNNING) {
                    stopped(part);
                    return;
                }
                info.status = AliyunDownloadMediaInfo.Status.Start;
                post(() -> listener.onStart(info));
                String url = Constant.ADDRESS_COMMON + "video/" + URLEncoder.encode(info.vid, "UTF-8");
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(30000);
                code = conn.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) throw new IOException("HTTP " + code + " for " + url);
                String length = conn.getHeaderField("Content-Length");
                long total = length != null ? Long.parseLong(length) : -1;
                long done = 0;
                part.getParentFile().mkdirs();
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buf = new byte[16 * 1024];
                    int n, last = -1;
                    while ((n = in.read(buf)) != -1) {
                        if (end != RUNNING) break;
                        out.write(buf, 0, n);
                        done += n;
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        if (percent != last) {
                            last = percent;
                            info.progress = percent;
                            post(() -> listener.onProgress(info, percent));
                        }
                    }
                } finally {
                    conn.disconnect();
                }
                if (end != RUNNING) {
                    stopped(part);
                    return;
                }
                if (total >= 0 && done != total) throw new IOException("short read: " + done + " of " + total);
                File file = new File(info.savePath);
                file.delete();
                if (!part.renameTo(file)) throw new IOException("can't write " + file);
                info.size = done;
                info.progress = 100;
                info.status = AliyunDownloadMediaInfo.Status.Complete;
                finished(this);
                post(() -> listener.onCompletion(info));
            } catch (Exception e) {
                part.delete();
                info.status = AliyunDownloadMediaInfo.Status.Error;
                finished(this);
                final int errorCode = code;
                post(() -> listener.onError(info, errorCode, String.valueOf(e.getMessage()), ""));
            }
        }

        private void stopped(File part) {
            if (end == REMOVED) {
                part.delete();
                return;
            }
            info.status = AliyunDownloadMediaInfo.Status.Stop;
            post(() -> listener.onStop(info));
        }

        private void post(Runnable call) {
            main.post(() -> { if (listener != null) call.run(); });
        }
    }
}
