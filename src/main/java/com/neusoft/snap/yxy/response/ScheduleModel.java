/*
 * Describes one timetable course: its id, name and date, its begin and end times split into hour
 * and minute strings, and the list of tutors who teach it. Each field has a plain getter and
 * setter with no checks or conversions.
 */
package com.neusoft.snap.yxy.response;

import java.io.Serializable;
import java.util.List;

/**
 * One course of the timetable.
 */
public class ScheduleModel implements Serializable {

    /**
     * Hours and minutes are separate strings, so a clock time such as 9:05 comes from joining
     * beginTimeHour and beginTimeMinute, and any zero padding is whatever was stored.
     */
    private String beginTimeHour;
    private String beginTimeMinute;
    private String endTimeHour;
    private String endTimeMinute;
    private String courseName;
    /**
     * Starts as null and is never given a default. getTeacherInfo returns this same list object,
     * so a change made through one holder is seen by all others.
     */
    private List<TeacherModel> teacherInfo;
    private String courseId;
    private String courseDate;


    public String getBeginTimeHour() {
        return beginTimeHour;
    }

    public void setBeginTimeHour(String beginTimeHour) {
        this.beginTimeHour = beginTimeHour;
    }

    public String getBeginTimeMinute() {
        return beginTimeMinute;
    }

    public void setBeginTimeMinute(String beginTimeMinute) {
        this.beginTimeMinute = beginTimeMinute;
    }

    public String getEndTimeHour() {
        return endTimeHour;
    }

    public void setEndTimeHour(String endTimeHour) {
        this.endTimeHour = endTimeHour;
    }

    public String getEndTimeMinute() {
        return endTimeMinute;
    }

    public void setEndTimeMinute(String endTimeMinute) {
        this.endTimeMinute = endTimeMinute;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public List<TeacherModel> getTeacherInfo() {
        return teacherInfo;
    }

    public void setTeacherInfo(List<TeacherModel> teacherInfo) {
        this.teacherInfo = teacherInfo;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseDate() {
        return courseDate;
    }

    public void setCourseDate(String courseDate) {
        this.courseDate = courseDate;
    }
}
