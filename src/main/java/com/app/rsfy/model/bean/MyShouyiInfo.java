/*
 * Models a user's accumulated earnings: a total amount with its description text, plus a
 * per-course list in which each course carries its own amount and collection count. All of these
 * values are strings.
 */
package com.app.rsfy.model.bean;

import java.io.Serializable;
import java.util.List;

public class MyShouyiInfo implements Serializable {


    /**
     * courseList : [{"courseid":"4e959d0343324570","title":"介绍","img":"234567.jpg","collectioncount":"0","amount":"0"},{"courseid":"fe5048661e384d49","img":"未标题-1.png","title":"呼吸训练","collectioncount":"0","amount":"0"},{"courseid":"3ad1c63339e84513","img":"啧啧啧.png","title":"放松训练","collectioncount":"0","amount":"0"},{"courseid":"f5258693035647c6","img":"生物反馈.png","title":"生物反馈","collectioncount":"0","amount":"0"},{"courseid":"7b23b8af674946a9","img":"j.png","title":"身体扫描","collectioncount":"0","amount":"0"},{"courseid":"a04e57925a434e45","img":"宋体.png","title":"宋体","collectioncount":"0","amount":"0"}]
     * amount : 0
     */
    public String incomeDesc; //累计收益描述
    public String amount; //累计收益(元)
    /**
     * Per-course breakdown. Nothing here ties the top-level amount to the sum of these entries'
     * amounts.
     */
    public List<CourseList> courseList;

    public static class CourseList implements Serializable {
        /**
         * courseid : 4e959d0343324570
         * title : 介绍
         * img : 234567.jpg
         * collectioncount : 0
         * amount : 0
         */

        public String courseid;
        public String title;
        public String img;
        public String collectioncount;
        /**
         * Holds this course's own amount as a string, like the top-level total, so parse it before
         * doing any arithmetic.
         */
        public String amount;
    }
}
