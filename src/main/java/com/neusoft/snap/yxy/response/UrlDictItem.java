/*
 * Describes one web address of a work place by its display name, its url and its creation time,
 * all strings kept as given.
 */
package com.neusoft.snap.yxy.response;

import java.io.Serializable;

/**
 * One web address of a work place.
 */
public class UrlDictItem implements Serializable {

    private String webName;
    private String webUrl;
    /**
     * The creation time is a plain string; nothing here parses it or checks its format.
     */
    private String createTime;


    public String getWebName() {
        return webName;
    }

    public void setWebName(String webName) {
        this.webName = webName;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
