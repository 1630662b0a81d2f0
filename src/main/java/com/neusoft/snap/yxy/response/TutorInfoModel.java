/*
 * A tutor's profile body: an intro text and course_info, a list of scheduled courses. Each course
 * has a name, a date, and start and end times as strings.
 */
package com.neusoft.snap.yxy.response;

import java.io.Serializable;
import java.util.List;

public class TutorInfoModel implements Serializable{

    /**
     * {"course_info":[{"courseName":"动画导演课程1(Scheduled Time Teaching)","endTime":"04:00:00","courseDate":"2016-04-22","startTime":"04:00:00"},{"courseName":"编剧课程(Scheduled Queue Teaching)","endTime":"04:00:00","courseDate":"2016-04-22","startTime":"04:00:00"},{"courseName":"动画导演课程2(Scheduled Queue Teaching)","endTime":"04:00:00","courseDate":"2016-04-22","startTime":"04:00:00"}],"intro":"功过榜"}
     */

    private List<CourseInfo> course_info;
    private String intro;

    /**
     * The accessors keep the snake_case key course_info, the same name the field and the JSON key
     * in the sample use.
     */
    public List<CourseInfo> getCourse_info() {
        return course_info;
    }

    public void setCourse_info(List<CourseInfo> course_info) {
        this.course_info = course_info;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }
}
