/*
 * Reply wrapper around a TutorInfoModel. Its sample gives start and end times as a full date and
 * time, while the sample in TutorInfoModel gives time only, so the two samples show both forms.
 */
package com.neusoft.snap.yxy.response;

public class TutorInfoResp extends YxyBaseResponse {

    /**
     * {"model":{"course_info":[{"courseName":"动画导演课程1(Scheduled Time Teaching)","endTime":"2016-04-22 18:00:00","courseDate":"2016-04-22","startTime":"2016-04-22 18:00:00"},{"courseName":"编剧课程(Scheduled Queue Teaching)","endTime":"2016-04-22 18:00:00","courseDate":"2016-04-22","startTime":"2016-04-22 18:00:00"},{"courseName":"动画导演课程2(Scheduled Queue Teaching)","endTime":"2016-04-22 18:00:00","courseDate":"2016-04-22","startTime":"2016-04-22 18:00:00"}],"intro":"功过榜"},"msg":"success","status":200}
     */

    private TutorInfoModel model;

    public TutorInfoModel getModel() {
        return model;
    }

    public void setModel(TutorInfoModel model) {
        this.model = model;
    }
}
