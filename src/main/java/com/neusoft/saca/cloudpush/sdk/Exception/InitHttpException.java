/*
 * Subtype of BaseException holding just the message passed to it.
 */
package com.neusoft.saca.cloudpush.sdk.Exception;

public class InitHttpException extends BaseException {

	public InitHttpException(String msg) {
		super(msg);
	}
}
