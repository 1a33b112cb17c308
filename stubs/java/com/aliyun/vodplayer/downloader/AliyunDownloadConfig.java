/*
 * Stand-in for the Aliyun video SDK's AliyunDownloadConfig: where AliyunDownloadManager writes its
 * files and how many it fetches at once. The secret image path is kept but unused (no encryption here).
 */
package com.aliyun.vodplayer.downloader;

public class AliyunDownloadConfig {
    String secretImagePath;
    int maxNums = 1;
    String downloadDir;

    public void setSecretImagePath(String path) { secretImagePath = path; }
    public void setMaxNums(int maxNums) { this.maxNums = maxNums; }
    public void setDownloadDir(String dir) { downloadDir = dir; }
}
