/*
 * Plain holder for the remembered login: the auto-login choice plus user name and password, each
 * with a getter and a setter and no checks.
 */
package com.neusoft.snap.vo;

/**
 * 上次登录的信息
 */
public class LastLoginInfo {
    /**
     * false until set.
     */
    private boolean autoLogin;
    private String username;
    private String password;

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
