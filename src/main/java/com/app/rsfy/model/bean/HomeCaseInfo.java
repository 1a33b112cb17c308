/*
 * Serializable wrapper for a list of HomeProjectTypeVo entries.
 */
package com.app.rsfy.model.bean;

import com.app.rsfy.model.bean.javavo.HomeProjectTypeVo;

import java.io.Serializable;
import java.util.List;

public class HomeCaseInfo implements Serializable {
    public List<HomeProjectTypeVo> projectTypeList;
}
