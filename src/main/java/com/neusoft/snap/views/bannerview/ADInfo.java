package com.neusoft.snap.views.bannerview;

import java.io.Serializable;

/**
 * One banner: the image to show and, in type, the address opened when it is tapped (blank for
 * none).
 */
public class ADInfo implements Serializable {

    private String url;
    private String type;

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
