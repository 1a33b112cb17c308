/*
 * Models platform statistics as title/value pairs (deal amount, gain amount, operating days), plus
 * a featured headline, a headline list, display images and a disclosure URL. The pair fields and
 * the URL are private with getters and setters, while the headline and image fields are public.
 * Every figure is a string such as "3473.00" and must be parsed before arithmetic.
 */
package com.app.rsfy.model.bean;

import java.io.Serializable;
import java.util.List;

public class PlatFormInfo {


    /**
     * totalDealMoneyTitle : 成交总金额（元）
     * totalDealMoney : 0.00
     * totalGainMoneyTitle : 收益总金额（元）
     * totalGainMoney : 3473.00
     * operationTimeTitle : 平台运营天数（天）
     * operationTime : 32
     * headlines : {"schema":"","image":"trainType.png","content":"增加\u201c关注\u201d 功能，省亦好用"}
     * headlinelist : [{"content":"增加“关注” 功能，省亦好用","schema":"翻越，康复师，健康，心理治疗"}]
     * platformDisplay : [{"imageURL":"","schema":"","content":"fdfdf"}]
     */

    private String totalDealMoneyTitle; //成交总金额标题
    /**
     * Amount text with two decimals in the sample, for example "0.00", so treat it as a decimal
     * value when formatting or comparing.
     */
    private String totalDealMoney; //成交总金额（元）
    private String totalGainMoneyTitle; //总收益金额标题
    private String totalGainMoney; //总收益金额（元）
    private String operationTimeTitle; //平台运营天数标题
    private String operationTime; //平台运营天数（天）
    /**
     * A single featured headline. HeadLine declares only schema and content, so it has no field
     * for the image key shown in the sample.
     */
    public HeadLine headlines; //平台主打
    /**
     * Reuses HeadLine, so each list entry exposes the same schema and content fields as the
     * featured headline.
     */
    public List<HeadLine> headlinelist; //信息披露
    public List<DisplayImage> platformDisplay; //运营风采 imageURL：图片地址；schema：跳转地址；content:标题，可多行显示

    private String infoDisclosureUrl;//信息公开披露

    public String getTotalDealMoneyTitle() {
        return totalDealMoneyTitle;
    }

    public void setTotalDealMoneyTitle(String totalDealMoneyTitle) {
        this.totalDealMoneyTitle = totalDealMoneyTitle;
    }

    public String getTotalDealMoney() {
        return totalDealMoney;
    }

    public void setTotalDealMoney(String totalDealMoney) {
        this.totalDealMoney = totalDealMoney;
    }

    public String getTotalGainMoneyTitle() {
        return totalGainMoneyTitle;
    }

    public void setTotalGainMoneyTitle(String totalGainMoneyTitle) {
        this.totalGainMoneyTitle = totalGainMoneyTitle;
    }

    public String getTotalGainMoney() {
        return totalGainMoney;
    }

    public void setTotalGainMoney(String totalGainMoney) {
        this.totalGainMoney = totalGainMoney;
    }

    public String getOperationTimeTitle() {
        return operationTimeTitle;
    }

    public void setOperationTimeTitle(String operationTimeTitle) {
        this.operationTimeTitle = operationTimeTitle;
    }

    public String getOperationTime() {
        return operationTime;
    }

    public void setOperationTime(String operationTime) {
        this.operationTime = operationTime;
    }

    public String getInfoDisclosureUrl() {
        return infoDisclosureUrl;
    }

    public void setInfoDisclosureUrl(String infoDisclosureUrl) {
        this.infoDisclosureUrl = infoDisclosureUrl;
    }

    /**
     * This is a static nested class, so it can be created without a PlatFormInfo instance.
     */
    public static class HeadLine {
        /**
         * schema :
         * image : trainType.png
         * content : 增加“关注” 功能，省亦好用
         */

        private String schema;
        private String content;

        public String getSchema() {
            return schema;
        }

        public void setSchema(String schema) {
            this.schema = schema;
        }


        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * A public-field holder for one display item. It is kept separate from HeadLine because it
     * adds an image address.
     */
    public static class DisplayImage implements Serializable {
        public String imageURL;
        public String schema;
        public String content;
    }
}
