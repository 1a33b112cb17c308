package com.app.rsfy.model.bean;

import com.app.rsfy.model.bean.javavo.ActivityVo;

import java.io.Serializable;

public class ProjectDetailInfo implements Serializable {

//    "activity": {
//        "id": "输出字段",
//                "activitytitle": "活动标题",
//                "image": "活动主图",
//                "startingprice": "活动价格",
//                "activityprice": "活动原价",
//                "status": "活动状态",
//                "signupnumber": "活动参与人数",
//                "activitytime": "活动时间",
//                "digest": "活动简介",
//                "activityaddress": "活动地址",
//                "isonline": "活动是否在线直播 0不是，1是",
//                "activitycontent": "活动内容",
//                "activitylongitude": "活动定位经度",
//                "activitylatitude": "活动定位纬度"
//    },
//    "shareImg": "域名+thewheel.jpg",
//            "shareTitle": "分享标题/剧名称",
//            "shareDesc": "分享描述",
//            "shareUrl": "分享url"

    public String shareImg;
    public String shareTitle;
    public String shareDesc;
    public String shareUrl;
    /**
     * ProjectDetailInfo is Serializable, so Java serialization of a populated instance also needs
     * ActivityVo to be Serializable.
     */
    public ActivityVo activity;
}
