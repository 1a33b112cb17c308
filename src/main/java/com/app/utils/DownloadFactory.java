package com.app.utils;

import android.os.Environment;

import com.app.config.Constant;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads the training background music into external storage + PATH_AUDIO, the folder the
 * music player lists, one file at a time, each fetched from the service as ADDRESS_COMMON +
 * "files/" + fileid. The file keeps the last part of the fileid as its name; one already there is
 * not fetched again.
 */
public class DownloadFactory {
    private static DownloadFactory instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized DownloadFactory getInstance() {
        if (instance == null) {
            instance = new DownloadFactory();
        }
        return instance;
    }

    public void download(String fileid) {
        final String url = Constant.ADDRESS_COMMON + "files/" + fileid;
        final File file = new File(Environment.getExternalStorageDirectory() + Constant.PATH_AUDIO,
                fileid.substring(fileid.lastIndexOf('/') + 1));
        // The partial file stays outside the audio folder until it is complete.
        final File tmp = new File(Environment.getExternalStorageDirectory() + Constant.PATH_BASE, file.getName() + ".tmp");
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (!file.exists()) {
                    DownloadVideoFactory.save(url, tmp, file);
                }
            }
        });
    }
}
