/*
 * Serializable response that holds one ProjectVo plus the description, image, title and URL used
 * for sharing it.
 */
package com.app.rsfy.model.bean;

import com.app.rsfy.model.bean.javavo.ProjectVo;

import java.io.Serializable;

public class CaseDetails implements Serializable{
    public ProjectVo project;
    public String shareDesc;
    public String shareImg;
    public String shareTitle;
    public String shareUrl;
}
