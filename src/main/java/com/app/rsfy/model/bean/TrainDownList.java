package com.app.rsfy.model.bean;

import com.app.rsfy.model.bean.javavo.HomeCourseVo;

import java.io.Serializable;
import java.util.List;

public class TrainDownList implements Serializable {
    /**
     * Both lists use HomeCourseVo, so a change to that class affects course entries and dynamic
     * type entries alike.
     */
    public List<HomeCourseVo> courseList; //下载课程列表
    public List<HomeCourseVo> dynamicTypeList; //下载动态  tab列表
//    {
//        "courseList": [{
//        "courses": "课程名称",
//                "courseid": "课程ID",
//                "image": "课程封面",
//                "duration": "时间|时长",
//                "taffId": "老师ID",
//                "taffImage": "老师头像",
//                "taffName": "老师名称",
//                "coursestatus": "训练状态：0未训练，1正在训练",
//                "coursetype": "课程的类型:1是训练中，2以往课程",
//                "isdown": "是否下载，大于0下载",
//                "speed": "速度",
//                "downinfo": "下载信息",
//                "activityid": "课程活动中心id",
//                "coursetime": "课程时间",
//                "videourl": "职业测评测试地址"
//    }
//  ],
//        "dynamicList": [{
//        "courseid": "课程ID",
//                "courses": "课程名称",
//                "dynamicId": "训练动态ID",
//                "dynamicTypeId": "训练动态类型ID",
//                "isdown": "是否下载",
//                "speed": "下载速度",
//                "downinfo": "下载完成信息"
//    }
//  ],
//        "dynamicTypeList": [{
//        "dynamicTypeId": "训练 动态类型ID",
//                "dynamicType": "训练动态类型",
//                "dynamicTypeCount": "训练 动态类型 总个数"，
//    }
//  ]
}
