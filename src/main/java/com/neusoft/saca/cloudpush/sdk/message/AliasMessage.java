package com.neusoft.saca.cloudpush.sdk.message;

import com.google.gson.annotations.SerializedName;

/**
 * Alias binding request and its reply; code 2000 is success.
 */
public class AliasMessage {
	@SerializedName("COD")
	private int code;

	public boolean ok() {
		return code == 2000;
	}
}
