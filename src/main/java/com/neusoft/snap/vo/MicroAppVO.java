/*
 * Serializable record of one micro app, built in one call from eight strings; name, logo URL,
 * redirect URI and type name can be read through getters.
 */
package com.neusoft.snap.vo;

import java.io.Serializable;

/**
 * A micro app of a department as the work tab lists it.
 */
public class MicroAppVO implements Serializable {

    private String appId;
    private String name;
    private String introduction;
    private String logoUrl;
    private String redirectUri;
    private String typePriority;
    private String typeName;
    private String ownState;

    /**
     * Arguments are stored as given, with no null or format checks; since all eight are strings,
     * their order is not checked by the compiler.
     */
    public MicroAppVO(String appId, String name, String introduction, String logoUrl, String redirectUri,
                      String typePriority, String typeName, String ownState) {
        this.appId = appId;
        this.name = name;
        this.introduction = introduction;
        this.logoUrl = logoUrl;
        this.redirectUri = redirectUri;
        this.typePriority = typePriority;
        this.typeName = typeName;
        this.ownState = ownState;
    }

    public String getName() {
        return name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getRedirectUri() {
        return redirectUri;
    }

    public String getTypeName() {
        return typeName;
    }
}
