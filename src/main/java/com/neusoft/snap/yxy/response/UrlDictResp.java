/*
 * Reply wrapper whose model is a UrlDictModel, so the link list sits one level deeper, under
 * model.urls.
 */
package com.neusoft.snap.yxy.response;

public class UrlDictResp extends YxyBaseResponse {

    /**
     * {"model":{"urls":[{"opusUrl":"http://xxx","opusTitle":"锻炼了逃逸树"}]},"msg":"success","status":200}
     */

    private UrlDictModel model;

    public UrlDictModel getModel() {
        return model;
    }

    public void setModel(UrlDictModel model) {
        this.model = model;
    }
}
