/*
 * Holds one entry of a speciality or class table; the same type carries both a dictionary name and
 * code and an app class id and class name.
 */
package com.neusoft.snap.yxy.response;

import java.io.Serializable;

/**
 * One speciality or class entry of a table.
 */
public class TutorTablesDataModel implements Serializable {

    /**
     * No field marks which kind of entry this is, so a reader has to check which pair is set.
     * Fields that are never set stay null.
     */
    private String dictName;
    private String dictCode;
    private String appClassId;
    private String className;


    public String getDictName() {
        return dictName;
    }

    public void setDictName(String dictName) {
        this.dictName = dictName;
    }

    public String getDictCode() {
        return dictCode;
    }

    public void setDictCode(String dictCode) {
        this.dictCode = dictCode;
    }

    public String getAppClassId() {
        return appClassId;
    }

    public void setAppClassId(String appClassId) {
        this.appClassId = appClassId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
