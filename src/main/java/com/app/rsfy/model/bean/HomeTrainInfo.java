/*
 * Serializable training-home response. It bundles lists of activities, customer courses, home
 * courses, home projects and train types with one CustomerTrain summary.
 */
package com.app.rsfy.model.bean;

import com.app.rsfy.model.bean.javavo.ActivityVo;
import com.app.rsfy.model.bean.javavo.HomeCourseVo;
import com.app.rsfy.model.bean.javavo.HomeProjectVo;
import com.app.rsfy.model.bean.javavo.RCustomerCourseVo;
import com.app.rsfy.model.bean.javavo.TrainTypeVo;

import java.io.Serializable;
import java.util.List;

public class HomeTrainInfo implements Serializable{
    public List<ActivityVo> activityList;
    public List<RCustomerCourseVo> customerCourseList;
    public CustomerTrain customerTrain;
    public List<HomeCourseVo> homeCourseList;
    public List<HomeProjectVo> homeProjectList;
    public List<TrainTypeVo> trainTypeList;

    /**
     * Static nested summary whose total train time and course count are both strings and need
     * parsing before any arithmetic.
     */
    public static class CustomerTrain implements Serializable {
        public String totalTrainTime;
        public String customerCourseCount;
    }
}
