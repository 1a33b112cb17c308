/*
 * Serializable wrapper around one image String, with a getter and a setter.
 */
package com.app.rsfy.model.bean.javavo;

import java.io.Serializable;

public class RDynamicImgVo implements Serializable {
    private String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
