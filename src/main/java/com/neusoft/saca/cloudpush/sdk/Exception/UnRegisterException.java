/*
 * Checked BaseException subtype that adds no fields of its own.
 */
package com.neusoft.saca.cloudpush.sdk.Exception;

public class UnRegisterException extends BaseException {

	public UnRegisterException(String msg) {
		super(msg);
	}
}
