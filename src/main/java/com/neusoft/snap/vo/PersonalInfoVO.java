/*
 * Serializable profile of one user. Its five lists start empty on construction, and
 * getModifiedFields builds a new list if its field has become null, so callers can add to it at
 * once. DepInfo and OuterDepInfo each hold one department entry as public string fields.
 */
package com.neusoft.snap.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人资料（user/obtain 的 result）
 */
public class PersonalInfoVO implements Serializable {
    private String userId;
    private String userName;
    private String name;
    private String gender;
    private String introduce;
    private String mobilephone;
    private String telephone;
    private String email;
    private String fax;
    private String workPlace;
    private String company;
    private String unit;
    /**
     * Separate from pos: setPosition writes this field, while getPos reads the other.
     */
    private String position;
    private String pos;
    private String userinfo;
    private int type;
    private int vp;
    /**
     * If any list field is later set to null, only getModifiedFields replaces it; the other
     * getters return null as is.
     */
    private List<String> modifiedFields = new ArrayList<String>();
    private List<String> notShowFields = new ArrayList<String>();
    private List<DepInfo> deptInfos = new ArrayList<DepInfo>();
    private List<OuterDepInfo> outerDepts = new ArrayList<OuterDepInfo>();
    private List<String> avatars = new ArrayList<String>();
    // read by ContactHelper.toContactsInfo (the contact card), as the server sends them
    private String relation;
    private int hide;
    private int hideMobile;
    private String authentication;
    private String thirdUserId;
    private boolean starFriend;
    private int needVerify;

    /** 所在部门 */
    public static class DepInfo implements Serializable {
        /**
         * Public fields with no accessors; any may be null.
         */
        public String parentDept;
        public String dept;
        public String position;
        public String deptType;
    }

    /** 外部兼职 */
    public static class OuterDepInfo implements Serializable {
        /**
         * Same as DepInfo plus orgRoot, without deptType.
         */
        public String orgRoot;
        public String parentDept;
        public String dept;
        public String position;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public void setMobilephone(String mobilephone) {
        this.mobilephone = mobilephone;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFax() {
        return fax;
    }

    public String getWorkPlace() {
        return workPlace;
    }

    public String getCompany() {
        return company;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPos() {
        return pos;
    }

    public void setUserinfo(String userinfo) {
        this.userinfo = userinfo;
    }

    public int getType() {
        return type;
    }

    public int getVp() {
        return vp;
    }

    public List<String> getModifiedFields() {
        // The new list is stored in the field, so later calls return the same list and additions
        // stay in this object.
        if (modifiedFields == null) {
            modifiedFields = new ArrayList<String>();
        }
        return modifiedFields;
    }

    public List<String> getNotShowFields() {
        // Returns the stored list, not a copy, so changes made by the caller show here.
        return notShowFields;
    }

    public List<DepInfo> getDeptInfos() {
        return deptInfos;
    }

    public List<OuterDepInfo> getOuterDepts() {
        return outerDepts;
    }

    /**
     * Stores the given list itself; null is accepted.
     */
    public void setAvatars(List<String> avatars) {
        this.avatars = avatars;
    }
}
