/*
 * Holds share data: nickname and avatar, total and per-type training times, an exceed ratio, and
 * share and download image fields, all as strings.
 */
package com.app.rsfy.model.bean;

import java.io.Serializable;

public class TrainShareInfo implements Serializable {
    public String nickname; //昵称
    public String headimgurl; //头像
    public String totalTrainTime; //总训练时长 时分格式
    public String totalTrainTimeDay; //总训练第几天
    public String exceedRatio; //超过百分比
    public String lajinTrainTime; //拉筋训练时长
    public String paidaTrainTime; //拍打训练时长
    public String shareurl2x;
    public String downloadImg;
}
