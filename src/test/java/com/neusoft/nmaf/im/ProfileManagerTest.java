/*
 * Exercises ProfileManager against an ApiServer started for each test. It checks that server
 * config flags replace their defaults, that the service token is cached for 20 minutes, and that
 * the current user is updated from the server. Results arrive through a RequestCallback that
 * writes "ok" or "code message" into results, and through UI events this instance receives after
 * registering itself with UIEventManager.
 */
package com.neusoft.nmaf.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.artnchina.yanxiu.R;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.snap.activities.StartTestSupport;
import com.neusoft.snap.utils.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import stubs.ApiServer;
import stubs.ApiTestHelper;

@RunWith(RobolectricTestRunner.class)
public class ProfileManagerTest {
    private ApiServer server;
    private final List<String> results = new ArrayList<String>();
    /**
     * Event types seen by the two annotated handlers; the list only fills after a test registers
     * this instance with UIEventManager.
     */
    private final List<UIEventType> events = new ArrayList<UIEventType>();

    @Before
    public void setUp() throws Exception {
        server = ApiTestHelper.start();
    }

    @After
    public void tearDown() {
        // Removes this instance from UIEventManager so later broadcasts are not recorded here,
        // then stops the server.
        UIEventManager.getInstance().unregister(this);
        ApiTestHelper.stop(server);
    }

    @UIEventHandler(UIEventType.GetConfigInfoSuccess)
    public void onConfig(UIEvent event) {
        events.add(event.getType());
    }

    @UIEventHandler(UIEventType.UpdateUserInfoMsg)
    public void onUserInfo(UIEvent event) {
        events.add(event.getType());
    }

    /**
     * Success is recorded as "ok"; a failure is recorded as the code and message joined by one
     * space, for example "-1 " followed by the network error text.
     */
    private RequestCallback callback() {
        return new RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                results.add("ok");
            }

            @Override
            public void onFailure(int code, String message) {
                results.add(code + " " + message);
            }
        };
    }

    @Test
    public void configFlagsHaveDefaultsUntilTheServerConfigIsLoaded() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ProfileManager pm = ProfileManager.getInstance();
        assertFalse(pm.isFriendChatOnly());
        assertTrue(pm.isShowAbout());
        assertEquals("研修圈", pm.getFriendCircleName(context));
        assertFalse(pm.isNeedChangePassword());
        assertTrue(pm.isDisplayOrganization());
        assertTrue(pm.isEnableFriend());
        assertTrue(pm.isEnablePan());
        assertFalse(pm.isRegisterable());

        UIEventManager.getInstance().register(this);
        // Registering before the request lets onConfig see GetConfigInfoSuccess. The wait needs
        // both the event and the callback, since they arrive separately.
        pm.requestConfigInfo(callback());
        ApiTestHelper.await(() -> events.contains(UIEventType.GetConfigInfoSuccess) && results.contains("ok"));
        assertTrue(pm.isFriendChatOnly());
        assertFalse(pm.isShowAbout());
        assertEquals("同学圈", pm.getFriendCircleName(context));
        assertTrue(pm.isNeedChangePassword());
        assertFalse(pm.isDisplayOrganization());
        assertFalse(pm.isEnableFriend());
        assertTrue(pm.isEnablePan());      // not in the server's list: the default stays
        assertTrue(pm.isRegisterable());
        // The loaded config is also kept in the UserProfile preferences, where config_https reads
        // back as "0".
        assertEquals("0", context.getSharedPreferences("UserProfile", Context.MODE_PRIVATE)
                .getString("config_https", null));

        // a failed request is reported to the caller
        server.route("account/sysconfig/queryall", req -> ApiServer.status(500, "down"));
        // With the config route answering 500, the callback gets code -1 and the app's own network
        // error string instead of the server's message.
        pm.requestConfigInfo(callback());
        ApiTestHelper.await(() -> results.contains("-1 " + context.getString(R.string.network_error)));
    }

    @Test
    public void serviceTokenIsReusedFor20MinutesThenFetchedAgain() throws Exception {
        final List<String> tokens = new ArrayList<String>();
        ProfileManager.TokenCallback cb = new ProfileManager.TokenCallback() {
            @Override
            public void onSuccess(String token) {
                tokens.add(token);
            }

            @Override
            public void onFailure(String fail) {
                tokens.add("fail " + fail);
            }
        };
        // The live collection of tokens the server has issued; its size shows how many times a
        // token was actually fetched.
        Collection<?> issued = (Collection<?>) server.state.get("serviceTokens");
        ProfileManager.getInstance().refreshToken(cb);
        ApiTestHelper.await(() -> tokens.size() == 1);
        assertTrue(issued.contains(tokens.get(0)));

        // 1199000 ms is 19 min 59 s, under 20 minutes, so the cached token is returned at once.
        // The next assertion therefore needs no wait, and only one token has been issued.
        SessionManager.getInstance().setTokenTime(System.currentTimeMillis() - 1199000);
        ProfileManager.getInstance().refreshToken(cb);
        assertEquals(tokens.get(0), tokens.get(1));
        assertEquals(1, issued.size());

        // 1201000 ms is 20 min 1 s, past the limit, so a new token is fetched, stored in
        // SessionManager and counted as the second one issued.
        SessionManager.getInstance().setTokenTime(System.currentTimeMillis() - 1201000);
        ProfileManager.getInstance().refreshToken(cb);
        ApiTestHelper.await(() -> tokens.size() == 3);
        assertNotEquals(tokens.get(0), tokens.get(2));
        assertEquals(tokens.get(2), SessionManager.getInstance().getToken());
        assertEquals(2, issued.size());
    }

    @Test
    public void currentUserIsUpdatedFromTheServerAndAutoLoginNeedsAPassword() throws Exception {
        ProfileManager pm = ProfileManager.getInstance();
        pm.saveCurrentUser("{\"userId\":\"u1002\"}");
        // Auto login stays off while no last password is stored, even after it is switched on;
        // storing a password turns it on.
        pm.setAutoLogin(true);
        assertFalse(pm.getLastLoginInfo().isAutoLogin());
        pm.setLastPassword("123456");
        assertTrue(pm.getLastLoginInfo().isAutoLogin());
        assertEquals("u1002", pm.getLastLoginInfo().getUsername());

        UIEventManager.getInstance().register(this);
        pm.updateUserInfo(callback());
        ApiTestHelper.await(() -> results.contains("ok") && events.contains(UIEventType.UpdateUserInfoMsg));
        assertEquals("李文华", pm.getCurrentUser().getUserName());

        pm.saveCurrentUser("{\"userId\":\"nobody\"}");
        // An unknown userId makes the update fail with code -2 and the manager's failure message.
        pm.updateUserInfo(callback());
        ApiTestHelper.await(() -> results.contains("-2 更新用户信息失败"));

        // after a restart the stored user is loaded before the update
        pm.saveCurrentUser("{\"userId\":\"u1002\"}");
        StartTestSupport.reset();
        // results is cleared so the wait below sees only this update's outcome and not the earlier
        // "ok".
        results.clear();
        ProfileManager.getInstance().updateUserInfo(callback());
        ApiTestHelper.await(() -> results.contains("ok"));
    }
}
