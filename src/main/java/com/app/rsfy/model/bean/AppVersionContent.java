/*
 * Holds one text entry of a version-update answer's content list.
 */
package com.app.rsfy.model.bean;

public class AppVersionContent {
    private String content;

    public String getContent() {
        return content;
    }
}
