/*
 * Models a comment list in which each comment is one Pinglun record, holding author, source,
 * parent id, text, counts and time as strings. Replies sit one level down: a top-level comment's
 * parentcommentList holds Pinglun entries whose parentcommentid equals that comment's id. Because
 * Pinglun refers to its own type, one class describes both levels.
 */
package com.app.rsfy.model.bean;

import java.io.Serializable;
import java.util.List;

public class PinglunInfo {


    /**
     * commentList : [{"id":"dd8e06b6d1194f48","customernickname":"","customerid":"c4aa83b6daa74939","sourceid":"40f6431246e14bce","parentcommentid":"0","content":"#54465454546","commentcount":"0","praisecount":"0","isrecommend":"0","updatetime":"刚刚","customerheadimgurl":"","parentcommentList":[]},{"id":"e117d9dcb729459a","customernickname":"","customerid":"c4aa83b6daa74939","sourceid":"40f6431246e14bce","parentcommentid":"0","content":"#44465465","commentcount":"0","praisecount":"0","isrecommend":"0","updatetime":"刚刚","customerheadimgurl":"","parentcommentList":[{"id":"c025ee46ae06432d","customernickname":"","customerid":"c4aa83b6daa74939","sourceid":"40f6431246e14bce","parentcommentid":"e117d9dcb729459a","content":"第二楼","commentcount":"0","praisecount":"0","isrecommend":"0","updatetime":"刚刚","customerheadimgurl":""},{"id":"2d6c0bc47fbb4c28","customernickname":"","customerid":"c4aa83b6daa74939","sourceid":"40f6431246e14bce","parentcommentid":"e117d9dcb729459a","content":"第二楼2","commentcount":"0","praisecount":"0","isrecommend":"0","updatetime":"刚刚","customerheadimgurl":""}]}]
     * msg : 成功
     * code : 01234567
     * state : 1
     */
    public List<Pinglun> commentList; //评论列表

    /**
     * This is a non-static inner class, so creating one with new requires an enclosing PinglunInfo
     * instance.
     */
    public class Pinglun implements Serializable {
        /**
         * id : dd8e06b6d1194f48
         * customernickname :
         * customerid : c4aa83b6daa74939
         * sourceid : 40f6431246e14bce
         * parentcommentid : 0
         * content : #54465454546
         * commentcount : 0
         * praisecount : 0
         * isrecommend : 0
         * updatetime : 刚刚
         * customerheadimgurl :
         * parentcommentList : [{"id":"c025ee46ae06432d","customernickname":"","customerid":"c4aa83b6daa74939","sourceid":"40f6431246e14bce","parentcommentid":"e117d9dcb729459a","content":"第二楼","commentcount":"0","praisecount":"0","isrecommend":"0","updatetime":"刚刚","customerheadimgurl":""},{"id":"2d6c0bc47fbb4c28","customernickname":"","customerid":"c4aa83b6daa74939","sourceid":"40f6431246e14bce","parentcommentid":"e117d9dcb729459a","content":"第二楼2","commentcount":"0","praisecount":"0","isrecommend":"0","updatetime":"刚刚","customerheadimgurl":""}]
         */

        public String id;
        public String customernickname;
        public String customerid;
        public String sourceid;
        /**
         * Id of the comment this one replies to. In the sample, top-level comments carry "0" and
         * replies carry their parent's id.
         */
        public String parentcommentid;
        public String content;
        public String commentcount;
        public String praisecount;
        public String isrecommend;
        /**
         * Holds display text, not a timestamp. The sample holds a relative phrase meaning just
         * now, so it cannot be parsed as a date.
         */
        public String updatetime;
        public String customerheadimgurl;
        /**
         * Replies to this comment. The nested replies in the sample have no such key, so on them
         * this list stays null rather than empty.
         */
        public List<Pinglun> parentcommentList;
    }
}
