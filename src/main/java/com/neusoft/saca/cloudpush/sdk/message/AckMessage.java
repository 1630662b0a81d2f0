/*
 * Holds the registration server's reply as Gson fills it from JSON: a status code, the app key and
 * device token, a verification code, an access node URL, password and salt strings, and any
 * offline messages.
 */
package com.neusoft.saca.cloudpush.sdk.message;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the registration server; code 2000 is success. pwd and salt are "current[:previous]".
 */
public class AckMessage {
	/**
	 * Gson reads the JSON key COD into code; a reply without that key leaves 0, not the 2000 of
	 * success.
	 */
	@SerializedName("COD")
	private int code;
	private String appKey;
	private String deviceToken;
	private String verificationCode;
	private String accessNodeURL;
	private String pwd;
	private String salt;
	private List<CloudPushMessage> offlineMsgs;

	public int getCode() {
		return code;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getDeviceToken() {
		return deviceToken;
	}

	public String getVerificationCode() {
		return verificationCode;
	}

	public String getAccessNodeURL() {
		return accessNodeURL;
	}

	public String getPwd() {
		return pwd;
	}

	public String getSalt() {
		return salt;
	}

	public List<CloudPushMessage> getOfflineMsgs() {
		return offlineMsgs;
	}

	public void setOfflineMsgs(List<CloudPushMessage> offlineMsgs) {
		this.offlineMsgs = offlineMsgs;
	}
}
