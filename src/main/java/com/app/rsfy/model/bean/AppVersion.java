/*
 * Holds a version-check answer: a status code, a download url and a list of content entries.
 */
package com.app.rsfy.model.bean;

import java.util.List;

/**
 * 版本更新
 * status : "0" 强制更新, "1" 无更新, "2" 可选更新
 */
public class AppVersion {
    private String status;
    private String url;
    private List<AppVersionContent> contents;

    public String getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public List<AppVersionContent> getContents() {
        return contents;
    }
}
