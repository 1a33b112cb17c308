/*
 * Holds one Talk and a list of Talks. Each Talk carries content, id, update time and two lists of
 * PicFile entries, each with a file URL, id and update time.
 */
package com.app.rsfy.model.bean;

import java.util.List;

public class JIanKangBaoGao {
    public Talk talk;
    public List<Talk> talkList;

    public class Talk {

        public String content;
        public String id;
        public List<PicFile> idCardFileList;
        public List<PicFile> talkFileList;
        public String updatetime;

    }

    public class PicFile {
        public String fileurl;
        public String id;
        public String updatetime;
    }
}
