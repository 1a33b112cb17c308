/*
 * Serializable project tile holding project id, image, title and read, comment and praise counts.
 * The counts are Strings, so sorting or adding them needs parsing first, and none has a default.
 */
package com.app.rsfy.model.bean.javavo;

import java.io.Serializable;

public class HomeProjectVo implements Serializable {
    private String projectid;
    private String img;
    private String title;
    private String readcount;
    private String commentcount;
    private String praisecount;

    public String getProjectid() {
        return projectid;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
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
}
