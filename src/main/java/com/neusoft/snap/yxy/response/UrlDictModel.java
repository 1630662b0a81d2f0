/*
 * Holds urls, a list of link entries; in the sample each one pairs a work's URL with its title.
 */
package com.neusoft.snap.yxy.response;

import java.io.Serializable;
import java.util.List;

public class UrlDictModel implements Serializable {

    /**
     * {"urls":[{"opusUrl":"http://xxx","opusTitle":"锻炼了逃逸树"}]}
     */

    private List<UrlDictItem> urls;

    public List<UrlDictItem> getUrls() {
        return urls;
    }

    public void setUrls(List<UrlDictItem> urls) {
        this.urls = urls;
    }
}
