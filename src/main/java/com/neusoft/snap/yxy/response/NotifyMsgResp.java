/*
 * Reply whose model is a JSON array of notification entries, parsed into a list of NotifyMsgItem.
 */
package com.neusoft.snap.yxy.response;

import java.util.List;

public class NotifyMsgResp extends YxyBaseResponse {

    private List<NotifyMsgItem> model;

    public List<NotifyMsgItem> getModel() {
        return model;
    }

    public void setModel(List<NotifyMsgItem> model) {
        this.model = model;
    }
}
