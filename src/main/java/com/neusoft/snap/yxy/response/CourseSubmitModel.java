/*
 * Carries the reply to a submitted course feedback as a success flag and a message, both held as
 * strings and set or read without checks.
 */
package com.neusoft.snap.yxy.response;

import java.io.Serializable;

/**
 * The reply to a course feedback.
 */
public class CourseSubmitModel implements Serializable {

    private String success;
    private String message;


    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
