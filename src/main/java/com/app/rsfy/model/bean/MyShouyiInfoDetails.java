/*
 * Models an earnings history as a list of entries, each with a title, amount, payment type code,
 * description and display time. All of them are strings.
 */
package com.app.rsfy.model.bean;

import java.io.Serializable;
import java.util.List;

public class MyShouyiInfoDetails implements Serializable {


    /**
     * drpDetailList : [{"title":"领取代言收益¥1尾款打款","amount":"1","paytype":"3","content":"【呼吸训练】代言时间2019-12-10~2019-12-11，代言期间成功支付2人","updatetime":"12-12 10:32"},{"title":"领取代言收益¥2.85尾款打款","amount":"2.85","paytype":"3","content":"【我用产品点击】代言时间2019-12-09~2019-12-11，代言期间成功支付2人","updatetime":"12-12 10:32"},{"title":"领取代言收益¥1.98尾款打款","amount":"1.98","paytype":"3","content":"【介绍】代言时间2019-12-05~2019-12-11，代言期间成功支付8人","updatetime":"12-12 10:32"},{"title":"领取代言收益¥2.58尾款打款","amount":"2.58","paytype":"3","content":"【生物反馈】代言时间2019-12-01~2019-12-11，代言期间成功支付1人","updatetime":"12-12 10:32"},{"title":"酬金提现¥10","amount":"10","paytype":"2","content":"酬金提现","updatetime":"12-11 18:16"},{"title":"领取代言收益¥1.7尾款打款","amount":"1.7","paytype":"3","content":"【放松训练】代言时间2019-12-03~2019-12-11，代言期间成功支付0人","updatetime":"12-11 16:47"},{"title":"领取代言收益¥97尾款打款","amount":"97","paytype":"3","content":"【身体扫描】代言时间2019-01-01~2019-12-11， 代言期间成功支付48人","updatetime":"2019-12-11 11:13"}]
     */

    public List<DrpDetail> drpDetailList;

    public static class DrpDetail implements Serializable {
        /**
         * title : 领取代言收益¥1尾款打款
         * amount : 1
         * paytype : 3
         * content : 【呼吸训练】代言时间2019-12-10~2019-12-11，代言期间成功支付2人
         * updatetime : 12-12 10:32
         */

        public String title;
        /**
         * The amount is decimal text, such as "2.85" in the sample, so parse it as a decimal
         * rather than an integer.
         */
        public String amount;
        /**
         * Type code kept as a string. In the sample, "3" goes with the payout titles and "2" with
         * the single withdrawal entry.
         */
        public String paytype;
        public String content;
        /**
         * The format varies in the sample: some entries have a year and some do not, so one date
         * pattern will not fit every entry.
         */
        public String updatetime;
    }
}
