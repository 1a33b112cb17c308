/*
 * Serializable course entry with a public courseid and read-only image, title and last train time
 * Strings.
 */
package com.app.rsfy.model.bean.javavo;

import java.io.Serializable;

public class RCustomerCourseVo implements Serializable {
    public String courseid;
    private String img;
    private String title;
    private String lastTrainTime;

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getLastTrainTime() {
        return lastTrainTime;
    }
}
