/*
 * Robolectric tests of LoginActivity against a stub API server that is started and stopped around
 * each test. typeAndLogin fills the username, password and auto-login box on a fresh screen and
 * taps login. The tests then wait for the screen to finish and check that MainTabActivity was
 * started. They also check the user id the server recorded and what ProfileManager saved. Further
 * cases cover a wrong password, empty fields, and an automatic login from a saved login reached
 * through NavigationHelper.
 */
package com.neusoft.snap.activities.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.artnchina.yanxiu.R;
import com.neusoft.nmaf.helper.NavigationHelper;
import com.neusoft.nmaf.im.ImClient;
import com.neusoft.nmaf.im.ProfileManager;
import com.neusoft.snap.activities.MainTabActivity;
import com.neusoft.snap.activities.StartTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.ApiServer;
import stubs.ApiTestHelper;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * This is compared with the class name of the component of the next started intent.
     */
    private static final String MAIN_TAB = MainTabActivity.class.getName();
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiTestHelper.start();
    }

    @After
    public void tearDown() {
        ApiTestHelper.stop(server);
    }

    /**
     * Each call builds a new screen and returns right after the tap, without waiting for any
     * answer.
     */
    private LoginActivity typeAndLogin(String username, String password, boolean autoLogin) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_username)).setText(username);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        ((CheckBox) activity.findViewById(R.id.login_auto_login)).setChecked(autoLogin);
        activity.findViewById(R.id.login_btn).performClick();
        return activity;
    }

    @Test
    public void seededAccountLogsInSavesUserAndOpensMainScreen() throws Exception {
        final LoginActivity activity = typeAndLogin("u1001", "123456", true);

        // Login answers asynchronously, so the test polls until the screen finishes.
        ApiTestHelper.await(() -> activity.isFinishing());
        assertEquals(MAIN_TAB, shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ImClient.isLoggedIn());
        // The stub server records the logged-in user under "userId".
        assertEquals("u1001", server.state.get("userId"));
        StartTestSupport.reset();
        assertEquals("u1001", ProfileManager.getInstance().getCurrentUserId());
        assertEquals("张晓明", ProfileManager.getInstance().getCurrentUser().getUserName());
        // The checked auto-login box and the typed password are both kept as the last login.
        assertTrue(ProfileManager.getInstance().getLastLoginInfo().isAutoLogin());
        assertEquals("123456", ProfileManager.getInstance().getLastLoginInfo().getPassword());
    }

    @Test
    public void wrongPasswordAndEmptyFieldsAreRefusedWithAMessage() throws Exception {
        final LoginActivity activity = typeAndLogin("u1001", "wrong", true);
        // The refusal arrives from the server, so the test waits for its toast.
        ApiTestHelper.await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertFalse(ImClient.isLoggedIn());
        // A refused login leaves no user recorded on the server.
        assertNull(server.state.get("userId"));

        // Empty-field toasts are asserted right after the click with no wait, so these checks
        // happen before any request. A username of a single space counts as empty.
        typeAndLogin("u1001", "", true);
        assertEquals(activity.getString(R.string.login_password_empty), ShadowToast.getTextOfLatestToast());
        typeAndLogin(" ", "123456", true);
        assertEquals(activity.getString(R.string.login_username_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void autoLoginUsesTheSavedLogin() throws Exception {
        // A saved user u1002, its password and the auto-login flag are seeded, matching what an
        // earlier successful login leaves behind.
        ProfileManager.getInstance().saveCurrentUser("{\"userId\":\"u1002\"}");
        ProfileManager.getInstance().setLastPassword("123456");
        ProfileManager.getInstance().setAutoLogin(true);
        Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
        // autoLogin starts the next screen from a plain activity. That started intent is used to
        // build the LoginActivity, which then logs in without anything being typed.
        NavigationHelper.autoLogin(splash);
        Intent intent = shadowOf(splash).getNextStartedActivity();

        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ApiTestHelper.await(() -> activity.isFinishing());
        assertEquals(MAIN_TAB, shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("u1002", server.state.get("userId"));
    }
}
