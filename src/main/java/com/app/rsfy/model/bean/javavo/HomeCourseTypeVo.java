/*
 * Serializable group of courses under one type id and name, holding both a public courseList of
 * CourseVo and a read-only list of HomeCourseVo items.
 */
package com.app.rsfy.model.bean.javavo;

import java.io.Serializable;
import java.util.List;

public class HomeCourseTypeVo implements Serializable {
    public List<CourseVo> courseList;
    private String typeid;
    private String typeName;
    private List<HomeCourseVo> homeCourseList;

    public String getTypeid() {
        return typeid;
    }

    public String getTypeName() {
        return typeName;
    }

    public List<HomeCourseVo> getHomeCourseList() {
        return homeCourseList;
    }
}
