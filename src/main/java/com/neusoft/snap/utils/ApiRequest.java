/*
 * Collects a URL and form parameters and posts them through HttpUtils.post, which resolves
 * relative paths. baseUrl returns the live StringBuilder, so callers can append path segments
 * before send. Calling baseUrl again replaces the URL, while the parameters keep adding up.
 */
package com.neusoft.snap.utils;

import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;

/**
 * 拼接地址与参数后发出 POST 请求
 */
public class ApiRequest {
    private StringBuilder url = new StringBuilder();
    private final RequestParams params = new RequestParams();

    public StringBuilder baseUrl(String baseUrl) {
        // Null becomes an empty URL, which HttpUtils.resolve turns into the bare service address.
        url = new StringBuilder(baseUrl == null ? "" : baseUrl);
        return url;
    }

    public StringBuilder urlBuilder(String baseUrl) {
        return baseUrl(baseUrl);
    }

    public ApiRequest addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public void send(HttpResponseHandler handler) {
        HttpUtils.post(url.toString(), params, handler);
    }
}
