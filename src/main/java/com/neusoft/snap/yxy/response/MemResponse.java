/*
 * Member search reply whose model wraps one page of results plus the total count.
 */
package com.neusoft.snap.yxy.response;

public class MemResponse extends YxyBaseResponse {

    private MemModel model;

    public MemModel getModel() {
        return model;
    }

    public void setModel(MemModel model) {
        this.model = model;
    }
}
