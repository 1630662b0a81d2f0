/*
 * Checks that HttpUtils delivers JSON objects, JSON arrays and failures to the matching
 * HttpResponseHandler callbacks, and that each callback runs on the main looper. Before each test
 * a stub server starts with three routes: echo replies with code 0, the request method and the
 * name parameter; list replies with an array holding tenantId; broken answers with status 500. The
 * single test chains four calls and waits until the shared results list has grown by one after
 * each, so results are read by position.
 */
package com.neusoft.snap.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.ApiServer;
import stubs.ApiTestHelper;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {
    private ApiServer server;
    /**
     * Both lists grow together in record, so index i in each refers to the same callback.
     */
    private final List<Object> results = new ArrayList<Object>();
    private final List<Boolean> onMainThread = new ArrayList<Boolean>();

    @Before
    public void setUp() throws Exception {
        server = ApiTestHelper.start();
        server.route("echo", req -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("code", 0);
            reply.addProperty("method", req.method);
            reply.addProperty("name", req.param("name"));
            return ApiServer.json(reply);
        });
        server.route("list", req -> {
            JsonArray reply = new JsonArray();
            reply.add(req.param("tenantId"));
            return ApiServer.json(reply);
        });
        server.route("broken", req -> ApiServer.status(500, "broken"));
    }

    @After
    public void tearDown() {
        ApiTestHelper.stop(server);
    }

    /**
     * Each handler sends the object, array and failure callbacks into record; the type stored
     * shows which callback HttpUtils chose for the reply.
     */
    private HttpResponseHandler recorder() {
        return new HttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                record(response);
            }

            @Override
            public void onSuccess(int statusCode, JSONArray response) {
                record(response);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                record(error);
            }
        };
    }

    private void record(Object result) {
        // Captured inside the callback, so it reflects the thread HttpUtils dispatched on.
        onMainThread.add(Looper.myLooper() == Looper.getMainLooper());
        results.add(result);
    }

    @Test
    public void objectArrayAndFailureReachTheirCallbacksOnTheMainThread() throws Exception {
        RequestParams params = new RequestParams();
        // Passed as a CharSequence rather than a String; the echo must return the same Chinese
        // text, so the value reached the server intact.
        params.put("name", (CharSequence) new StringBuilder("张三"));
        // a relative path resolves against the API root
        HttpUtils.post("echo", params, recorder());
        ApiTestHelper.await(() -> results.size() == 1);
        JSONObject object = (JSONObject) results.get(0);
        assertEquals("POST", object.getString("method"));
        assertEquals("张三", object.getString("name"));

        RequestParams query = new RequestParams();
        query.put("tenantId", "t1");
        // A full URL built from the stub's base, in contrast to the relative path used above.
        HttpUtils.get(server.getBaseUrl() + "list", query, recorder());
        ApiTestHelper.await(() -> results.size() == 2);
        assertEquals("t1", ((JSONArray) results.get(1)).getString(0));

        HttpUtils.requestYxy("broken", null, recorder());
        ApiTestHelper.await(() -> results.size() == 3);
        assertTrue(results.get(2) instanceof Throwable);

        // With the server stopped the echo call cannot connect, so this one must end in onFailure.
        server.stop();
        HttpUtils.request("echo", null, recorder());
        ApiTestHelper.await(() -> results.size() == 4);
        assertNotNull((Throwable) results.get(3));
        // All four callbacks, the two failures included, must have run on the main looper.
        assertEquals(4, onMainThread.stream().filter(b -> b).count());
    }
}
