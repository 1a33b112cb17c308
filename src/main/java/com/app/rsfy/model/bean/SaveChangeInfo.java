/*
 * Pairs a body-change key with its value; both are strings.
 */
package com.app.rsfy.model.bean;

public class SaveChangeInfo {

    public String key; //身体变化保存的key（'weigh','bloodpressure'，'bloodsugar'，'problem','trainchange'）
    public String value;
}
