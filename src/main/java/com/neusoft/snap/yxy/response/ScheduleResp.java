/*
 * Schedule reply whose model is a list of day entries. In the sample each entry has a course date,
 * a course name and a count of courses for that day, all sent as strings.
 */
package com.neusoft.snap.yxy.response;

import java.util.List;

public class ScheduleResp extends YxyBaseResponse {

    /**
     * {"model":[{"courseDate":"2016-04-24","courseCount":"1","courseName":"编剧课程(Scheduled Queue Teaching)"},{"courseDate":"2016-04-25","courseCount":"1","courseName":"表演课程(Scheduled Time Teaching)"},{"courseDate":"2016-04-22","courseCount":"3","courseName":"动画导演课程1(Scheduled Time Teaching)"},{"courseDate":"2016-04-23","courseCount":"1","courseName":"动画导演课程2(Scheduled Queue Teaching)"}],"msg":"success","status":200}
     */

    private List<ScheduleModel> model;

    public List<ScheduleModel> getModel() {
        return model;
    }

    public void setModel(List<ScheduleModel> model) {
        this.model = model;
    }
}
