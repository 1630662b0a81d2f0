package com.neusoft.saca.cloudpush.sdk.log;

import android.util.Log;

import com.neusoft.saca.cloudpush.sdk.util.CommonUtil;

/**
 * Log of the push SDK: writes to android.util.Log only while the SDK's debug mode is on.
 */
public class CPLog {

	public static void v(String tag, String msg) {
		if (CommonUtil.debugMode()) {
			Log.v(tag, msg);
		}
	}

	public static void d(String tag, String msg) {
		if (CommonUtil.debugMode()) {
			Log.d(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (CommonUtil.debugMode()) {
			Log.i(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (CommonUtil.debugMode()) {
			Log.e(tag, msg);
		}
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (CommonUtil.debugMode()) {
			Log.e(tag, msg, tr);
		}
	}
}
