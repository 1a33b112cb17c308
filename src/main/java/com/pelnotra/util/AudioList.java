/*
 * Lists the music folder as Audio entries and reads tags only when the folder has changed.
 * getAudioList builds a key from each visible file's name and byte length. If the key matches the
 * last one, the cached list is returned; otherwise readAudio reads every file and both the list
 * and the key are replaced. Both statics are only changed inside the synchronized method, so
 * callers always see a matching pair.
 */
package com.pelnotra.util;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.text.TextUtils;

import com.app.config.Constant;
import com.pelnotra.entity.Audio;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The music files downloaded into Environment.getExternalStorageDirectory() + Constant.PATH_AUDIO,
 * sorted by file name. The list is kept and only read again when the folder's files change.
 */
public class AudioList {

    private static List<Audio> audioList = new ArrayList<>();
    private static String listedFiles = "";

    public static synchronized List<Audio> getAudioList(Context context) {
        File dir = new File(Environment.getExternalStorageDirectory(), Constant.PATH_AUDIO);
        // listFiles gives null when the folder is missing or unreadable, and that is treated as a
        // folder with no files.
        File[] files = dir.listFiles();
        List<File> musicFiles = new ArrayList<>();
        StringBuilder names = new StringBuilder();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                // Hidden files are left out (e.g. a download still being written).
                if (file.isFile() && !file.getName().startsWith(".")) {
                    musicFiles.add(file);
                    // Only name and size go into the key, so a file replaced by one with the same
                    // name and length is not read again.
                    names.append(file.getName()).append('/').append(file.length()).append('\n');
                }
            }
        }
        if (!names.toString().equals(listedFiles)) {
            List<Audio> list = new ArrayList<>();
            for (File file : musicFiles) {
                list.add(readAudio(file));
            }
            audioList = list;
            listedFiles = names.toString();
        }
        // The same list object is returned to every caller until the folder changes.
        return audioList;
    }

    /**
     * Title, artist and duration from the file's tags; the title falls back to the file name.
     */
    private static Audio readAudio(File file) {
        String name = file.getName();
        // The title defaults to the name without its last extension: song.live.mp3 gives
        // song.live, and a name whose only dot is its first character is kept whole.
        String title = name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
        String artist = "";
        long duration = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String tag = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            if (!TextUtils.isEmpty(tag)) {
                title = tag;
            }
            tag = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            if (!TextUtils.isEmpty(tag)) {
                artist = tag;
            }
            tag = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (!TextUtils.isEmpty(tag)) {
                duration = Long.parseLong(tag);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new Audio(file.getAbsolutePath(), title, artist, 0, duration);
    }
}
