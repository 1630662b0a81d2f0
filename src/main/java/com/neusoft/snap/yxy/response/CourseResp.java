/*
 * Reply wrapper carrying one CourseModel as its model, besides the base reply fields.
 */
package com.neusoft.snap.yxy.response;

public class CourseResp extends YxyBaseResponse {

    private CourseModel model;

    public CourseModel getModel() {
        return model;
    }

    public void setModel(CourseModel model) {
        this.model = model;
    }
}
