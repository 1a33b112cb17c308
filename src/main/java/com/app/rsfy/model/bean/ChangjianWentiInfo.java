/*
 * Holds a list of MessageRecord title-and-content pairs; MessageRecord is non-static, so each
 * instance needs an enclosing instance.
 */
package com.app.rsfy.model.bean;

import java.util.List;

public class ChangjianWentiInfo {
    public List<MessageRecord> problemList;

    public class MessageRecord {
        public String title;
        public String content;
    }
}
