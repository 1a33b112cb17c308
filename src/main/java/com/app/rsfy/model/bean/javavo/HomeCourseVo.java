/*
 * Serializable course tile with course id, image, title, read count and comment count as Strings;
 * the public id field is separate from courseid and has no getter.
 */
package com.app.rsfy.model.bean.javavo;

import java.io.Serializable;

public class HomeCourseVo implements Serializable {
    public String id;
    private String courseid;
    private String img;
    private String title;
    private String readcount;
    private String commentcount;

    public String getCourseid() {
        return courseid;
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
}
