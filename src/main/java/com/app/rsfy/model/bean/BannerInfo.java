/*
 * Plain record for a banner: id, title, content, several link URLs, a web view title, an open flag
 * and a share image. Every accessor reads or writes its field unchanged, so each value, including
 * is_open, stays a raw string.
 */
package com.app.rsfy.model.bean;

public class BannerInfo {
    private String id;
    private String title;
    private String url;
    /**
     * The url, recommend_url, web_view_url and web_view_url_login fields are separate values;
     * nothing in this class chooses between them.
     */
    private String recommend_url;
    private String web_view_url;
    /**
     * Kept as a string; this class gives its values no meaning.
     */
    private String is_open;
    private String content;
    private String share_image_url;
    private String web_view_title;

    public String getIs_open() {
        return is_open;
    }

    public void setIs_open(String is_open) {
        this.is_open = is_open;
    }

    /**
     * Declared between accessors but an ordinary private field, read and written by the accessors
     * further down.
     */
    private String web_view_url_login;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWeb_view_title() {
        return web_view_title;
    }

    public void setWeb_view_title(String web_view_title) {
        this.web_view_title = web_view_title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getWeb_view_url() {
        return web_view_url;
    }

    public void setWeb_view_url(String web_view_url) {
        this.web_view_url = web_view_url;
    }

    public String getRecommend_url() {
        return recommend_url;
    }

    public void setRecommend_url(String recommend_url) {
        this.recommend_url = recommend_url;
    }

    public String getWeb_view_url_login() {
        return web_view_url_login;
    }

    public void setWeb_view_url_login(String web_view_url_login) {
        this.web_view_url_login = web_view_url_login;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getShare_image_url() {
        return share_image_url;
    }

    public void setShare_image_url(String share_image_url) {
        this.share_image_url = share_image_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
