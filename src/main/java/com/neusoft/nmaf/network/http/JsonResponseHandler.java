package com.neusoft.nmaf.network.http;

/**
 * 以 JSON 对象为结果的回调
 */
public class JsonResponseHandler extends HttpResponseHandler {
}
