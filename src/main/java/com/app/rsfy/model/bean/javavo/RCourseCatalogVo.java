/*
 * Serializable catalog entry of a course: its ids, title, video time, pay, buy and train flags and
 * price behind getters, with the old price and the list of videos as public fields.
 */
package com.app.rsfy.model.bean.javavo;

import java.io.Serializable;
import java.util.List;

public class RCourseCatalogVo implements Serializable {
    public String oldamount;
    public List<CourseVideo> courseVideoList;
    private String rccid;
    private String courseid;
    private String title;
    private String videoTime;
    private String ispay;
    private String isbuy;
    private String amount;
    private String istrain;

    public String getRccid() {
        return rccid;
    }

    public String getCourseid() {
        return courseid;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public String getIspay() {
        return ispay;
    }

    public String getIsbuy() {
        return isbuy;
    }

    public String getAmount() {
        return amount;
    }

    public String getIstrain() {
        return istrain;
    }

    /**
     * One video of the catalog entry, with id, title and file url held as public Strings and no
     * getters.
     */
    public static class CourseVideo implements Serializable {
        public String mVid;
        public String title;
        public String fileurl;
    }
}
