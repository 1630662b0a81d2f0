/*
 * Opens LoginActivity from any activity, either plainly or with EXTRA_AUTO_LOGIN set to true.
 * LoginActivity decides how that flag is used. The main-page hook has an empty body.
 */
package com.neusoft.nmaf.helper;

import android.app.Activity;
import android.content.Intent;

import com.neusoft.snap.activities.account.LoginActivity;

/**
 * 页面跳转：登录页、自动登录
 */
public class NavigationHelper {

    /**
     * No intent flags are added, so the login screen opens on top of the caller and the caller
     * stays in the back stack.
     */
    public static void toLogin(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    /**
     * 用上次保存的用户名和密码登录，登录页显示登录过程和失败信息
     */
    public static void autoLogin(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra(LoginActivity.EXTRA_AUTO_LOGIN, true);
        activity.startActivity(intent);
    }

    /**
     * 主页已创建；此时没有等待主页的跳转
     */
    public static void onMainPageReady() {
    }
}
