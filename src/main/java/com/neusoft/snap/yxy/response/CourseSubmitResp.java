/*
 * Reply to a course submission. Its model is a CourseSubmitModel, which in the sample holds one
 * success entry with an identifier string.
 */
package com.neusoft.snap.yxy.response;

public class CourseSubmitResp extends YxyBaseResponse {

    /**
     * {"model":{"success":"313603a9e3e244b7b35ad7f29feb6c4f"},"msg":"success","status":200}
     */

    private CourseSubmitModel model;

    public CourseSubmitModel getModel() {
        return model;
    }

    public void setModel(CourseSubmitModel model) {
        this.model = model;
    }
}
