/*
 * Order detail response combining one order, its delivery address and its coupon.
 */
package com.app.rsfy.model.bean;

public class DingdanDetail {
        public DingdanInfo.Memberorder mallorder;
        public CustomerAddressInfo.CustomerAddress mallOrderAddress;
        public YouhuiquanInfo mallUserCoupon;
}
