/*
 * A BaseException kind with no state beyond its message.
 */
package com.neusoft.saca.cloudpush.sdk.Exception;

public class LoginException extends BaseException {

	public LoginException(String msg) {
		super(msg);
	}
}
