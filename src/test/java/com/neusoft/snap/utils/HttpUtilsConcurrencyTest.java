/*
 * Sends eighty POST requests through the HTTP client that HttpUtils shares, against a stub server
 * that answers every call with code 0. A request interceptor sleeps a random 0–20 ms, so each
 * request's preparation is staggered. Requests go out in batches of eight, and the loop waits for
 * a batch's callbacks before sending more, so at most eight are in flight at once. Every callback
 * lands in results, and failures are also kept in failures, which must be empty at the end.
 */
package com.neusoft.snap.utils;

import static org.junit.Assert.assertEquals;

import com.neusoft.nmaf.network.http.HttpResponseHandler;

import org.apache.http.HttpRequestInterceptor;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.ApiServer;
import stubs.ApiTestHelper;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsConcurrencyTest {
    /** Concurrent requests keep their own connections, even when a thread is held up while it prepares its request. */
    @Test
    public void concurrentRequestsAllSucceed() throws Exception {
        ApiServer server = ApiTestHelper.start();
        server.route("echo", req -> ApiServer.json("{\"code\":0}"));
        // The interceptor goes on the very client HttpUtils uses, so the delay applies to the
        // requests this test sends.
        DefaultHttpClient http = (DefaultHttpClient) HttpUtils.getClient().getHttpClient();
        HttpRequestInterceptor slow = (request, context) -> {
            try {
                Thread.sleep((long) (Math.random() * 20));
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of swallowing it.
                Thread.currentThread().interrupt();
            }
        };
        // Index 0 puts the delay ahead of any interceptors already on the client.
        http.addRequestInterceptor(slow, 0);
        final List<Object> results = new ArrayList<Object>();
        final List<Throwable> failures = new ArrayList<Throwable>();
        try {
            for (int i = 1; i <= 80; i++) {
                HttpUtils.post("echo", null, new HttpResponseHandler() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        results.add(response);
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        results.add(error);
                        failures.add(error);
                    }
                });
                if (i % 8 == 0) {
                    final int sent = i;
                    // Example: at i = 16 the loop blocks until sixteen callbacks have arrived, so
                    // requests 9–16 overlap with each other but not with earlier ones.
                    ApiTestHelper.await(() -> results.size() == sent);
                }
            }
        } finally {
            // Removed in finally, so the sleeping interceptor does not stay on the shared client
            // for later tests, even when an await fails.
            http.removeRequestInterceptorByClass(slow.getClass());
            ApiTestHelper.stop(server);
        }
        // Comparing against an empty list makes a failing assertion print the collected
        // exceptions.
        assertEquals(new ArrayList<Throwable>(), failures);
    }
}
