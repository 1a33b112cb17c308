/*
 * Serializable project detail record: id, image, title, update time, content, four counts and
 * praise and collection flags, all Strings behind getters with no setters. typeName alone is a
 * public field, so it can be set after the object is built.
 */
package com.app.rsfy.model.bean.javavo;

import java.io.Serializable;

public class ProjectVo implements Serializable {
    public String typeName;
    private String id;
    private String img;
    private String title;
    private String updatetime;
    private String content;
    private String readcount;
    private String commentcount;
    private String praisecount;
    private String collectioncount;
    /**
     * ispraise and iscollection are flag Strings, and this class does not fix which values mean
     * yes.
     */
    private String ispraise;
    private String iscollection;

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public String getContent() {
        return content;
    }

    public String getReadcount() {
        return readcount;
    }

    public String getCommentcount() {
        return commentcount;
    }

    public String getPraisecount() {
        return praisecount;
    }

    public String getCollectioncount() {
        return collectioncount;
    }

    public String getIspraise() {
        return ispraise;
    }

    public String getIscollection() {
        return iscollection;
    }
}
