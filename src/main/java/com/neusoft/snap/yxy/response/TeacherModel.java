/*
 * Holds one tutor of a course, the element type of ScheduleModel's teacher list, as an alumni name
 * and an alumni id stored as strings.
 */
package com.neusoft.snap.yxy.response;

import java.io.Serializable;

/**
 * A tutor of a course.
 */
public class TeacherModel implements Serializable {

    private String alumniName;
    private String alumniId;


    public String getAlumniName() {
        return alumniName;
    }

    public void setAlumniName(String alumniName) {
        this.alumniName = alumniName;
    }

    public String getAlumniId() {
        return alumniId;
    }

    public void setAlumniId(String alumniId) {
        this.alumniId = alumniId;
    }
}
