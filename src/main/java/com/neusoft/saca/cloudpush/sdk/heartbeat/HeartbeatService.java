/*
 * Keeps one repeating timer on the main looper. Each run cancels the timer a previous run set and
 * then, unless stopping, schedules a tick. The tick binds CloudPushService, calls heartbeat()
 * once, unbinds and reschedules itself after the same period. The timer lives in static fields and
 * is shared by all instances.
 */
package com.neusoft.saca.cloudpush.sdk.heartbeat;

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
import com.neusoft.saca.cloudpush.sdk.util.CommonUtil;

/**
 * Starts (stop false) or stops (stop true) the heartbeat: every CommonUtil.getHeartbeatTime the
 * push service's heartbeat() checks the channel. Starting again restarts the period.
 */
public class HeartbeatService implements Runnable {

	private static final String TAG = "HeartbeatService";
	private static final Handler handler = new Handler(Looper.getMainLooper());
	private static Runnable tick;

	private final Context context;
	private final boolean stop;

	public HeartbeatService(Context context, boolean stop) {
		this.context = context;
		this.stop = stop;
	}

	@Override
	public void run() {
		// Locking the shared handler keeps a cancel and a new schedule from interleaving when two
		// instances run on different threads.
		synchronized (handler) {
			if (tick != null) {
				handler.removeCallbacks(tick);
				tick = null;
			}
			if (stop) {
				return;
			}
			// The period is read once here; a changed setting takes effect only after the next
			// start.
			final long period = CommonUtil.getHeartbeatTime(context);
			tick = new Runnable() {
				@Override
				public void run() {
					context.bindService(new Intent(context, CloudPushService.class), new ServiceConnection() {
						@Override
						public void onServiceConnected(ComponentName name, IBinder binder) {
							try {
								ICloudPushService.Stub.asInterface(binder).heartbeat();
							} catch (Exception e) {
								CPLog.e(TAG, "heartbeat error", e);
							}
							// Unbinding right after the call holds the service bound only briefly;
							// a failing heartbeat is logged and still unbinds.
							context.unbindService(this);
						}

						@Override
						public void onServiceDisconnected(ComponentName name) {
						}
					}, Context.BIND_AUTO_CREATE);
					handler.postDelayed(this, period);
				}
			};
			handler.postDelayed(tick, period);
		}
	}
}
