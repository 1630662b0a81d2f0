/*
 * Launch screen that runs two chained permission requests and then decides where to go.
 * navigateNext runs only from the inner callback a of the second request, while either b callback
 * shows a denial dialog instead. navigateNext reloads the config, refreshes the token and posts
 * one delayed message: 200 on first launch, 300 for auto-login, 100 otherwise. One second later,
 * SplashHandler opens the matching screen and finishes the splash. onDestroy removes pending
 * messages, so nothing navigates after the screen is gone.
 */
package com.neusoft.snap.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.artnchina.yanxiu.R;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.helper.NavigationHelper;
import com.neusoft.nmaf.im.ProfileManager;
import com.neusoft.snap.activities.account.StartPageActivity;
import com.neusoft.snap.utils.SessionManager;

import java.lang.ref.WeakReference;

public class SplashActivity extends NmafFragmentActivity {
    /**
     * Created together with the activity and given the activity itself. The handler keeps only a
     * weak reference, so a queued message does not keep a finished splash alive.
     */
    private SplashHandler splashHandler = new SplashHandler(SplashActivity.this);

    static class SplashHandler extends Handler {

        /**
         * Cleared by the garbage collector once the activity is no longer strongly held, in which
         * case handleMessage does nothing.
         */
        WeakReference<Activity> activityRef;

        public SplashHandler(Activity activity) {
            this.activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Activity activity = activityRef.get();

            if (activity != null) {
                // Each case finishes the splash after starting the next screen, so going back from
                // there does not return here. A code not listed does nothing.
                switch (msg.what) {
                    case 100:
                        // 跳转登录页面
                        NavigationHelper.toLogin(activity);
                        activity.finish();
                        break;
                    case 200:
                        // 跳转引导页
                        Intent intent = new Intent(activity, StartPageActivity.class);
                        activity.startActivity(intent);
                        activity.finish();
                        break;
                    case 300:
                        // 自动登陆
                        NavigationHelper.autoLogin(activity);
                        activity.finish();
                        break;

                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_page);

        checkPermissions();
    }

    /**
     * The second request is built only inside the first request's callback a, so the two run in
     * order. Each b callback passes its own description string and true to
     * showPermissionDeniedDlg.
     */
    private void checkPermissions() {
        // 请求存储权限
        com.c.a.a.b.a(getActivity())
                .a(com.c.a.a.a.i)
                .a(new com.c.a.a.b.a() {
                    @Override
                    public void a(int requestCode) {
                        // 请求手机状态权限
                        com.c.a.a.b.a(getActivity())
                                .a(Manifest.permission.READ_PHONE_STATE)
                                .a(new com.c.a.a.b.a() {
                                    @Override
                                    public void a(int requestCode) {
                                        // 权限申请完毕，进行下一步跳转
                                        navigateNext();
                                    }

                                    @Override
                                    public void b(int requestCode) {
                                        showPermissionDeniedDlg(getString(R.string.permission_phone_status_des), true);
                                    }
                                });
                    }

                    @Override
                    public void b(int requestCode) {
                        showPermissionDeniedDlg(getString(R.string.permission_storage_des), true);
                    }
                });
    }

    private void navigateNext() {
        // Marks the session inactive; MainTabActivity sets it back to true in its onCreate.
        SessionManager.getInstance().setActive(false);

        // 重新加载配置项信息
        ProfileManager.getInstance().requestConfigInfo(null);

        // 刷新一次token
        ProfileManager.getInstance().refreshToken(null);

        // 首次启动使用
        if (isFirstLaunch()) {
            // The "start" key defaults to true, so a fresh install goes to StartPageActivity; this
            // activity only reads the key.
            splashHandler.sendEmptyMessageDelayed(200, 1000);

            return;
        }

        // 判断是否是自动登陆
        boolean isAutoLogin = ProfileManager.getInstance().getLastLoginInfo().isAutoLogin();

        // For auto-login, the user info is also refreshed before the delayed jump.
        if (isAutoLogin) {
            ProfileManager.getInstance().updateUserInfo(null);
            splashHandler.sendEmptyMessageDelayed(300, 1000);
        } else {
            splashHandler.sendEmptyMessageDelayed(100, 1000);
        }
    }

    private boolean isFirstLaunch() {
        return getSharedPreferences("neusoft-start", MODE_PRIVATE)
                .getBoolean("start", true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message, including the delayed
        // navigation.
        splashHandler.removeCallbacksAndMessages(null);
    }
}
