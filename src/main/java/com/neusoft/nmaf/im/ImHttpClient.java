/*
 * A lazily created singleton with no state of its own. Its post method passes the url, params and
 * handler unchanged to HttpUtils.post, so each call behaves like a direct HttpUtils call.
 */
package com.neusoft.nmaf.im;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.utils.HttpUtils;

/**
 * IM 的 HTTP 客户端：请求走 HttpUtils
 */
public class ImHttpClient {
    private static ImHttpClient sInstance;

    public static synchronized ImHttpClient getInstance() {
        if (sInstance == null) {
            sInstance = new ImHttpClient();
        }
        return sInstance;
    }

    public void post(String url, RequestParams params, HttpResponseHandler handler) {
        HttpUtils.post(url, params, handler);
    }
}
