/*
 * Holds one notice of the work tab as a name and a url, both plain strings stored and returned
 * unchanged.
 */
package com.neusoft.snap.yxy.response;

import java.io.Serializable;

/**
 * One notice of the work tab.
 */
public class NotifyMsgItem implements Serializable {

    private String name;
    private String url;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
