/*
 * Detail response holding one DynamicVo, its DynamicTypeVo and the description, image, title and
 * URL used for sharing.
 */
package com.app.rsfy.model.bean;

import com.app.rsfy.model.bean.javavo.DynamicTypeVo;
import com.app.rsfy.model.bean.javavo.DynamicVo;

public class DynamicInfo {
    public DynamicTypeVo dynamicType;
    public DynamicVo dynamic;
    public String shareDesc;
    public String shareImg;
    public String shareTitle;
    public String shareUrl;
}
