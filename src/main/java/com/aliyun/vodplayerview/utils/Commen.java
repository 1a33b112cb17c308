package com.aliyun.vodplayerview.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a folder of the app's assets to a folder on the SD card, off the main thread. The result
 * reaches the callback on the main thread, so the callback may be set after copyAssetsToSD
 * returns.
 */
public class Commen {

    private static Commen instance;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FileOperateCallback callback;

    private Commen(Context context) {
        this.context = context;
    }

    public static Commen getInstance(Context context) {
        if (instance == null) {
            instance = new Commen(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Copies every file under assets/assetDir into the SD card folder sdPath (a path below
     * Environment.getExternalStorageDirectory(), e.g. "/ruoshuifangyuan/video/aliyun"), creating
     * the folders on the way.
     */
    public Commen copyAssetsToSD(final String assetDir, final String sdPath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    copyDir(assetDir, new File(Environment.getExternalStorageDirectory(), sdPath));
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    });
                } catch (final IOException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailed(e.getMessage());
                            }
                        }
                    });
                }
            }
        }).start();
        return this;
    }

    private void copyDir(String assetDir, File dstDir) throws IOException {
        if (!dstDir.isDirectory() && !dstDir.mkdirs()) {
            throw new IOException("cannot create " + dstDir.getAbsolutePath());
        }
        for (String name : context.getAssets().list(assetDir)) {
            String assetPath = assetDir + "/" + name;
            File dst = new File(dstDir, name);
            // An asset folder lists its entries; a file lists nothing.
            if (context.getAssets().list(assetPath).length > 0) {
                copyDir(assetPath, dst);
            } else {
                copyFile(assetPath, dst);
            }
        }
    }

    private void copyFile(String assetPath, File dst) throws IOException {
        InputStream in = context.getAssets().open(assetPath);
        OutputStream out = new FileOutputStream(dst);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    public void setFileOperateCallback(FileOperateCallback callback) {
        this.callback = callback;
    }

    public interface FileOperateCallback {
        void onSuccess();

        void onFailed(String error);
    }
}
