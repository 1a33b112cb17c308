/*
 * Models a user's coupon list. Each Coupons entry describes one held coupon: id, description, face
 * value, status code, title, threshold amount, validity window and order number, all as strings.
 */
package com.app.rsfy.model.bean;

import java.io.Serializable;
import java.util.List;

public class YouhuiquanInfo implements Serializable {


    /**
     * coupons : [{"customercouponid":"064aaa0c34ad4dc3","coupondescription":"满10000可用","facevalue":"9999","couponstatus":"0","coupontitle":"120活动","reachamount":"10000","starttime":"2017-10-12 17:08:43","endtime":"2017-10-22 17:08:44","orderno":"0"},{"customercouponid":"33a71dfe648c49f0","coupondescription":"满1可用","facevalue":"9999","couponstatus":"2","coupontitle":"优惠券3","reachamount":"1","starttime":"2017-10-12 17:08:43","endtime":"2017-10-20 17:08:44","orderno":"8"},{"customercouponid":"51fe6b3e9a2f4cdf","coupondescription":"满9999万可用","facevalue":"123424","couponstatus":"2","coupontitle":"优惠券","reachamount":"99990000","starttime":"2017-10-12 17:08:44","endtime":"2017-10-18 17:08:44","orderno":"6"},{"customercouponid":"adaeb238dc984128","coupondescription":"满5可用","facevalue":"111","couponstatus":"2","coupontitle":"优惠券2","reachamount":"5","starttime":"2017-10-12 17:08:43","endtime":"2017-10-20 17:08:44","orderno":"16"},{"customercouponid":"e1c5799d06a74ba8","coupondescription":"满10可用","facevalue":"99","couponstatus":"2","coupontitle":"优惠券1","reachamount":"10","starttime":"2017-10-12 17:08:43","endtime":"2017-10-21 17:08:44","orderno":"9"},{"customercouponid":"fc9bc89e5de14273","coupondescription":"满7可用","facevalue":"100","couponstatus":"0","coupontitle":"验证码优惠券","reachamount":"7","starttime":"2017-10-12 17:08:44","endtime":"2017-10-19 17:08:44","orderno":"0"}]
     */

    public List<Coupons> coupons;

    /**
     * This is a non-static inner class, so creating one with new requires an enclosing
     * YouhuiquanInfo instance.
     */
    public class Coupons implements Serializable {
        /**
         * customercouponid : 064aaa0c34ad4dc3
         * coupondescription : 满10000可用
         * facevalue : 9999
         * couponstatus : 0
         * coupontitle : 120活动
         * reachamount : 10000
         * starttime : 2017-10-12 17:08:43
         * endtime : 2017-10-22 17:08:44
         * orderno : 0
         */

        public String customercouponid;
        public String coupondescription;
        public String facevalue;
        /**
         * Status code kept as a string. The sample uses "0" and "2", and this class does not
         * define what either value means.
         */
        public String couponstatus;
        public String coupontitle;
        /**
         * The minimum spend, as text. For example, the entry described as usable from 5 has
         * reachamount "5", so parse it to a number before comparing it with an order total.
         */
        public String reachamount;
        /**
         * Start and end are full date-time strings with seconds, unlike the shorter display times
         * in other responses.
         */
        public String starttime;
        public String endtime;
        public String orderno;
    }
}
