/*
 * Lazily created singleton whose getters and setters read and write the private "session"
 * SharedPreferences file, so the values outlive the process; missing keys read as an empty string,
 * 0 or false. Writes use apply, which updates the in-memory values at once and saves them to disk
 * in the background.
 */
package com.neusoft.snap.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.neusoft.snap.SnapApplication;

/**
 * 会话状态：租户、服务令牌及其取得时间、PC 登录令牌、隐私政策是否已同意
 */
public class SessionManager {
    private static SessionManager sInstance;
    /**
     * Held only in memory, unlike the stored values, and no method here reads it.
     */
    private boolean active;

    /**
     * synchronized so that two threads calling this for the first time together cannot create two
     * instances.
     */
    public static synchronized SessionManager getInstance() {
        if (sInstance == null) {
            sInstance = new SessionManager();
        }
        return sInstance;
    }

    private SharedPreferences prefs() {
        return SnapApplication.appContext.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getTenantId() {
        return prefs().getString("tenantId", "");
    }

    public String getToken() {
        return prefs().getString("token", "");
    }

    public void setToken(String token) {
        prefs().edit().putString("token", token).apply();
    }

    public long getTokenTime() {
        return prefs().getLong("tokenTime", 0);
    }

    public void setTokenTime(long time) {
        prefs().edit().putLong("tokenTime", time).apply();
    }

    public String getPcLoginToken() {
        return prefs().getString("pcLoginToken", "");
    }

    public boolean isPrivacyPolicyAccepted() {
        return prefs().getBoolean("privacyPolicyAccepted", false);
    }

    public void setPrivacyPolicyAccepted(boolean accepted) {
        prefs().edit().putBoolean("privacyPolicyAccepted", accepted).apply();
    }
}
