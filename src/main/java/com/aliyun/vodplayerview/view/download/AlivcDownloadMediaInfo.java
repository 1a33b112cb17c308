/*
 * Wraps one download record. The class does not override equals, so DownloadView's removeAll
 * matches rows by wrapper identity.
 */
package com.aliyun.vodplayerview.view.download;

import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;

/**
 * One row of the DownloadView: the download it shows.
 */
public class AlivcDownloadMediaInfo {

    private AliyunDownloadMediaInfo aliyunDownloadMediaInfo;

    public AlivcDownloadMediaInfo(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) {
        this.aliyunDownloadMediaInfo = aliyunDownloadMediaInfo;
    }

    public AliyunDownloadMediaInfo getAliyunDownloadMediaInfo() {
        return aliyunDownloadMediaInfo;
    }
}
