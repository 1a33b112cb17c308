/*
 * Wrapper for a list of DynamicTypeVo entries, null until assigned.
 */
package com.app.rsfy.model.bean;

import com.app.rsfy.model.bean.javavo.DynamicTypeVo;

import java.util.List;

public class DynamicTypeInfo {
    public List<DynamicTypeVo> dynamicTypeList;
}
