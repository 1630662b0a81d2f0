package com.neusoft.saca.cloudpush.sdk.message;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the server which offline messages of a device arrived (rest/anc/offlinemsg).
 */
public class OfflineMessageResp {
	private List<Long> messageIds = new ArrayList<Long>();
	private String deviceToken;

	public void addMessageId(long messageId) {
		messageIds.add(messageId);
	}

	public List<Long> getMessageIds() {
		return messageIds;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}
}
