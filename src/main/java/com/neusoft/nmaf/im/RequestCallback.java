/*
 * A request outcome is either one success value, or a numeric code with a message.
 */
package com.neusoft.nmaf.im;

/**
 * 请求结果回调
 */
public interface RequestCallback {
    void onSuccess(Object result);

    void onFailure(int code, String message);
}
