/*
 * Serializable page of orders. Each Memberorder holds money amounts, times, status, payment,
 * express and address fields, all as strings, plus its item list. Each MallOrderItem records
 * quantity, prices, product name and image, and the chosen product property.
 */
package com.app.rsfy.model.bean;

import java.io.Serializable;
import java.util.List;

public class DingdanInfo implements Serializable{
    public List<Memberorder> memberorders;
    /**
     * A page count as a string; callers must parse it before comparing it with a page number.
     */
    public String totalpages;

    public class Memberorder implements Serializable{
        public String postagemoney;
        public String expresscompany;
        public String closetime;
        public String sendtime;
        public String remark;
        public String endtime;
        public String paymenttype;
        public String expressnumber;
        public String status;
        public String couponmoney;
        public String productmoney;
        public String paymentmoney;
        public String orderno;
        public String orderaddressid;
        public String paymenttime;
        /**
         * Items of this order; MallOrderItem.orderno repeats the order number.
         */
        public List<MallOrderItem> mallOrderItemVos;
    }

    public class MallOrderItem implements Serializable{
        public String id;
        public String quantity;
        public String productid;
        public String totalprice;
        public String unitprice;
        public String orderno;
        public String productname;
        public String image;
        /**
         * The property entry from MallProductInfo chosen for this item.
         */
        public MallProductInfo.ProColor mallProductProp;
    }
}
