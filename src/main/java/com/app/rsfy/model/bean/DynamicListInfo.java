/*
 * Wrapper for a list of DynamicVo entries, null until assigned.
 */
package com.app.rsfy.model.bean;

import com.app.rsfy.model.bean.javavo.DynamicVo;

import java.util.List;

public class DynamicListInfo {
    public List<DynamicVo> dynamicList;
}
