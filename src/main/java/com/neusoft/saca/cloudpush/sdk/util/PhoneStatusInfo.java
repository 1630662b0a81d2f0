package com.neusoft.saca.cloudpush.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

public class PhoneStatusInfo {

	/** The device's ANDROID_ID, else an id made once and kept in the SDK's preferences. */
	public static String createUniqueDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (StringUtil.isEmpty(id)) {
			SharedPreferences sp = context.getSharedPreferences("cloudpush", Context.MODE_PRIVATE);
			id = sp.getString("uniqueId", null);
			if (id == null) {
				id = UUID.randomUUID().toString();
				sp.edit().putString("uniqueId", id).commit();
			}
		}
		return id;
	}
}
