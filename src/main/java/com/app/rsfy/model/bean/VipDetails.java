package com.app.rsfy.model.bean;

import java.io.Serializable;
import java.util.List;

public class VipDetails {


    /**
     * nickname : 南京市民
     * headimgurl : 66
     * vipmsg : 成为会员，获得所有权益
     * nickvipstatename : 昵称隐显文字
     * memberPrivilegeUrl :
     * inviteCodeUrl :
     * memberShareUrl :
     * memberShareTitle : 这个是邀请好友分享标题描述
     * memberShareDesc : 这个是邀请好友分享内容描述
     * customerVipConfigList : [{"vipid":"01dec698626f47ab","title":"年度会员","content":"购买年度即享有：年度特供礼包一份、 提高官方技术群管理权限、修改成为VIP身份标识","term":"12","unit":"月","amount":"199","endtime":"2019-11-18","starttime":"","updatetime":"2019-10-01 00:00:00","oldamount":"299"},{"vipid":"c4af189a418849af","title":"超级会员","content":"购买超级会员即享有：年度特供礼包一份、 提高官方技术群管理权限、修改成为VIP身份标识，教务指导一次","term":"6","unit":"月","amount":"150","endtime":"2019-10-18","starttime":"","updatetime":"2019-10-01 00:00:00","oldamount":"199"},{"vipid":"cf5c0f3ba0ba4cd3","title":"月度会员","content":"购买超级会员即享有：年度特供礼包一份、 提高官方技术群管理权限、修改成为VIP身份标识","term":"1","unit":"月","amount":"60","endtime":"2019-10-18","starttime":"","updatetime":"2019-10-01 00:00:00","oldamount":"100"}]
     */

    public String nickname;
    public String headimgurl;
    public String vipmsg;
    public String nickvipstatename; //会员昵称显示隐藏文字
    public String memberPrivilegeUrl;
    public String inviteCodeUrl; //邀请码显示地址
    public String memberShareUrl;
    public String memberShareTitle;
    public String memberShareDesc;
    /**
     * Each VipConfig pairs term with unit, e.g. 12 with 月, and all its prices are strings. In the
     * sample oldamount exceeds amount, 299 against 199, a gap of 100.
     */
    public List<VipConfig> customerVipConfigList; //会员等级配置

    public static class VipConfig implements Serializable {
        /**
         * vipid : 01dec698626f47ab
         * title : 年度会员
         * content : 购买年度即享有：年度特供礼包一份、 提高官方技术群管理权限、修改成为VIP身份标识
         * term : 12
         * unit : 月
         * amount : 199
         * endtime : 2019-11-18
         * starttime :
         * updatetime : 2019-10-01 00:00:00
         * oldamount : 299
         */

        public String vipid;
        public String title;
        public String content;
        public String term;
        public String unit;
        public String amount;
        public String endtime;
        /**
         * starttime can be an empty string, as it is in every sample entry.
         */
        public String starttime;
        public String updatetime;
        public String oldamount;
    }
}
