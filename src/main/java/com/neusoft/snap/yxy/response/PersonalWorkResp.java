/*
 * Reply wrapper whose model is one page of personal works with its total count.
 */
package com.neusoft.snap.yxy.response;

public class PersonalWorkResp extends YxyBaseResponse{

    private PersonalWorkModel model;

    public PersonalWorkModel getModel() {
        return model;
    }

    public void setModel(PersonalWorkModel model) {
        this.model = model;
    }
}
