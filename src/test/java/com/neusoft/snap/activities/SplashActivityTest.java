/*
 * Follows the splash screen through its start-up branches against the local API server. With
 * permissions granted it loads the token and config, then after a delayed step of up to one second
 * opens the start page on first launch, or LoginActivity after that, with the auto-login extra set
 * only when a password is saved. Without permissions it requests them and, on any denial, shows
 * the storage explanation dialog and goes nowhere.
 */
package com.neusoft.snap.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.artnchina.yanxiu.R;
import com.neusoft.nmaf.im.ProfileManager;
import com.neusoft.snap.activities.account.LoginActivity;
import com.neusoft.snap.activities.account.StartPageActivity;
import com.neusoft.snap.utils.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubs.ApiServer;
import stubs.ApiTestHelper;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiTestHelper.start();
    }

    @After
    public void tearDown() {
        ApiTestHelper.stop(server);
    }

    @Test
    public void firstLaunchLoadsConfigAndTokenThenStartPageLeadsToLogin() throws Exception {
        // Pre-granting all three permissions skips the request path, which only the last test
        // takes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // Both the token fetch and the config load, which turns the friend feature off, must
        // finish before the timed navigation is checked.
        ApiTestHelper.await(() -> !SessionManager.getInstance().getToken().isEmpty()
                && !ProfileManager.getInstance().isEnableFriend());
        // Nothing has started yet; advancing the main looper by one second must then run the
        // splash's delayed navigation and finish the splash.
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(StartPageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        StartPageActivity startPage = Robolectric.buildActivity(StartPageActivity.class, next).setup().get();
        // The start page clears the start flag, so later launches go straight to login.
        assertFalse(startPage.getSharedPreferences("neusoft-start", Context.MODE_PRIVATE).getBoolean("start", true));
        startPage.findViewById(R.id.start_page_enter_btn).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(startPage).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savedPasswordAutoLogsInElseLogin() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // commit() writes the flag synchronously, so it is stored before the splash reads it and
        // the start page is skipped.
        RuntimeEnvironment.getApplication().getSharedPreferences("neusoft-start", Context.MODE_PRIVATE)
                .edit().putBoolean("start", false).commit();
        // A saved user with auto-login on but no password still gets the login screen without the
        // auto-login extra; the saved password below is what turns it on.
        ProfileManager.getInstance().saveCurrentUser("{\"userId\":\"u1002\"}");
        ProfileManager.getInstance().setAutoLogin(true);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra(LoginActivity.EXTRA_AUTO_LOGIN, false));

        ProfileManager.getInstance().setLastPassword("123456");
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertTrue(shadowOf(splash).getNextStartedActivity().getBooleanExtra(LoginActivity.EXTRA_AUTO_LOGIN, false));
    }

    @Test
    public void refusedStoragePermissionShowsDeniedDialogAndGoesNowhere() {
        // No permissions are granted in this test, so the splash must ask for them.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertArrayEquals(com.c.a.a.a.i, request.requestedPermissions);
        // Robolectric records the permission request as a started activity with this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(splash).getNextStartedActivity().getAction());

        // One denied result out of two is enough to show the dialog with the storage description.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(splash.getString(R.string.permission_storage_des), shadowOf(dialog).getMessage());
        // Even after two seconds nothing is started, so a denial stops the start-up flow.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
