/*
 * One work in a user's portfolio: its name, its creation date as text, the dictName of the
 * category it belongs to, and a list of attachment entries.
 */
package com.neusoft.snap.yxy.response;

import java.io.Serializable;
import java.util.List;

public class PersonalWorkItem implements Serializable {

    private String createDate;
    private String opusName;
    private String dictName;

    /**
     * Each entry is an AttachmentModel, the same type AttachmentResp returns on its own.
     */
    private List<AttachmentModel> urls;


    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getOpusName() {
        return opusName;
    }

    public void setOpusName(String opusName) {
        this.opusName = opusName;
    }

    public String getDictName() {
        return dictName;
    }

    public void setDictName(String dictName) {
        this.dictName = dictName;
    }

    public List<AttachmentModel> getUrls() {
        return urls;
    }

    public void setUrls(List<AttachmentModel> urls) {
        this.urls = urls;
    }
}
