/*
 * Serializable group of HomeProjectVo items under one type id and type name, all read-only through
 * getters.
 */
package com.app.rsfy.model.bean.javavo;

import java.io.Serializable;
import java.util.List;

public class HomeProjectTypeVo implements Serializable {
    private String typeid;
    private String typeName;
    private List<HomeProjectVo> projectList;

    public String getTypeid() {
        return typeid;
    }

    public String getTypeName() {
        return typeName;
    }

    public List<HomeProjectVo> getProjectList() {
        return projectList;
    }
}
