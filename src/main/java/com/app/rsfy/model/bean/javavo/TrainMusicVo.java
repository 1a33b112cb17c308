/*
 * Serializable music entry pairing a title with a file id, both read-only Strings.
 */
package com.app.rsfy.model.bean.javavo;

import java.io.Serializable;

public class TrainMusicVo implements Serializable {
    private String title;
    private String fileid;

    public String getTitle() {
        return title;
    }

    public String getFileid() {
        return fileid;
    }
}
