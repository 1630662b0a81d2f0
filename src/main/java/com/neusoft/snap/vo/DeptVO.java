/*
 * Serializable department entry of id and name, with two flags set after construction; both flags
 * start false.
 */
package com.neusoft.snap.vo;

import java.io.Serializable;

/**
 * A department of the work tab with the micro-app rights the user has in it.
 */
public class DeptVO implements Serializable {

    private String deptId;
    private String deptName;
    private boolean isAdmin;
    private boolean isPersonalMicroApp;

    public DeptVO() {
    }

    /**
     * Leaves both flags false; the no-argument constructor leaves every field null or false.
     */
    public DeptVO(String deptId, String deptName) {
        this.deptId = deptId;
        this.deptName = deptName;
    }

    public String getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    public boolean isPersonalMicroApp() {
        return isPersonalMicroApp;
    }

    public void setIsPersonalMicroApp(boolean isPersonalMicroApp) {
        this.isPersonalMicroApp = isPersonalMicroApp;
    }
}
