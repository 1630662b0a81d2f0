package com.neusoft.saca.cloudpush.sdk.database;

/**
 * A delivered message; its (appKey, msgId) marks a later copy as a duplicate.
 */
public class MessageTable {
	long msgId;
	String appKey;
	String content;
	long receiveTime;

	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setReceiveTime(long receiveTime) {
		this.receiveTime = receiveTime;
	}
}
