package com.app.rsfy.model.bean;

//"headimgurl": "头像URL",
//        "nickname": "昵称",
//        "totalTrainTime": "总训练时长 时分格式",
//        "totalTrainTimeDay": "总训练第几天"
public class TieziCustom {
    public String headimgurl; //头像url
    public String nickname; //昵称
    public String totalTrainTime; //总训练时长     时分格式
    /**
     * This is a day count held as text, so parse it before comparing numerically.
     */
    public String totalTrainTimeDay; //总训练第几天
}
