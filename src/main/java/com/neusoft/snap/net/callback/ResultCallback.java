/*
 * Implementers receive onSuccess, or onFailure with a message to show.
 */
package com.neusoft.snap.net.callback;

/**
 * 无返回值的结果回调
 */
public interface ResultCallback {
    void onSuccess();

    void onFailure(String msg);
}
