/*
 * Holds a notice entry (add time, web view title and content) as private strings with plain
 * getters and setters.
 */
package com.app.rsfy.model.bean;

import java.io.Serializable;

public class NoticeBoardInfo implements Serializable {
    private String artAddtime;
    private String web_view_title;
    private String artContent;

    public String getArtAddtime() {
        return artAddtime;
    }

    public void setArtAddtime(String artAddtime) {
        this.artAddtime = artAddtime;
    }

    public String getArtContent() {
        return artContent;
    }

    public void setArtContent(String artContent) {
        this.artContent = artContent;
    }

    /**
     * The accessor names keep the underscored field name instead of using camel case.
     */
    public String getWeb_view_title() {
        return web_view_title;
    }

    public void setWeb_view_title(String web_view_title) {
        this.web_view_title = web_view_title;
    }
}
