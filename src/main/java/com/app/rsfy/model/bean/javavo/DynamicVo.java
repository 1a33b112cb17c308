/*
 * Serializable post record with id, author id, title, content, update time, praise, comment and
 * collection counts and praise and collection flags, all as Strings behind getters, plus a list of
 * image entries.
 */
package com.app.rsfy.model.bean.javavo;

import java.io.Serializable;
import java.util.List;

public class DynamicVo implements Serializable {
    /**
     * Author image and nickname are public fields, written and read directly rather than through
     * getters.
     */
    public String customerimg;
    public String customernickname;
    private String id;
    private String customerid;
    private String title;
    private String content;
    private String updatetime;
    private String praisecount;
    private String commentcount;
    private String collectioncount;
    private String ispraise;
    private String iscollection;
    /**
     * Nothing here sets a default, so the list is null unless the supplied data holds one; each
     * RDynamicImgVo carries one image String.
     */
    private List<RDynamicImgVo> imgList;

    public String getId() {
        return id;
    }

    public String getCustomerid() {
        return customerid;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public String getPraisecount() {
        return praisecount;
    }

    public String getCommentcount() {
        return commentcount;
    }

    public String getCollectioncount() {
        return collectioncount;
    }

    public String getIspraise() {
        return ispraise;
    }

    public String getIscollection() {
        return iscollection;
    }

    public List<RDynamicImgVo> getImgList() {
        return imgList;
    }
}
