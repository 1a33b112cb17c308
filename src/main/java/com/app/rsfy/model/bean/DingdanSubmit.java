/*
 * Result of submitting an order: the order number, usable coupons and the ordered items.
 */
package com.app.rsfy.model.bean;

import java.util.List;

public class DingdanSubmit {
    public String orderno;
    public List<YouhuiquanInfo.Coupons> coupons;
    public List<DingdanInfo.MallOrderItem> orderitems;
}
