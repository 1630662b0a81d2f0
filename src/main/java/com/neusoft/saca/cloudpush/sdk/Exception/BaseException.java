package com.neusoft.saca.cloudpush.sdk.Exception;

/**
 * Base of the push SDK's checked exceptions; the message is what the listener reports.
 */
public class BaseException extends Exception {

	public BaseException(String msg) {
		super(msg);
	}
}
