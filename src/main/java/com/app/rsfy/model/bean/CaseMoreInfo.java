/*
 * Serializable wrapper for a list of ProjectVo entries, null until assigned.
 */
package com.app.rsfy.model.bean;

import com.app.rsfy.model.bean.javavo.ProjectVo;

import java.io.Serializable;
import java.util.List;

public class CaseMoreInfo implements Serializable{
    public List<ProjectVo> projectList;
}
