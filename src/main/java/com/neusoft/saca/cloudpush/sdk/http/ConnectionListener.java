/*
 * Callback set for a connection: a close, a success tagged with its ConnectionType and a message,
 * live and offline message strings, and errors as a BaseException.
 */
package com.neusoft.saca.cloudpush.sdk.http;

import com.neusoft.saca.cloudpush.sdk.Exception.BaseException;
import com.neusoft.saca.cloudpush.sdk.code.ConnectionType;

/**
 * Results of HTTPPersistentConnection; called from its worker threads.
 */
public interface ConnectionListener {

	void onConnectionClosed();

	void onSuccessful(ConnectionType type, String message);

	void onMessage(String message);

	void onError(BaseException e);

	void onOfflineMsg(String message);
}
