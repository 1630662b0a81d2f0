/*
 * Reads the two lock switches from the private screen_lock preferences through the application
 * context, so SnapApplication.appContext must be set before either call. Each call reads the
 * stored value again.
 */
package com.neusoft.snap.security.screenlock.util;

import android.content.Context;

import com.neusoft.snap.SnapApplication;

/**
 * 锁屏设置：手势锁和密码锁是否开启（设置 screen_lock 中的 gesture_lock / password_lock，默认关闭）
 */
public class ScreenLockUtils {
    private static final String PREFS_NAME = "screen_lock";

    public static boolean isGestureLockEnabled() {
        return SnapApplication.appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean("gesture_lock", false);
    }

    public static boolean isPasswordLockEnabled() {
        return SnapApplication.appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean("password_lock", false);
    }
}
