package com.neusoft.snap.yxy.response;

import java.io.Serializable;

/**
 * Fields shared by every yxy reply: status (200 on success, sent as a number or a string) and msg.
 */
public class YxyBaseResponse implements Serializable {

    private String status;
    private String msg;


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
