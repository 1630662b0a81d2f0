package com.neusoft.saca.cloudpush.sdk.reconnect;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.neusoft.saca.cloudpush.sdk.log.CPLog;
import com.neusoft.saca.cloudpush.sdk.service.CloudPushService;
import com.neusoft.saca.cloudpush.sdk.service.aidl.ICloudPushService;
import com.neusoft.saca.cloudpush.sdk.service.aidl.RegInfo;
import com.neusoft.saca.cloudpush.sdk.util.CommonUtil;

/**
 * Starts (stop false) or stops (stop true) reconnecting: every RECONNECT_TIME, while the network
 * is up, this app registers again with its app key and device token (the server then hands out
 * the access node and a new verification code, and the service connects). The service stops it
 * on the next success.
 */
public class ReconnectService implements Runnable {

	private static final String TAG = "ReconnectService";
	public static final long RECONNECT_TIME = 30000;
	private static final Handler handler = new Handler(Looper.getMainLooper());
	private static Runnable tick;

	private final Context context;
	private final boolean stop;

	public ReconnectService(Context context, boolean stop) {
		this.context = context;
		this.stop = stop;
	}

	@Override
	public void run() {
		synchronized (handler) {
			if (tick != null) {
				handler.removeCallbacks(tick);
				tick = null;
			}
			if (stop) {
				return;
			}
			tick = new Runnable() {
				@Override
				public void run() {
					final String url = CommonUtil.getRegisterURL(context, null);
					final String appKey = CommonUtil.getAppKey(context);
					if (url != null && appKey != null && CommonUtil.isNetworkAvailable(context)) {
						context.bindService(new Intent(context, CloudPushService.class), new ServiceConnection() {
							@Override
							public void onServiceConnected(ComponentName name, IBinder binder) {
								try {
									ICloudPushService.Stub.asInterface(binder).register(url, new RegInfo(appKey,
											CommonUtil.getDeviceToken(context), CommonUtil.getUniqueId(context), context.getPackageName()));
								} catch (Exception e) {
									CPLog.e(TAG, "reconnect error", e);
								}
								context.unbindService(this);
							}

							@Override
							public void onServiceDisconnected(ComponentName name) {
							}
						}, Context.BIND_AUTO_CREATE);
					}
					handler.postDelayed(this, RECONNECT_TIME);
				}
			};
			handler.postDelayed(tick, RECONNECT_TIME);
		}
	}
}
