/*
 * Models a message-center list of flat message records, each with an id, content, avatar,
 * nickname, type code and update time as strings.
 */
package com.app.rsfy.model.bean;

import java.util.List;

//消息中心详情
/**
 * messageUserList : [{"id":"推送表id，唯一识别码","content":"正常消息内容，活动自动回复内容","headimgurl":"系统消息的头像，其他消息默认头像","nickname":"系统消息昵称，其他消息可为空，自动回复消息昵称为admin","type":"1系统消息，2活动消息，2自动回复消息","updatetime":"12-08 16:48"}]
 */
public class ZiXunMsg {
    public List<MessageUser> messageUserList;

    /**
     * This is a non-static inner class, so new requires an enclosing ZiXunMsg instance.
     */
    public class MessageUser {
        public String id;
        public String content;
        public String headimgurl;
        public String nickname;
        public String type; //1系统消息，2活动消息，2自动回复消息
        public String updatetime;
    }
}
