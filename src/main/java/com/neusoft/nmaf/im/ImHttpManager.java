/*
 * A lazily created singleton with no fields besides the instance. Its request method passes the
 * url, params and handler straight to HttpUtils.request, so it adds no behaviour of its own.
 */
package com.neusoft.nmaf.im;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.utils.HttpUtils;

/**
 * IM 的 HTTP 请求：走 HttpUtils
 */
public class ImHttpManager {
    private static ImHttpManager sInstance;

    public static synchronized ImHttpManager getInstance() {
        if (sInstance == null) {
            sInstance = new ImHttpManager();
        }
        return sInstance;
    }

    public void request(String url, RequestParams params, HttpResponseHandler handler) {
        HttpUtils.request(url, params, handler);
    }
}
