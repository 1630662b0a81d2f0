package com.neusoft.saca.cloudpush.sdk.message;

/**
 * Type of a pushed message; on the wire and in intents it is its int code.
 */
public enum MessageType {
	NOTIFICATION(1), TXT(2), USERDEF(3), COMMAND(4), AUDIO(5), FILE(6), IMAGE(7), WEBLINK(8), VIDEO(9), CONFIRM(10), LOCATION(11);

	private final int code;

	MessageType(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/** An unknown code is a plain text message. */
	public static MessageType valueOf(int code) {
		for (MessageType type : values()) {
			if (type.code == code) {
				return type;
			}
		}
		return TXT;
	}
}
