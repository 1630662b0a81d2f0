/*
 * Wraps a single service token string, stored and returned exactly as set, with no expiry kept
 * here.
 */
package com.neusoft.snap.yxy.response;

import java.io.Serializable;

/**
 * The service token.
 */
public class TokenModel implements Serializable {

    private String token;


    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
