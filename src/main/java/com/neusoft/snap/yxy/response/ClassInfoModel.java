/*
 * Body of a class-info reply: a classFlag string and typeInfo, a list of name and code entries of
 * the same type the tutor category list uses.
 */
package com.neusoft.snap.yxy.response;

import java.io.Serializable;
import java.util.List;

public class ClassInfoModel implements Serializable {

    private String classFlag;
    private List<TutorTablesDataModel> typeInfo;


    public String getClassFlag() {
        return classFlag;
    }

    public void setClassFlag(String classFlag) {
        this.classFlag = classFlag;
    }

    public List<TutorTablesDataModel> getTypeInfo() {
        return typeInfo;
    }

    public void setTypeInfo(List<TutorTablesDataModel> typeInfo) {
        this.typeInfo = typeInfo;
    }
}
