/*
 * One page of a user's works: curPageData lists the items on this page and allDataCount gives the
 * total count. It has the same paging shape as MemModel.
 */
package com.neusoft.snap.yxy.response;

import java.io.Serializable;
import java.util.List;

public class PersonalWorkModel implements Serializable {

    private int allDataCount;
    private List<PersonalWorkItem> curPageData;

    public int getAllDataCount() {
        return allDataCount;
    }

    public void setAllDataCount(int allDataCount) {
        this.allDataCount = allDataCount;
    }

    public List<PersonalWorkItem> getCurPageData() {
        return curPageData;
    }

    public void setCurPageData(List<PersonalWorkItem> curPageData) {
        this.curPageData = curPageData;
    }
}
