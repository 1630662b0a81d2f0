/*
 * Describes one member entry of a paged member list with six string fields: user id, alumni name,
 * spec, name, and the member's class id and class name. Each is stored and returned as given, with
 * no checks, defaults or conversions.
 */
package com.neusoft.snap.yxy.response;

import java.io.Serializable;

/**
 * One member in a page of MemModel.curPageData.
 */
public class MemItemModel implements Serializable {

    private String userId;
    private String alumniName;
    private String spec;
    private String name;
    /**
     * The class is kept both by id and by name, and the setters change each on its own, so nothing
     * keeps the two in step.
     */
    private String classId;
    private String className;


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAlumniName() {
        return alumniName;
    }

    public void setAlumniName(String alumniName) {
        this.alumniName = alumniName;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
