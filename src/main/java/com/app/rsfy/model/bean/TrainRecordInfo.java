/*
 * Models a training record: the overall time and day count, plus a list of trainings, each with
 * its own detail list. Both levels share the id, title, time, icon and dyatime fields.
 */
package com.app.rsfy.model.bean;

import java.io.Serializable;
import java.util.List;

public class TrainRecordInfo implements Serializable {


    /**
     * trainList : [{"id":"f334161da55e41f0","title":"圣殿骑士","time":"00:01","icon":"尾巴.jpg","trainDetailList":[{"id":"8a5dcd6a865b4bb6","title":"移植肝脏都是","time":"00:11","icon":"准备的","dyatime":""}],"dyatime":""}]
     * totalTrainTime :
     * totalTrainTimeDay :
     */

    public String totalTrainTime;
    public String totalTrainTimeDay;
    public List<TrainRecord> trainList;

    public static class TrainRecord implements Serializable {
        /**
         * id : f334161da55e41f0
         * title : 圣殿骑士
         * time : 00:01
         * icon : 尾巴.jpg
         * trainDetailList : [{"id":"8a5dcd6a865b4bb6","title":"移植肝脏都是","time":"00:11","icon":"准备的","dyatime":""}]
         * dyatime :
         */

        public String id;
        public String title;
        public String time;
        public String icon;
        public String dyatime;
        /**
         * The sample has no timeFormat key, so after parsing this field stays null unless it is
         * set later.
         */
        public String timeFormat;
        public List<TrainDetail> trainDetailList;

    }

    /**
     * Has the same fields as TrainRecord minus the nested list, so details do not nest any
     * further.
     */
    public static class TrainDetail implements Serializable {
        /**
         * id : 8a5dcd6a865b4bb6
         * title : 移植肝脏都是
         * time : 00:11
         * icon : 准备的
         * dyatime :
         */

        public String id;
        public String title;
        public String time;
        public String icon;
        public String dyatime;
        public String timeFormat;
    }
}
