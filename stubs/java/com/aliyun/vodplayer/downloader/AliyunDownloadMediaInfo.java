/* Stand-in for the Aliyun video SDK's AliyunDownloadMediaInfo: one rendition of a vid, its local file and download state. */
package com.aliyun.vodplayer.downloader;

public class AliyunDownloadMediaInfo {
    public enum Status { Idle, Prepare, Wait, Start, Stop, Complete, Error }

    String vid;
    String title;
    String savePath;
    long size;
    int progress;
    Status status = Status.Idle;

    public String getVid() { return vid; }
    public String getTitle() { return title; }
    public String getSavePath() { return savePath; }
    public long getSize() { return size; }
    public int getProgress() { return progress; }
    public Status getStatus() { return status; }
}
