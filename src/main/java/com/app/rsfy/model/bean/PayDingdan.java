/*
 * Models a payment response: a state string, a message, and the nested payment parameters found
 * under setpay.
 */
package com.app.rsfy.model.bean;

import com.google.gson.annotations.SerializedName;

public class PayDingdan {

    /**
     * state : 1
     * msg : 成功
     * setpay : {"appid":"12345678","partnerid":"12345678","prepayid":"12345678","package":"sign=WXPay","noncestr":"12345678","timestamp":"12345678","sign":"12345678"}
     */

    public String state;
    public String msg;
    public WXPayParams setpay;

    public class WXPayParams {
        /**
         * "appid": "12345678",
         * "partnerid": "12345678",
         * "prepayid": "12345678",
         * "package": "sign=WXPay",
         * "noncestr": "12345678",
         * "timestamp": "12345678",
         * "sign": "12345678"
         */

        public String appid;
        public String partnerid;
        public String prepayid;
        /**
         * The JSON key is package, which is a Java keyword, so Gson maps it onto package_ through
         * this annotation. If the field is renamed without the annotation, it stays null.
         */
        @SerializedName("package")
        public String package_;
        public String noncestr;
        public String timestamp;
        public String sign;
    }
}
