/*
 * Serializable holder of one contact's details, flags and relation to the user. Only userId,
 * userName and starFriend have setters; every other field is read through its getter alone. Flags
 * come in two kinds: ints such as hide, hideMobile and needVerify, and strings such as
 * authentication and relation, so each must be compared in its own type.
 */
package com.neusoft.snap.vo;

import java.io.Serializable;

/**
 * 联系人信息. Built from a PersonalInfoVO by ContactHelper.toContactsInfo and kept in the local
 * contact store; deptInfos and notShowFields are JSON array texts here.
 */
public class ContactsInfoVO implements Serializable {
    private String userId;
    private String userName;
    private String thirdUserId;
    private String gender;
    private String mobilephone;
    private String telephone;
    private String email;
    private String fax;
    private String workPlace;
    private String company;
    private String pos;
    /** 1: the contact's details are masked */
    private int hide;
    /** 1: the contact's phone numbers and e-mail are not public */
    private int hideMobile;
    private int type;
    private int vp;
    /** "1": certified */
    private String authentication;
    private String notShowFields;
    private String deptInfos;
    /** "2": friend */
    private String relation;
    /**
     * A boolean, unlike the other flags, and one of the few fields that can be set here.
     */
    private boolean starFriend;
    /** 1: a friend request needs a verification message */
    private int needVerify;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getThirdUserId() {
        return thirdUserId;
    }

    public String getGender() {
        return gender;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getEmail() {
        return email;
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

    public String getPos() {
        return pos;
    }

    public int getHide() {
        return hide;
    }

    public int getHideMobile() {
        return hideMobile;
    }

    public int getType() {
        return type;
    }

    public int getVp() {
        return vp;
    }

    /**
     * Returned as text; compare it with "1" as a string, not as a number.
     */
    public String getAuthentication() {
        return authentication;
    }

    public String getNotShowFields() {
        return notShowFields;
    }

    public String getDeptInfos() {
        return deptInfos;
    }

    /**
     * A string code like authentication, compared as text with "2".
     */
    public String getRelation() {
        return relation;
    }

    /**
     * Named getStarFriend, not isStarFriend, for a boolean field.
     */
    public boolean getStarFriend() {
        return starFriend;
    }

    public void setStarFriend(boolean starFriend) {
        this.starFriend = starFriend;
    }

    public int getNeedVerify() {
        return needVerify;
    }
}
