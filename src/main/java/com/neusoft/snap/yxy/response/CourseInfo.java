/*
 * Holds one course of a tutor as plain text: class and course names, the date, and start and end
 * times, each read and written through a matching getter and setter with no checks.
 */
package com.neusoft.snap.yxy.response;

import java.io.Serializable;

/**
 * A course of a tutor.
 */
public class CourseInfo implements Serializable {

    private String className;
    private String courseName;
    /**
     * Date and times are stored as the strings received and nothing here parses them, so neither
     * their format nor whether the end follows the start is checked.
     */
    private String courseDate;
    private String startTime;
    private String endTime;


    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseDate() {
        return courseDate;
    }

    public void setCourseDate(String courseDate) {
        this.courseDate = courseDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
