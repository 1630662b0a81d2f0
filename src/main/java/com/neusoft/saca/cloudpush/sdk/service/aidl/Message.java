/*
 * An empty Parcelable. writeToParcel writes nothing, and CREATOR builds a fresh Message without
 * reading, so both sides of the binder call stay in step as long as neither side adds fields.
 */
package com.neusoft.saca.cloudpush.sdk.service.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An upstream message of ICloudPushService.sendMessage; it carries nothing yet.
 */
public class Message implements Parcelable {

	public Message() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	public static final Parcelable.Creator<Message> CREATOR = new Parcelable.Creator<Message>() {
		@Override
		public Message createFromParcel(Parcel source) {
			return new Message();
		}

		@Override
		public Message[] newArray(int size) {
			return new Message[size];
		}
	};
}
