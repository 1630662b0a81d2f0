/*
 * Serializable holder for one course and how it was rated. It keeps the course name and
 * introduction, the grade and feedback for the course, the grade and feedback for its teachers, a
 * scoreFlag, and the list of teachers.
 */
package com.neusoft.snap.yxy.response;

import java.io.Serializable;
import java.util.List;

public class CourseModel implements Serializable{

    /**
     * Held as a string; this class puts no rule on its values.
     */
    private String scoreFlag;
    /**
     * Grades are stored as strings, so any numeric use needs parsing by the reader.
     */
    private String courseGrade;
    private String courseFeedback;
    private String teacherGrade;
    private String teacherFeedback;
    private String courseName;
    private String courseIntroduce;
    /**
     * For Java serialization of a CourseModel to succeed, every element in this list must itself
     * be serializable.
     */
    private List<TeacherModel> teacherInfo;

    public String getScoreFlag() {
        return scoreFlag;
    }

    public void setScoreFlag(String scoreFlag) {
        this.scoreFlag = scoreFlag;
    }

    public String getCourseGrade() {
        return courseGrade;
    }

    public void setCourseGrade(String courseGrade) {
        this.courseGrade = courseGrade;
    }

    public String getCourseFeedback() {
        return courseFeedback;
    }

    public void setCourseFeedback(String courseFeedback) {
        this.courseFeedback = courseFeedback;
    }

    public String getTeacherGrade() {
        return teacherGrade;
    }

    public void setTeacherGrade(String teacherGrade) {
        this.teacherGrade = teacherGrade;
    }

    public String getTeacherFeedback() {
        return teacherFeedback;
    }

    public void setTeacherFeedback(String teacherFeedback) {
        this.teacherFeedback = teacherFeedback;
    }

    public List<TeacherModel> getTeacherInfo() {
        return teacherInfo;
    }

    public void setTeacherInfo(List<TeacherModel> teacherInfo) {
        this.teacherInfo = teacherInfo;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseIntroduce() {
        return courseIntroduce;
    }

    public void setCourseIntroduce(String courseIntroduce) {
        this.courseIntroduce = courseIntroduce;
    }
}
