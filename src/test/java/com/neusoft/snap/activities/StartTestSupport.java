package com.neusoft.snap.activities;

import com.neusoft.nmaf.im.ImClient;
import com.neusoft.nmaf.im.ProfileManager;

import java.lang.reflect.Field;

import stubs.ApiTestHelper;

/** Clears the singletons the start flow keeps between Robolectric tests (one class loader). */
public final class StartTestSupport {
    private StartTestSupport() {
    }

    public static void reset() throws Exception {
        set(ProfileManager.class, "sInstance", null);
        set(ImClient.class, "loggedIn", false);
    }

    /** Logs a seeded account in against the stand-in and waits until it is. */
    public static void logIn(String userId) throws Exception {
        ImClient.getInstance().login(userId, "123456", null);
        ApiTestHelper.await(ImClient::isLoggedIn);
    }

    private static void set(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
