/*
 * Message-only subclass of BaseException, told apart by its type alone.
 */
package com.neusoft.saca.cloudpush.sdk.Exception;

public class LogoutException extends BaseException {

	public LogoutException(String msg) {
		super(msg);
	}
}
