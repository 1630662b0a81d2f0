/*
 * Holds a user's contact details: mobile and office phones, email, work unit, position in that
 * unit, a free-text introduction and the work place. Every field is a string with a plain getter
 * and setter.
 */
package com.neusoft.snap.yxy.response;

import java.io.Serializable;

/**
 * Contact details of a user.
 */
public class UserInfoModel implements Serializable {

    /**
     * The setters store any value, null included, without checking phone or email formats, so code
     * that shows these fields must allow for empty or missing values.
     */
    private String mobilePhone;
    private String officePhone;
    private String email;
    private String workUnit;
    private String unitPosition;
    private String introduction;
    private String workPlace;


    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getOfficePhone() {
        return officePhone;
    }

    public void setOfficePhone(String officePhone) {
        this.officePhone = officePhone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWorkUnit() {
        return workUnit;
    }

    public void setWorkUnit(String workUnit) {
        this.workUnit = workUnit;
    }

    public String getUnitPosition() {
        return unitPosition;
    }

    public void setUnitPosition(String unitPosition) {
        this.unitPosition = unitPosition;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getWorkPlace() {
        return workPlace;
    }

    public void setWorkPlace(String workPlace) {
        this.workPlace = workPlace;
    }
}
