/*
 * Serializable holder of two CourseVo lists: collected courses and the customer's own courses.
 */
package com.app.rsfy.model.bean;

import com.app.rsfy.model.bean.javavo.CourseVo;

import java.io.Serializable;
import java.util.List;

public class CourseMy implements Serializable{
    public List<CourseVo> customerCourseCollectionList;
    public List<CourseVo> customerCourseList;
}
