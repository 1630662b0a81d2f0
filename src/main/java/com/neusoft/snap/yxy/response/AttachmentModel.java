/*
 * Serializable holder of one attachment path string, with a getter and a setter and no checks on
 * the value.
 */
package com.neusoft.snap.yxy.response;

import java.io.Serializable;

/**
 * One attachment: its path on the server.
 */
public class AttachmentModel implements Serializable {

    private String attachmentPath;


    public String getAttachmentPath() {
        return attachmentPath;
    }

    public void setAttachmentPath(String attachmentPath) {
        this.attachmentPath = attachmentPath;
    }
}
