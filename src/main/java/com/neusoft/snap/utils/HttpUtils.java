/*
 * Wraps one lazily created loopj AsyncHttpClient that all static methods share. Relative paths are
 * resolved against ApiUrls.getBaseUrl, framework RequestParams are converted to loopj params, and
 * requests go out as form POST, GET, or a JSON body. The request, requestUrl, requestYxy and
 * requestApi methods all delegate to post unchanged. The context variants instead pass a Context
 * to loopj. The instance method request(Context, ...) is what getInstance exists for.
 */
package com.neusoft.snap.utils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.ResponseHandlerInterface;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.network.http.FileHttpResponseHandler;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * HTTP 请求（loopj）。相对路径（如 "user/obtain"）按 ApiUrls 的服务地址解析；回调在主线程。
 * get/download 用 GET，其余用 POST 表单（postJson 为 JSON 请求体）。
 */
public class HttpUtils {
    /**
     * In milliseconds, so 20 seconds for connecting and for reading.
     */
    private static final int TIMEOUT = 20000;
    private static HttpUtils sInstance;
    /**
     * Built once under the class lock in getClient and shared by all requests, including their
     * cookie context.
     */
    private static AsyncHttpClient client;

    public static synchronized HttpUtils getInstance() {
        if (sInstance == null) {
            sInstance = new HttpUtils();
        }
        return sInstance;
    }

    static synchronized AsyncHttpClient getClient() {
        if (client == null) {
            client = new AsyncHttpClient() {
                // One context per request over the shared one (cookies): httpclient 4.5 keeps the request's
                // connection in its context, and concurrent requests sharing one context read each other's,
                // released, connection ("Connection has been shut down").
                @Override
                protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient httpClient, HttpContext httpContext,
                        HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface handler, Context context) {
                    return super.newAsyncHttpRequest(httpClient, new BasicHttpContext(httpContext), uriRequest,
                            contentType, handler, context);
                }
            };
            client.setTimeout(TIMEOUT);
            // Zero retries, so a failed request goes straight to the handler's onFailure; the
            // second argument is the pause between retries.
            client.setMaxRetriesAndTimeout(0, TIMEOUT);
        }
        return client;
    }

    /** 相对路径按服务地址补全 */
    public static String resolve(String url) {
        // A null path resolves to the base address itself.
        if (url == null) {
            return ApiUrls.getBaseUrl();
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        // A leading slash is dropped before joining, so "/user/obtain" and "user/obtain" both
        // become the base address followed by "user/obtain".
        return ApiUrls.getBaseUrl() + (url.startsWith("/") ? url.substring(1) : url);
    }

    private static com.loopj.android.http.RequestParams toLoopj(RequestParams params) {
        // Null params are passed on as null, and the request carries no parameters.
        return params == null ? null : params.toLoopjParams();
    }

    public static void get(String url, RequestParams params, HttpResponseHandler handler) {
        getClient().get(resolve(url), toLoopj(params), handler);
    }

    public static void post(String url, RequestParams params, HttpResponseHandler handler) {
        getClient().post(resolve(url), toLoopj(params), handler);
    }

    public static void postJson(String url, RequestParams params, HttpResponseHandler handler) {
        // With null params the body is built from an empty RequestParams instead of failing.
        String body = (params == null ? new RequestParams() : params).toJson().toString();
        // The null context means the request is not tied to any Context for cancel-by-context.
        getClient().post(null, resolve(url), new StringEntity(body, "UTF-8"), "application/json", handler);
    }

    public static void request(String url, HttpResponseHandler handler) {
        post(url, null, handler);
    }

    public static void request(String url, RequestParams params, HttpResponseHandler handler) {
        post(url, params, handler);
    }

    public static void requestUrl(String url, RequestParams params, HttpResponseHandler handler) {
        post(url, params, handler);
    }

    public static void requestYxy(String url, RequestParams params, HttpResponseHandler handler) {
        post(url, params, handler);
    }

    public static void requestApi(String path, RequestParams params, HttpResponseHandler handler) {
        post(path, params, handler);
    }

    public static void requestApiWithContext(Context context, String path, RequestParams params,
            HttpResponseHandler handler) {
        // Passing the context lets loopj cancel this request together with others started for the
        // same Context.
        getClient().post(context, resolve(path), toLoopj(params), handler);
    }

    public static void download(String url, RequestParams params, FileHttpResponseHandler handler) {
        // The same GET as get(); only the handler type differs.
        getClient().get(resolve(url), toLoopj(params), handler);
    }

    public void request(Context context, String url, RequestParams params, HttpResponseHandler handler) {
        // An instance method even though it uses only static state; it behaves like
        // requestApiWithContext.
        getClient().post(context, resolve(url), toLoopj(params), handler);
    }
}
