package com.neusoft.saca.cloudpush.sdk.database;

/**
 * An encrypted message kept until its app's password arrives; time counts the failed tries.
 */
public class MessageEncTable extends MessageTable {
	long id;
	int time;

	public long getId() {
		return id;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}
}
