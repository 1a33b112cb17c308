/*
 * Models the training-type list together with a share URL, title and description, a second share
 * URL field, and the total training time. Each list entry is a TrainTypeVo, and every scalar field
 * is a string.
 */
package com.app.rsfy.model.bean;

import com.app.rsfy.model.bean.javavo.TrainTypeVo;

import java.io.Serializable;
import java.util.List;

public class TrainTypeInfo implements Serializable {


    /**
     * trainTypeList : [{"trainid":"2460567310ac4cca","traintitle":"失眠","icon":"跃熊.jpg","tabList":[{"id":"e7ca289b1f2a419c","tabname":"训练动态","tabtype":1},{"id":"63b0c79ee7f144eb","tabname":"乐于分享","tabtype":2},{"id":"a4f644ae12b64265","tabname":"公益","tabtype":3}],"insttitle":"电影释放","acount":"替换","ncount":"的撒","insticon":"电脑","curdays":"87","totaldays":"29","nsttitle":"大幅刹车","perioddays":"4","trainFreq":"54"},{"trainid":"56ddab7fcb8549dd","traintitle":"阿尔茨海默症","icon":"白蛇传.jpg","tabList":[{"id":"539a39e995a041e4","tabname":"训练动态","tabtype":1},{"id":"8fab92b0221f47b4","tabname":"乐于分享","tabtype":2},{"id":"f76b0c3f328242c6","tabname":"公益","tabtype":3}],"insttitle":"的","acount":"呼出","ncount":"诶","insticon":"化疗","curdays":"72","totaldays":"0","nsttitle":"贷2","perioddays":"7","trainFreq":"5"},{"trainid":"73a6bee85c644a30","traintitle":"精神分裂症","icon":"测试测试.jpg","tabList":[{"id":"cbbb55497d7940b4","tabname":"训练动态","tabtype":1},{"id":"ab59e07ac6b641a8","tabname":"乐于分享","tabtype":2},{"id":"f9b52916df144bf4","tabname":"公益","tabtype":3}],"insttitle":"表","acount":"然并","ncount":"提起","insticon":"95","curdays":"86","totaldays":"16","nsttitle":"5","perioddays":"8","trainFreq":"5"},{"trainid":"b9c5ca86eb3d41b7","traintitle":"重度抑郁症","icon":"尾巴.jpg","tabList":[{"id":"b8f21d207b444661","tabname":"训练动态","tabtype":1},{"id":"91574df661994ad7","tabname":"乐于分享","tabtype":2},{"id":"047f36c3f4ec465f","tabname":"公益","tabtype":3}],"insttitle":"11235","acount":"2","ncount":"下来","insticon":"","curdays":"76","totaldays":"19","nsttitle":"电","perioddays":"29","trainFreq":"6"}]
     * totalTrainTime :
     */

    public String shareUrl;
    public String shareTitle;
    public String shareDesc;
    /**
     * The sample leaves this empty, so it can arrive as an empty string rather than null.
     */
    public String totalTrainTime;
    /**
     * Kept as a separate field next to shareUrl. The same name also appears in TrainShareInfo.
     */
    public String shareurl2x;
    /**
     * The sample entries carry trainid, traintitle, icon, a tabList of three tabs with tabtype 1
     * to 3, and day counters such as curdays and totaldays sent as strings.
     */
    public List<TrainTypeVo> trainTypeList;
}
