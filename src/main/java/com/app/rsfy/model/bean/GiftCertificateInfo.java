/*
 * Serializable gift certificate record whose fields are all strings exposed through plain getters
 * and setters. None of the accessors parse, check or convert anything.
 */
package com.app.rsfy.model.bean;

import java.io.Serializable;

/**
 * 描述：礼品券实体类
 */
public class GiftCertificateInfo implements Serializable{

    private String couponsFreeIndex;
    /**
     * The used state is stored as a string, so callers compare text values rather than a boolean.
     */
    private String isUse;
    /**
     * The amount stays text; arithmetic on it needs parsing first, and a null or non-numeric value
     * will fail there.
     */
    private String couponsAmount;
    private String couponsName;
    /**
     * The end time is kept as received, with no date parsing, so ordering or expiry checks belong
     * to callers.
     */
    private String endTime;
    private String couponsType;
    private String note;
    private String useNote;

    public String getCouponsFreeIndex() {
        return couponsFreeIndex;
    }

    public void setCouponsFreeIndex(String couponsFreeIndex) {
        this.couponsFreeIndex = couponsFreeIndex;
    }

    public String getIsUse() {
        return isUse;
    }

    public void setIsUse(String isUse) {
        this.isUse = isUse;
    }

    public String getCouponsAmount() {
        return couponsAmount;
    }

    public void setCouponsAmount(String couponsAmount) {
        this.couponsAmount = couponsAmount;
    }

    public String getCouponsName() {
        return couponsName;
    }

    public void setCouponsName(String couponsName) {
        this.couponsName = couponsName;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCouponsType() {
        return couponsType;
    }

    public void setCouponsType(String couponsType) {
        this.couponsType = couponsType;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getUseNote() {
        return useNote;
    }

    public void setUseNote(String useNote) {
        this.useNote = useNote;
    }
}
