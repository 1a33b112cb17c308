/*
 * Serializable holder for one named key with separate release, debug and default string values,
 * exposed through plain getters and setters.
 */
package com.app.rsfy.model.bean;

import java.io.Serializable;

public class AppkeyInfo implements Serializable {
    private String name;
    private String releasekey;
    private String debugkey;
    /**
     * Stored independently; no accessor derives it from the release or debug value.
     */
    private String defaultkey;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReleasekey() {
        return releasekey;
    }

    public void setReleasekey(String releasekey) {
        this.releasekey = releasekey;
    }

    public String getDebugkey() {
        return debugkey;
    }

    public void setDebugkey(String debugkey) {
        this.debugkey = debugkey;
    }

    public String getDefaultkey() {
        return defaultkey;
    }

    public void setDefaultkey(String defaultkey) {
        this.defaultkey = defaultkey;
    }
}
