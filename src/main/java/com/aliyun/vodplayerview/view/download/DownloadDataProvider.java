/*
 * Keeps one in-memory list of download records. The list is loaded once from the JSON file when
 * the singleton is built and is rewritten in full after each change. The public methods are
 * synchronized on the singleton, so list changes and file writes do not interleave. Adding a
 * record replaces any earlier entry with the same vid.
 */
package com.aliyun.vodplayerview.view.download;

import android.content.Context;
import android.util.Log;

import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;

/**
 * The finished video downloads, kept in a JSON file in the app's files folder so that they are
 * still known after a restart.
 */
public class DownloadDataProvider {
    private static final String TAG = "DownloadDataProvider";
    private static DownloadDataProvider singleton;

    private final File file;
    private final Gson gson = new Gson();
    /**
     * Stays empty when the file is missing or unreadable, or when it holds JSON null.
     */
    private ArrayList<AliyunDownloadMediaInfo> infos = new ArrayList<>();

    private DownloadDataProvider(Context context) {
        file = new File(context.getFilesDir(), "alivc_downloads.json");
        if (file.exists()) {
            try {
                Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
                try {
                    ArrayList<AliyunDownloadMediaInfo> saved = gson.fromJson(reader,
                            new TypeToken<ArrayList<AliyunDownloadMediaInfo>>() {}.getType());
                    if (saved != null) {
                        infos = saved;
                    }
                } finally {
                    reader.close();
                }
            } catch (Exception e) {
                // A failed read is only logged. The list stays empty, and the next save overwrites
                // the file.
                Log.e(TAG, "read " + file + " failed", e);
            }
        }
    }

    public static synchronized DownloadDataProvider getSingleton(Context context) {
        if (singleton == null) {
            singleton = new DownloadDataProvider(context.getApplicationContext());
        }
        return singleton;
    }

    /**
     * A copy in the order the downloads finished; callers may reorder it.
     */
    public synchronized ArrayList<AliyunDownloadMediaInfo> getAllDownloadMediaInfo() {
        // Only the list is new; its elements are the stored record objects themselves.
        return new ArrayList<>(infos);
    }

    /**
     * Records a finished download; an earlier entry for the same vid is replaced.
     */
    public synchronized void addDownloadMediaInfo(AliyunDownloadMediaInfo info) {
        // Removing first and then appending moves a repeated vid to the end. For example, [a, b]
        // with a new a becomes [b, a].
        removeVid(info.getVid());
        infos.add(info);
        save();
    }

    /**
     * Forgets the given downloads and deletes their files.
     */
    public synchronized void deleteAllDownloadInfo(ArrayList<AlivcDownloadMediaInfo> alivcDownloadMediaInfos) {
        for (AlivcDownloadMediaInfo alivcDownloadMediaInfo : alivcDownloadMediaInfos) {
            AliyunDownloadMediaInfo info = alivcDownloadMediaInfo.getAliyunDownloadMediaInfo();
            removeVid(info.getVid());
            if (info.getSavePath() != null) {
                // An entry without a save path is only dropped from the list.
                new File(info.getSavePath()).delete();
            }
        }
        // One write covers the whole batch instead of one write per item.
        save();
    }

    private void removeVid(String vid) {
        // Walks backwards so that removing index i does not shift the entries still to be checked.
        for (int i = infos.size() - 1; i >= 0; i--) {
            if (infos.get(i).getVid().equals(vid)) {
                infos.remove(i);
            }
        }
    }

    private void save() {
        try {
            // FileOutputStream truncates the file, so each save writes the complete current list.
            // A failure is only logged, and the in-memory list is kept.
            Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            try {
                gson.toJson(infos, writer);
            } finally {
                writer.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "write " + file + " failed", e);
        }
    }
}
