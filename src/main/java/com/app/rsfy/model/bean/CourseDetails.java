/*
 * Serializable wrapper holding a single CourseVo, null until assigned.
 */
package com.app.rsfy.model.bean;

import com.app.rsfy.model.bean.javavo.CourseVo;

import java.io.Serializable;

public class CourseDetails implements Serializable{
    public CourseVo course;
}
