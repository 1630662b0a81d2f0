package com.neusoft.saca.cloudpush.sdk.message;

import com.google.gson.annotations.SerializedName;

/**
 * One pushed message as the channel and the login reply carry it. The type is a MessageType code;
 * encrypt 1 means title, content and extras are encrypted (see EncryptUtil).
 */
public class CloudPushMessage {
	@SerializedName("MsgId")
	private long messageId;
	@SerializedName("COD")
	private int code;
	private String appKey;
	private int type;
	private int encrypt;
	private String title;
	private String content;
	private String extras;
	private String androidExtras;

	public long getMessageId() {
		return messageId;
	}

	public int getCode() {
		return code;
	}

	public String getAppKey() {
		return appKey;
	}

	public int getType() {
		return type;
	}

	public int getEncrypt() {
		return encrypt;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getExtras() {
		return extras;
	}

	public void setExtras(String extras) {
		this.extras = extras;
	}

	public String getAndroidExtras() {
		return androidExtras;
	}

	public void setAndroidExtras(String androidExtras) {
		this.androidExtras = androidExtras;
	}
}
