/*
 * Serializable data holder for one activity item, with id, image, title, update time and content
 * behind getters, and the enrol flag and time-to-end as public String fields.
 */
package com.app.rsfy.model.bean.javavo;

import java.io.Serializable;

public class ActivityVo implements Serializable {
    public String isEnroll;
    public String distanceEndTime;
    private String id;
    private String img;
    private String title;
    private String updatetime;
    private String content;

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
}
