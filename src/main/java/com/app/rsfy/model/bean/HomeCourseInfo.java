/*
 * Serializable wrapper for a list of HomeCourseTypeVo entries.
 */
package com.app.rsfy.model.bean;

import com.app.rsfy.model.bean.javavo.HomeCourseTypeVo;

import java.io.Serializable;
import java.util.List;

public class HomeCourseInfo implements Serializable{
    public List<HomeCourseTypeVo> courseTypeList;
}
