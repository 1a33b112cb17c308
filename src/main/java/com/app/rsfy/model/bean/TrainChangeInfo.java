/*
 * Models a list of training-change records. Each TrainChange keeps the latest weight, blood
 * pressure, blood sugar and problem text as flat fields. It repeats them inside
 * trainChangeDetailList as name/value pairs keyed by field name, alongside extra entries that have
 * no flat field. All values are strings, so numbers must be parsed before charting or comparison.
 */
package com.app.rsfy.model.bean;

import java.io.Serializable;
import java.util.List;

public class TrainChangeInfo implements Serializable {


    /**
     * trainChangeList : [{"id":"performi","weight":"67","bloodpressure":"120/80","bloodsugar":"4.5","problem":"睡眠改善了，能睡6个小时","updatetime":"12-04 16:49","trainid":"2e61a18995d845de","trainChangeDetailList":[{"name":"weight","value":"67","updatetime":"12-04 16:49"},{"name":"bloodpressure","value":"120/80","updatetime":"12-04 16:49"},{"name":"bloodsugar","value":"4.5","updatetime":"12-04 16:49"},{"name":"x-axis","value":"可以参考用户自己体重（历史第一次输入的体重），然后取值范围是（体重*0.8到体重*1.2）。","updatetime":"12-04 16:49"},{"name":"currenttime","value":"2019-12-01 00:00:00","updatetime":"12-04 16:49"},{"name":"data","value":"60，60，60，60，60，67，67","updatetime":"12-04 16:49"},{"name":"problem","value":"睡眠改善了，能睡6个小时","updatetime":"12-04 16:49"}]},{"id":"health","weight":"62","bloodpressure":"120/81","bloodsugar":"4.5","problem":"药物改变了颜色和使用方式（泡水之后服用），医生看我状态很不错","updatetime":"12-05 16:50","trainid":"e68439c2198140c3","trainChangeDetailList":[{"name":"weight","value":"62","updatetime":"12-05 16:50"},{"name":"bloodpressure","value":"120/81","updatetime":"12-05 16:50"},{"name":"bloodsugar","value":"4.5","updatetime":"12-05 16:50"},{"name":"x-axis","value":"可以参考用户自己体重（历史第一次输入的体重），然后取值范围是（体重*0.8到体重*1.2）。","updatetime":"12-05 16:50"},{"name":"currenttime","value":"2019-12-01 00:00:00","updatetime":"12-05 16:50"},{"name":"data","value":"60，60，60，60，60，67，67","updatetime":"12-05 16:50"},{"name":"problem","value":"药物改变了颜色和使用方式（泡水之后服用），医生看我状态很不错","updatetime":"12-05 16:50"}]},{"id":"traintype","weight":"61","bloodpressure":"120/80","bloodsugar":"4.2","problem":"好不容易挂上儿科","updatetime":"12-05 11:30","trainid":"601ec845650e4224","isSelected":1,"trainChangeDetailList":[{"name":"weight","value":"61","updatetime":"12-05 11:30"},{"name":"bloodpressure","value":"120/80","updatetime":"12-05 11:30"},{"name":"bloodsugar","value":"4.2","updatetime":"12-05 11:30"},{"name":"x-axis","value":"可以参考用户自己体重（历史第一次输入的体重），然后取值范围是（体重*0.8到体重*1.2）。","updatetime":"12-05 11:30"},{"name":"currenttime","value":"2019-12-01 00:00:00","updatetime":"12-05 11:30"},{"name":"data","value":"60，60，60，60，60，67，67","updatetime":"12-05 11:30"},{"name":"problem","value":"好不容易挂上儿科","updatetime":"12-05 11:30"}]}]
     * msg : 成功
     * code : 01234567
     * state : 1
     */

    public List<TrainChange> trainChangeList;

    /**
     * In the sample, id is a word rather than a generated key, and trainid holds the separate
     * identifier. The sample's isSelected key has no field here.
     */
    public static class TrainChange implements Serializable {
        /**
         * id : performi
         * weight : 67
         * bloodpressure : 120/80
         * bloodsugar : 4.5
         * problem : 睡眠改善了，能睡6个小时
         * updatetime : 12-04 16:49
         * trainid : 2e61a18995d845de
         * trainChangeDetailList : [{"name":"weight","value":"67","updatetime":"12-04 16:49"},{"name":"bloodpressure","value":"120/80","updatetime":"12-04 16:49"},{"name":"bloodsugar","value":"4.5","updatetime":"12-04 16:49"},{"name":"x-axis","value":"可以参考用户自己体重（历史第一次输入的体重），然后取值范围是（体重*0.8到体重*1.2）。","updatetime":"12-04 16:49"},{"name":"currenttime","value":"2019-12-01 00:00:00","updatetime":"12-04 16:49"},{"name":"data","value":"60，60，60，60，60，67，67","updatetime":"12-04 16:49"},{"name":"problem","value":"睡眠改善了，能睡6个小时","updatetime":"12-04 16:49"}]
         */

        public String id;
        public String weight;
        /**
         * Systolic and diastolic values joined by a slash, as in "120/80". Split on the slash
         * before parsing, since the whole string is not one number.
         */
        public String bloodpressure;
        public String bloodsugar;
        public String problem;
        public String updatetime;
        public String trainid;
        /**
         * Detail entries keyed by name. In the sample they cover weight, bloodpressure, bloodsugar
         * and problem, plus x-axis, currenttime and data. The x-axis text describes a range of 0.8
         * to 1.2 times the first recorded weight, so a first weight of 60 gives 48 to 72.
         */
        public List<TrainChangeDetail> trainChangeDetailList;
    }

    /**
     * One name/value pair, where name selects which measurement the value belongs to. The id field
     * is declared although the sample entries carry no id key.
     */
    public static class TrainChangeDetail implements Serializable {
        /**
         * name : weight
         * value : 67
         * updatetime : 12-04 16:49
         */

        public String name;
        /**
         * For name data the value is a list like "60，60，60，60，60，67，67" separated by full-width
         * commas. Splitting on an ASCII comma therefore returns the whole string as a single
         * piece.
         */
        public String value;
        public String updatetime;
        public String id;
    }
}
