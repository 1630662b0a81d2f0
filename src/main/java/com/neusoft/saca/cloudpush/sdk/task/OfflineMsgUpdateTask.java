/*
 * A Callable that hands one offline-message response to a persistent HTTP connection's offlines
 * call and returns its Boolean, so it can be submitted to an executor and its result read from the
 * Future.
 */
package com.neusoft.saca.cloudpush.sdk.task;

import com.neusoft.saca.cloudpush.sdk.http.HTTPPersistentConnection;
import com.neusoft.saca.cloudpush.sdk.message.OfflineMessageResp;

import java.util.concurrent.Callable;

/**
 * Tells the server which offline messages arrived; true when it took them.
 */
public class OfflineMsgUpdateTask implements Callable<Boolean> {

	private final HTTPPersistentConnection sender;
	private final OfflineMessageResp resp;

	public OfflineMsgUpdateTask(HTTPPersistentConnection sender, OfflineMessageResp resp) {
		this.sender = sender;
		this.resp = resp;
	}

	@Override
	public Boolean call() {
		return sender.offlines(resp);
	}
}
