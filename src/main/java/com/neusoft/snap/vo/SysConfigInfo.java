/*
 * One server configuration entry: a key and a value string, readable only through getters.
 */
package com.neusoft.snap.vo;

import java.io.Serializable;

/**
 * 服务端配置项
 */
public class SysConfigInfo implements Serializable {
    private String paramKey;
    private String paramValue;

    public String getParamKey() {
        return paramKey;
    }

    public String getParamValue() {
        return paramValue;
    }
}
