/*
 * One page of member results as YxySearchActivity reads them. curPageData holds the rows for this
 * page, which that screen appends or uses as its new list. allDataCount holds an int total count.
 */
package com.neusoft.snap.yxy.response;

import java.io.Serializable;
import java.util.List;

public class MemModel implements Serializable {

    private int allDataCount;
    private List<MemItemModel> curPageData;


    public List<MemItemModel> getCurPageData() {
        return curPageData;
    }

    public void setCurPageData(List<MemItemModel> curPageData) {
        this.curPageData = curPageData;
    }

    public int getAllDataCount() {
        return allDataCount;
    }

    public void setAllDataCount(int allDataCount) {
        this.allDataCount = allDataCount;
    }
}
