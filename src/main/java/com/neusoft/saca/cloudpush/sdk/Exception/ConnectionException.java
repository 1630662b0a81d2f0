/*
 * Checked exception type that carries only a message, so a ConnectionListener's onError can tell
 * its kind by class.
 */
package com.neusoft.saca.cloudpush.sdk.Exception;

public class ConnectionException extends BaseException {

	public ConnectionException(String msg) {
		super(msg);
	}
}
