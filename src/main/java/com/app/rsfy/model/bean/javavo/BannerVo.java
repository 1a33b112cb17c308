/*
 * Serializable banner entry pairing an image with a url; only the image can be replaced after
 * creation.
 */
package com.app.rsfy.model.bean.javavo;

import java.io.Serializable;

public class BannerVo implements Serializable {
    private String image;
    private String url;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }
}
