/*
 * Reply wrapper whose model is a single UserInfoModel, beside the base reply fields.
 */
package com.neusoft.snap.yxy.response;

public class UserInfoResp extends YxyBaseResponse {

    private UserInfoModel model;

    public UserInfoModel getModel() {
        return model;
    }

    public void setModel(UserInfoModel model) {
        this.model = model;
    }
}
