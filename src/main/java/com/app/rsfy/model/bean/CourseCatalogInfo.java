/*
 * Serializable course response holding a CourseVo, its catalog entries and a VideoConfig with
 * three string values.
 */
package com.app.rsfy.model.bean;

import com.app.rsfy.model.bean.javavo.CourseVo;
import com.app.rsfy.model.bean.javavo.RCourseCatalogVo;

import java.io.Serializable;
import java.util.List;

public class CourseCatalogInfo implements Serializable{
    public CourseVo course;
    public List<RCourseCatalogVo> courseCatalog;
    public VideoConfig videoConfig;

    /**
     * Non-static inner class, so serializing it also writes its enclosing CourseCatalogInfo, which
     * is Serializable as well.
     */
    public class VideoConfig implements Serializable {
        public String akId;
        public String akSecret;
        public String scuToken;
    }
}
