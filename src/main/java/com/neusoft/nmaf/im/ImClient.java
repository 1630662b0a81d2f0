package com.neusoft.nmaf.im;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.utils.HttpUtils;

/**
 * IM 客户端：请求走 HttpUtils
 */
public class ImClient {
    private static ImClient sInstance;

    public static synchronized ImClient getInstance() {
        if (sInstance == null) {
            sInstance = new ImClient();
        }
        return sInstance;
    }

    public void request(String url, HttpResponseHandler handler) {
        HttpUtils.request(url, handler);
    }
}
