package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.snap.activities.StartTestSupport;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * Test helper for the back-end stand-in: start it on a free port and point ApiUrls at it through
 * its setting, wait for a condition while idling the main looper (HTTP callbacks arrive there),
 * stop it.
 *
 * <pre>
 *     ApiServer server = ApiTestHelper.start();
 *     try { ...; ApiTestHelper.await(() -&gt; list.size() == 10); } finally { ApiTestHelper.stop(server); }
 * </pre>
 */
public final class ApiTestHelper {
    private static final long TIMEOUT_MS = 10000;

    private ApiTestHelper() {
    }

    /** Starts a server with every area's routes and points ApiUrls at it, from fresh app singletons. */
    public static ApiServer start() throws IOException {
        try {
            // app singletons outlive a test (one class loader): start each test as a fresh app would, so
            // e.g. ProfileManager's config flags (ENABLE_FRIEND "0" after a login) do not leak into the next
            StartTestSupport.reset();
        } catch (Exception e) {
            throw new IOException(e);
        }
        ApiServer server = new ApiServer().start(0);
        pointApiUrlsAt(server.getBaseUrl());
        return server;
    }

    /** Writes ApiUrls' base URL setting. */
    public static void pointApiUrlsAt(String baseUrl) {
        RuntimeEnvironment.getApplication()
                .getSharedPreferences(ApiUrls.PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putString(ApiUrls.KEY_BASE_URL, baseUrl).commit();
    }

    /** Idles the main looper until the condition holds; fails after 10 s. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within " + TIMEOUT_MS + " ms");
            }
            Thread.sleep(10);
        }
    }

    public static void stop(ApiServer server) {
        if (server != null) {
            server.stop();
        }
    }
}
