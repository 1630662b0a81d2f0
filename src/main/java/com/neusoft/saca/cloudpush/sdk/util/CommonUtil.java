/*
 * Provides static helpers that the push SDK uses for configuration and device state. Server
 * endpoints are built by resolving a base URL and appending a REST path. The base is the caller's
 * value, or else the server URL from the XML ServiceConfig. Several flags and values read that
 * same config and fall back to a fixed default when no config loads. The app key and encryption
 * key come from manifest meta-data, while the device token, connection URL and a debug flag live
 * in static fields that other code sets and reads. The remaining helpers query connectivity,
 * external storage, the top task and the app version, or post a toast.
 */
package com.neusoft.saca.cloudpush.sdk.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.neusoft.saca.cloudpush.sdk.config.ServiceConfig;
import com.neusoft.saca.cloudpush.sdk.config.XmlConfigUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtil {

	public static final String TAG = CommonUtil.class.getSimpleName();

	public static final String KEY_APP_KEY = "CLOUDPUSH_APPKEY";

	public static final String ENCRYPT_KEY = "CLOUDPUSH_ENCRYPT";

	public static boolean isValidTagAndAlias(String tagOrAlias) {
		// The character class accepts CJK ideographs U+4E00 to U+9FA5, ASCII letters and digits,
		// underscore and hyphen; the {0,} quantifier lets the empty string match, so "" counts as
		// valid.
		Pattern p = Pattern.compile("^[一-龥0-9a-zA-Z_-]{0,}$");
		Matcher m = p.matcher(tagOrAlias);
		return m.matches();
	}

	public static String getAppKey(Context context) {
		// Null is returned when the package lookup fails, when the application has no meta-data or
		// when the entry is missing; the NameNotFoundException is dropped.
		String key = null;
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo appInfo = pm.getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (null != appInfo) {
				Bundle bundle = appInfo.metaData;
				if (null != bundle) {
					String name = bundle.getString(KEY_APP_KEY);
					if (null != name)
						key = name;
				}
			}
		} catch (NameNotFoundException e) {

		}
		return key;
	}

	public static String getEncryptKey(Context context) {
		// Same lookup as getAppKey, but for the CLOUDPUSH_ENCRYPT entry, with the same null result
		// on any miss.
		String key = null;
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo appInfo = pm.getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (null != appInfo) {
				Bundle bundle = appInfo.metaData;
				if (null != bundle) {
					String name = bundle.getString(ENCRYPT_KEY);
					if (null != name)
						key = name;
				}
			}
		} catch (NameNotFoundException e) {

		}
		return key;
	}

	static public String getUniqueId(Context ctx) {
		return PhoneStatusInfo.createUniqueDeviceId(ctx);
	}

	/**
	 * Process-wide value that stays null until setDeviceToken runs; the getter ignores its
	 * context.
	 */
	private static String mDeviceToken;

	static public String getDeviceToken(Context ctx) {
		return mDeviceToken;
	}

	static public void setDeviceToken(String deviceToken) {
		mDeviceToken = deviceToken;
	}

	/**
	 * Same pattern as the device token: null until setConnectionURL runs, and the context is
	 * ignored.
	 */
	private static String mConnectionURL;

	static public String getConnectionURL(Context ctx) {
		return mConnectionURL;
	}

	static public void setConnectionURL(String connectionURL) {
		mConnectionURL = connectionURL;
	}

	public static String getLoginURL(Context context, String serverUrl) {
		ServiceConfig config = XmlConfigUtil.getConfig(context);
		String url = serverUrl;
		if (StringUtil.isEmpty(serverUrl)) {
			if (config != null) {
				url = config.getServerUrl();
			} else {
				url = null;
			}
		}
		return url;
	}

	public static boolean isSocket(Context context) {
		ServiceConfig config = XmlConfigUtil.getConfig(context);
		return (config != null) ? config.isSocket() : false;
	}

	public static String getRegisterURL(Context context, String serverUrl) {
		String loginurl = getLoginURL(context, serverUrl);
		String url = null;
		if (!StringUtil.isEmpty(loginurl)) {
			url = loginurl + "rest/anc/login";
		}
		return url;
	}

	public static String getPasswordURL(Context context, String serverUrl) {
		String loginurl = getLoginURL(context, serverUrl);
		String url = null;
		if (!StringUtil.isEmpty(loginurl)) {
			url = loginurl + "rest/anc/passwd";
		}
		return url;
	}

	public static String getUnRegisterURL(Context context, String serverUrl) {
		String loginurl = getLoginURL(context, serverUrl);
		String url = null;
		// This builder and the two after it test only for null, not emptiness, so an empty base
		// yields the bare relative path, here "rest/anc/deregister".
		if (loginurl != null) {
			url = loginurl + "rest/anc/deregister";
		}
		return url;
	}

	public static String getAliasURL(Context context, String serverUrl) {
		String loginurl = getLoginURL(context, serverUrl);
		String url = null;
		if (loginurl != null) {
			url = loginurl + "rest/aliasbind";
		}
		return url;
	}

	public static String getOfflineURL(Context context, String serverUrl) {
		String loginurl = getLoginURL(context, serverUrl);
		String url = null;
		if (loginurl != null) {
			url = loginurl + "rest/anc/offlinemsg";
		}
		return url;
	}

	public static boolean debugMode(Context context) {
		ServiceConfig config = XmlConfigUtil.getConfig(context);
		// With no config this variant reports debug on, whereas the no-argument debugMode reads
		// the static flag, which starts false and changes only through setDebugMode.
		return (config != null) ? config.isDebug() : true;
	}

	private static boolean debug = false;

	public static boolean debugMode() {
		return debug;
	}

	public static void setDebugMode(boolean mode) {
		debug = mode;
	}

	public static int getHeartbeatTime(Context context) {
		// Fixed at 180000 ms, three minutes; the context is not consulted.
		int HEARTBEAT_SEND_INTERVAL = 180000;
		return HEARTBEAT_SEND_INTERVAL;
	}

	public static String getVersion(Context context) {
		// Stays "Unknown" if the app's own package cannot be found.
		String verStr = "Unknown";
		try {
			verStr = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
		}
		return verStr;
	}

	public static void showToast(final String toast, final Context context) {
		// Posting to the main looper lets callers on any thread show the toast.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static boolean isNetworkAvailable(Context ctx) {
		boolean netUsable = true;
		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected active network, or a connected Wi-Fi network, returns true at once;
		// otherwise the Wi-Fi and mobile states decide. A CONNECTED mobile state gives true only
		// when a Wi-Fi state also exists: with no Wi-Fi NetworkInfo, the final branch returns
		// false whatever the mobile state.
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			return netUsable;
		} else {
			State wifiState = null, mobileState = null;
			NetworkInfo wifiNet = cm
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (wifiNet != null) {
				if (wifiNet.isConnected()) {
					return netUsable;
				}
				wifiState = wifiNet.getState();
			}
			NetworkInfo mobileNet = cm
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (mobileNet != null) {
				mobileState = mobileNet.getState();
			}
			if (wifiState != null && mobileState != null
					&& State.CONNECTED != wifiState
					&& State.CONNECTED == mobileState) {
				netUsable = true;
			} else if (wifiState != null && mobileState != null
					&& State.CONNECTED != wifiState
					&& State.CONNECTED != mobileState) {
				netUsable = false;
			} else if (wifiState != null && State.CONNECTED == wifiState) {
				netUsable = true;
			} else {
				netUsable = false;
			}
		}
		return netUsable;
	}

	public static boolean isSdcardDB(Context context) {
		ServiceConfig config = XmlConfigUtil.getConfig(context);
		return (config != null) ? config.isSdcardDb() : false;
	}

	public static boolean isWifiStatus(Context context) {
		ServiceConfig config = XmlConfigUtil.getConfig(context);
		return (config != null) ? config.isWifiStatus() : true;
	}

	public static boolean isWeblink(String filePath) {
		return (filePath.indexOf("http://") == 0 || filePath
				.indexOf("https://") == 0);
	}

	public static boolean isNetWorkConnected(Context ctx) {
		// Looks only at the active network's isAvailable flag, and returns false for a null
		// context or when there is no active network.
		if (ctx != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) ctx
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	public static boolean isExitsSdcard() {
		// Only the exact MEDIA_MOUNTED state counts, so read-only media is reported as absent.
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	public static String getTopActivity(Context context) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for a single task, the most recent; a null or empty list returns "".
		List<RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
		if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
			return runningTaskInfos.get(0).topActivity.getClassName();
		} else {
			return "";
		}
	}

	public static boolean isSslVerify(Context context) {
		return false;
	}

	public static String getHost(Context context) {
		ServiceConfig config = XmlConfigUtil.getConfig(context);
		// Host and SSL public key are null when no config loads.
		return (config != null) ? config.getHost() : null;
	}

	public static String getSslPubkey(Context context) {
		ServiceConfig config = XmlConfigUtil.getConfig(context);
		return (config != null) ? config.getSslPubkey() : null;
	}

}
