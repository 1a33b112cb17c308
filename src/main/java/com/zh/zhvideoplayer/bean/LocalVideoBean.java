/*
 * Holds one video's title, duration text, size and path as given to the constructor; only the path
 * can be read back.
 */
package com.zh.zhvideoplayer.bean;

/**
 * One video found in the media store by GetLocalVideosTask.
 */
public class LocalVideoBean {

    private String title;
    private String duration;
    private long size;
    private String path;

    public LocalVideoBean(String title, String duration, long size, String path) {
        this.title = title;
        this.duration = duration;
        this.size = size;
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
