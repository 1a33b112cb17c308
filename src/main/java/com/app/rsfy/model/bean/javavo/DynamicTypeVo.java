/*
 * Serializable holder for one dynamic type entry: id, image, title, content and comment count, all
 * read-only Strings filled only by deserialization or reflection.
 */
package com.app.rsfy.model.bean.javavo;

import java.io.Serializable;

public class DynamicTypeVo implements Serializable {
    private String id;
    private String img;
    private String title;
    private String content;
    private String commentcount;

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCommentcount() {
        return commentcount;
    }
}
