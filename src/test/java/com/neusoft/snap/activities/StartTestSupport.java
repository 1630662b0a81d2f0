package com.neusoft.snap.activities;

import com.neusoft.nmaf.im.ImClient;
import com.neusoft.nmaf.im.ProfileManager;

import java.lang.reflect.Field;

/** Clears the singletons the start flow keeps between Robolectric tests (one class loader). */
public final class StartTestSupport {
    private StartTestSupport() {
    }

    public static void reset() throws Exception {
        set(ProfileManager.class, "sInstance", null);
        set(ImClient.class, "loggedIn", false);
    }

    private static void set(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
