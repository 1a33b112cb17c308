/*
 * Serializable course record in which every value, counts and flags included, is kept as a String,
 * so callers parse numbers and compare flag strings themselves. courseid is a public field while
 * the rest are read through getters. The private fields have no setters, so they are filled only
 * by deserialization or reflection.
 */
package com.app.rsfy.model.bean.javavo;

import java.io.Serializable;

public class CourseVo implements Serializable {
    public String courseid;
    private String img;
    private String title;
    private String readcount;
    private String updatetime;
    private String praisecount;
    private String collectioncount;
    private String catalogcount;
    private String content;
    /**
     * The praise, collection, share, pay and allpay flags are Strings, not booleans, and this
     * class does not fix which values mean yes.
     */
    private String ispraise;
    private String iscollection;
    private String isshare;
    private String ispay;
    private String isallpay;
    private String amount;

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getReadcount() {
        return readcount;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public String getPraisecount() {
        return praisecount;
    }

    public String getCollectioncount() {
        return collectioncount;
    }

    public String getCatalogcount() {
        return catalogcount;
    }

    public String getContent() {
        return content;
    }

    public String getIspraise() {
        return ispraise;
    }

    public String getIscollection() {
        return iscollection;
    }

    public String getIsshare() {
        return isshare;
    }

    public String getIspay() {
        return ispay;
    }

    public String getIsallpay() {
        return isallpay;
    }

    public String getAmount() {
        return amount;
    }
}
