package com.app.utils;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.app.config.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads course videos to external storage + PATH_VIDEO + dirTitle/fileName, in the
 * background. A file is written under a ".tmp" name and renamed when complete, so isFileExists
 * never sees a partial file.
 */
public class DownloadVideoFactory {
    private static DownloadVideoFactory instance;
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<String> running = new HashSet<>();

    public interface DownloadCallBack {
        void done(String fileName);
    }

    public static synchronized DownloadVideoFactory getInstance() {
        if (instance == null) {
            instance = new DownloadVideoFactory();
        }
        return instance;
    }

    private static File getFile(String dirTitle, String fileName) {
        return new File(Environment.getExternalStorageDirectory() + Constant.PATH_VIDEO + dirTitle, fileName);
    }

    public static boolean isFileExists(String dirTitle, String fileName) {
        return getFile(dirTitle, fileName).exists();
    }

    /**
     * Starts the download unless the same file is already on its way; the callback runs on the
     * main thread once the file is in place, and not at all when the download fails.
     */
    public void download(final String url, String dirTitle, final String fileName, final DownloadCallBack callBack) {
        final File file = getFile(dirTitle, fileName);
        synchronized (running) {
            if (!running.add(file.getPath())) {
                return;
            }
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                boolean done = save(url, new File(file.getPath() + ".tmp"), file);
                synchronized (running) {
                    running.remove(file.getPath());
                }
                if (done && callBack != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.done(fileName);
                        }
                    });
                }
            }
        });
    }

    /**
     * Fetches url into tmp, then renames tmp to file. Returns whether file is now complete.
     */
    static boolean save(String url, File tmp, File file) {
        HttpURLConnection connection = null;
        try {
            file.getParentFile().mkdirs();
            tmp.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogManager.e("download failed " + connection.getResponseCode() + " " + url);
                return false;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.close();
            in.close();
            return tmp.renameTo(file);
        } catch (Exception e) {
            e.printStackTrace();
            tmp.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
