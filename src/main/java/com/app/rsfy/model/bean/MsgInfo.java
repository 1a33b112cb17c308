/*
 * Models a list of user messages. Each entry is a flat record of strings: message id, title,
 * image, sender avatar and nickname, read flag, body text and update time.
 */
package com.app.rsfy.model.bean;

import java.util.List;

public class MsgInfo {


    /**
     * messageUserList : [{"customerid":"b958596c856b6424","msgid":"29","title":"注册成功","img":"搜索内容.jpg","headimgurl":"","nickname":"","function":"","isread":"0","content":"欢迎进入\u201c翻越心理康复工程\u201d，这里是您的症状康复助手。在这里您会的到：系统的心理干预课程、时刻互助的社群、同类医生的点评解答、专业的治疗指导。\r\n\r\n在这里，您可以专注您的身心康复，其它的交给我们来做。","updatetime":"2019-12-10 14:40:00"}]
     */

    public List<MessageUser> messageUserList;

    /**
     * This is a non-static inner class, so building one with new requires an enclosing MsgInfo
     * instance.
     */
    public class MessageUser {
        /**
         * customerid : b958596c856b6424
         * msgid : 29
         * title : 注册成功
         * img : 搜索内容.jpg
         * headimgurl :
         * nickname :
         * function :
         * isread : 0
         * content : 欢迎进入“翻越心理康复工程”，这里是您的症状康复助手。在这里您会的到：系统的心理干预课程、时刻互助的社群、同类医生的点评解答、专业的治疗指导。

         在这里，您可以专注您的身心康复，其它的交给我们来做。
         * updatetime : 2019-12-10 14:40:00
         */

        public String customerid;
        public String msgid;
        public String title;
        public String img;
        public String headimgurl;
        public String nickname;
        public String function;
        /**
         * The read state is kept as a string, shown as "0" in the sample, so compare it against a
         * string and not a number.
         */
        public String isread;
        public String content;
        public String updatetime;
    }
}
