/*
 * Parsed reply holding a single AttachmentModel in model, alongside the base reply fields such as
 * status.
 */
package com.neusoft.snap.yxy.response;

public class AttachmentResp extends YxyBaseResponse {

    /**
     * {"msg":"success","status":200,"model":{}}
     */

    private AttachmentModel model;

    public AttachmentModel getModel() {
        return model;
    }

    public void setModel(AttachmentModel model) {
        this.model = model;
    }
}
