/*
 * Reply wrapper whose model is a single TokenModel, beside the base reply fields.
 */
package com.neusoft.snap.yxy.response;

public class TokenResp extends YxyBaseResponse {

    private TokenModel model;

    public TokenModel getModel() {
        return model;
    }

    public void setModel(TokenModel model) {
        this.model = model;
    }
}
