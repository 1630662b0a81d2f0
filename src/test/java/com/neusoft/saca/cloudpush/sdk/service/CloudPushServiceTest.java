/*
 * Drives CloudPushService end to end through its AIDL binder against a local PushServer. It covers
 * registering, receiving and acknowledging messages, offline delivery, encrypted messages, a
 * refused handshake followed by reconnect, the HTTP long poll channel, and some SDK utilities.
 * setUp writes a config file pointing the SDK at the server, binds the service as a client would,
 * and records every broadcast of five SDK actions in received. The tests wait on those broadcasts
 * through register, waitForBroadcast, count and broadcasts, which filter by action and message id.
 */
package com.neusoft.saca.cloudpush.sdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.os.Looper;

import com.neusoft.saca.cloudpush.sdk.http.HTTPPersistentConnection;
import com.neusoft.saca.cloudpush.sdk.message.AckMessage;
import com.neusoft.saca.cloudpush.sdk.message.MessageType;
import com.neusoft.saca.cloudpush.sdk.reconnect.ReconnectService;
import com.neusoft.saca.cloudpush.sdk.service.aidl.ICloudPushService;
import com.neusoft.saca.cloudpush.sdk.service.aidl.RegInfo;
import com.neusoft.saca.cloudpush.sdk.util.CommonUtil;
import com.neusoft.saca.cloudpush.sdk.util.JsonUtil;
import com.neusoft.saca.cloudpush.sdk.util.PathUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.ApiTestHelper;
import stubs.PushServer;

/** The bound push service against the push-server stand-in, through a client that binds it. */
@RunWith(RobolectricTestRunner.class)
public class CloudPushServiceTest {

	/**
	 * Prefix of each broadcast action the SDK sends; broadcasts adds it to the short names the
	 * tests pass.
	 */
	private static final String SDK = "com.neusoft.saca.cloudpush.sdk.";
	private static final String APP_KEY = "yanxiu";

	private PushServer server;
	private Context context;
	private ICloudPushService push;
	private RegInfo reg;
	/**
	 * Filled by the receiver registered in setUp. register clears it, so counts cover only what
	 * arrived after the last registration.
	 */
	private final List<Intent> received = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		server = new PushServer();
		context = RuntimeEnvironment.getApplication();
		File dir = new File(PathUtil.getSdkRootPath(context));
		dir.mkdirs();
		// The config is written before the service is created, so that serverUrl points at this
		// test's server.
		try (FileWriter out = new FileWriter(new File(dir, "cloudpush_config.xml"))) {
			out.write("<cloudpush><serverUrl>" + server.getUrl() + "</serverUrl><socket>true</socket></cloudpush>");
		}
		// the host's part: the service answers bindService with its binder
		Intent intent = new Intent(context, CloudPushService.class);
		// The service is created directly, and its onBind result is handed to the shadow
		// application, which returns it to the connection bound below.
		IBinder binder = Robolectric.buildService(CloudPushService.class, intent).create().get().onBind(intent);
		shadowOf((Application) context).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName(context, CloudPushService.class), binder);
		IntentFilter filter = new IntentFilter();
		for (String action : new String[] {"REGISTRATION", "UNREGISTRATION", "MESSAGE_RECEIVED", "NOTIFICATION_RECEIVED", "ACTION_PASSWORD"}) {
			filter.addAction(SDK + action);
		}
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent i) {
				received.add(i);
			}
		}, filter);

		// the client, as in the README
		context.bindService(new Intent(context, CloudPushService.class), new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				push = ICloudPushService.Stub.asInterface(service);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		}, Context.BIND_AUTO_CREATE);
		// Waits until onServiceConnected has stored the interface, because every test and tearDown
		// use push.
		ApiTestHelper.await(() -> push != null);
		// The registration starts with no device token; tests that reconnect set one with
		// setDeviceToken.
		reg = new RegInfo(APP_KEY, null, CommonUtil.getUniqueId(context), context.getPackageName());
	}

	@After
	public void tearDown() throws Exception {
		push.disconnect();
		server.stop();
	}

	@Test
	public void registerReceiveAndUnregister() throws Exception {
		String token = register();
		// The last argument false here and in the other sends is the encryption flag;
		// encryptedMessageWaitsForThePassword passes true.
		long id = server.send(token, APP_KEY, MessageType.NOTIFICATION.getCode(), "通知", "下午三点开会", false);
		Intent notification = waitForBroadcast("NOTIFICATION_RECEIVED", id);
		assertTrue(notification.getStringExtra("EXTRA_MESSAGE").contains("下午三点开会"));
		assertEquals(APP_KEY, notification.getStringExtra("APPKEY"));
		assertEquals(context.getPackageName(), notification.getPackage());
		// Once the SDK acknowledges the message the server no longer holds it as pending. After
		// that, exactly one notification must be posted, on the CloudPushService channel.
		ApiTestHelper.await(() -> !server.isPending(token, id));
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).size());
		assertEquals("下午三点开会", shadowOf(nm).getAllNotifications().get(0).extras.getString("android.text"));
		assertEquals("CloudPushService", shadowOf(nm).getAllNotifications().get(0).getChannelId());

		// an image message is handed on once its thumbnail is here (to its app only); one without files at once
		String thumb = server.getUrl() + "files/photo.png";
		// This image is for another app key, so no broadcast of it is expected; the waits below
		// look only at this app's image id.
		server.send(token, "other", MessageType.IMAGE.getCode(), "图片", "{\"dataList\":[{\"thumbnailUrl\":\"" + thumb + "\"}]}", false);
		long image = server.send(token, APP_KEY, MessageType.IMAGE.getCode(), "图片",
				"{\"dataList\":[{\"mainUrl\":\"" + thumb + "\",\"thumbnailUrl\":\"" + thumb + "\"}]}", false);
		assertEquals(context.getPackageName(), waitForBroadcast("MESSAGE_RECEIVED", image).getPackage());
		// The thumbnail must be stored where PathUtil.getLocalPathFile places it for this app key,
		// message id and url.
		assertTrue(new File(PathUtil.getLocalPathFile(MessageType.IMAGE, APP_KEY, image, thumb)).exists());
		waitForBroadcast("MESSAGE_RECEIVED", server.send(token, APP_KEY, MessageType.IMAGE.getCode(), "图片", "{\"dataList\":[]}", false));

		server.heartbeat();
		// One heartbeat sent by the server must be answered once, and the channel must still be up
		// afterwards.
		ApiTestHelper.await(() -> server.getHeartbeatsAnswered() == 1);
		assertTrue(push.isConnected());

		// a second app of the device registers while the channel is up
		push.register(CommonUtil.getRegisterURL(context, null), new RegInfo("jiaowu", null, CommonUtil.getUniqueId(context), context.getPackageName()));
		// With id 0, count includes every REGISTRATION since register cleared the list: this app's
		// and the second app's, giving 2.
		ApiTestHelper.await(() -> count("REGISTRATION", 0) == 2);
		assertEquals("jiaowu", broadcasts("REGISTRATION", 0).get(1).getStringExtra("APPKEY"));

		reg.setDeviceToken(token);
		// Unregistering needs the device token on reg; afterwards the service holds no token.
		push.unregister(CommonUtil.getUnRegisterURL(context, null), reg);
		waitForBroadcast("UNREGISTRATION", 0);
		assertNull(push.getDeviceToken());
		for (Intent i : received) {
			assertEquals(context.getPackageName(), i.getPackage());
		}
	}

	@Test
	public void offlineMessagesAreDeliveredOnceAndAcknowledged() throws Exception {
		String token = register();
		push.disconnect();
		// Waits until the server sees the channel closed, so the next message is stored as offline
		// instead of being pushed.
		ApiTestHelper.await(() -> !server.isConnected(token));
		long id = server.send(token, APP_KEY, MessageType.TXT.getCode(), "标题", "离线消息", false);

		// as after a restart of the app: the service has no device token in memory yet
		CommonUtil.setDeviceToken(null);
		// Putting the old token on reg makes register reuse it, so the message stored for that
		// token is delivered on reconnect.
		reg.setDeviceToken(token);
		register();
		assertTrue(waitForBroadcast("MESSAGE_RECEIVED", id).getStringExtra("EXTRA_MESSAGE").contains("离线消息"));
		ApiTestHelper.await(() -> !server.isPending(token, id));

		// a copy of a stored message is dropped; a later (long, so zipped) message still comes
		server.resend(token, id);
		// 3 + 2000 = 2003 characters; the whole text must arrive intact in EXTRA_MESSAGE.
		String longText = "第二条" + "x".repeat(2000);
		long next = server.send(token, APP_KEY, MessageType.TXT.getCode(), "标题", longText, false);
		assertTrue(waitForBroadcast("MESSAGE_RECEIVED", next).getStringExtra("EXTRA_MESSAGE").contains(longText));
		// This is checked after the later message arrives. The resent copy went out first and must
		// not have caused a second broadcast for id.
		assertEquals(1, count("MESSAGE_RECEIVED", id));
	}

	@Test
	public void encryptedMessageWaitsForThePassword() throws Exception {
		String token = register();
		long id = server.send(token, APP_KEY, MessageType.TXT.getCode(), "密", "机密内容", true);
		// An encrypted message raises ACTION_PASSWORD, matched here with any id, and causes no
		// MESSAGE_RECEIVED until the password step.
		waitForBroadcast("ACTION_PASSWORD", 0);
		assertEquals(0, count("MESSAGE_RECEIVED", id));

		// Calling password with the registration releases the held message, which then arrives
		// with its plain content.
		push.password(CommonUtil.getPasswordURL(context, null), reg);
		Intent message = waitForBroadcast("MESSAGE_RECEIVED", id);
		assertTrue(message.getStringExtra("EXTRA_MESSAGE").contains("机密内容"));
	}

	@Test
	public void refusedHandshakeThenReconnect() throws Exception {
		String token = register();
		push.disconnect();
		ApiTestHelper.await(() -> !server.isConnected(token));
		// an access node URL without a port: its scheme's default port, where nothing answers
		push.connect("http://127.0.0.1/push", token, "wrong", false);
		// Each pass retries the real url with a wrong verification code until the server counts a
		// refused handshake. The service must then report itself disconnected.
		ApiTestHelper.await(() -> {
			push.connect(CommonUtil.getConnectionURL(context), token, "wrong", false);
			return server.getRefused() > 0;
		});
		assertFalse(push.isConnected());

		// the reconnect task registers again after RECONNECT_TIME and the channel comes back
		ApiTestHelper.await(() -> {
			// Each pass moves the main looper's clock on by a third of RECONNECT_TIME, so the
			// reconnect task comes due after about three passes.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ReconnectService.RECONNECT_TIME / 3));
			return server.isConnected(token) && push.isConnected();
		});
	}

	@Test
	public void httpLongPollStops() throws Exception {
		String token = register();
		// The verification code comes from the AckMessage JSON carried by the first registration
		// broadcast.
		String code = JsonUtil.fromJson(broadcasts("REGISTRATION", 0).get(0).getStringExtra("EXTRA_MESSAGE"), AckMessage.class).getVerificationCode();
		push.disconnect();
		ApiTestHelper.await(() -> !server.isConnected(token));
		// A channel built directly from the connection url, token and code; start and stop are
		// then checked on both the client and the server side.
		HTTPPersistentConnection channel = new HTTPPersistentConnection(CommonUtil.getConnectionURL(context), token, code);
		channel.start(false);
		ApiTestHelper.await(() -> server.isConnected(token));
		channel.stop();
		// Both the channel's own flag and the server's view must show that the poll ended.
		ApiTestHelper.await(() -> channel.isStoped() && !server.isConnected(token));
	}

	@Test
	public void sdkUtilities() throws Exception {
		// as in a new process: initDirs is the first to look for the storage
		Field storageDir = PathUtil.class.getDeclaredField("storageDir");
		// storageDir is private and static, hence the reflection; setting it to null affects every
		// later use of PathUtil in this process.
		storageDir.setAccessible(true);
		storageDir.set(null, null);
		PathUtil.initDirs(APP_KEY, context);
		assertTrue(PathUtil.getImagePath(APP_KEY).isDirectory());
		assertTrue(PathUtil.getMessagePath(APP_KEY).isDirectory());

		// a toast leaves no thread behind
		CommonUtil.showToast("已保存", context);
		ApiTestHelper.await(() -> "已保存".equals(ShadowToast.getTextOfLatestToast()));
		// Scans every live thread's stack; any frame from CommonUtil would mean showToast left a
		// thread running.
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				assertFalse(frame.getClassName().startsWith(CommonUtil.class.getName()));
			}
		}

		// Wi-Fi switched on but not connected, and no other network
		ShadowConnectivityManager cm = shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
		// With no active network and both Wi-Fi and mobile disconnected, even though each is
		// marked available, isNetworkAvailable must report false.
		cm.setActiveNetworkInfo(null);
		for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
			cm.setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
		}
		assertFalse(CommonUtil.isNetworkAvailable(context));

		// newer platforms list no running task
		assertEquals("", CommonUtil.getTopActivity(context));
	}

	/** Registers the app and waits for the channel; returns the device token. */
	private String register() throws Exception {
		received.clear();
		push.register(CommonUtil.getRegisterURL(context, null), reg);
		String token = waitForBroadcast("REGISTRATION", 0).getStringExtra("DEVICE_TOKEN");
		// The token broadcast in DEVICE_TOKEN must match what the service reports, and both client
		// and server must see the channel up before the token is returned.
		assertEquals(token, push.getDeviceToken());
		ApiTestHelper.await(() -> push.isConnected() && server.isConnected(token));
		return token;
	}

	private Intent waitForBroadcast(String action, long id) throws Exception {
		// Waits for at least one match and returns the first, so a later duplicate shows only
		// through count.
		ApiTestHelper.await(() -> count(action, id) > 0);
		return broadcasts(action, id).get(0);
	}

	private int count(String action, long id) {
		return broadcasts(action, id).size();
	}

	/** Broadcasts of an action (of one message id unless 0). */
	private List<Intent> broadcasts(String action, long id) {
		List<Intent> list = new ArrayList<>();
		for (Intent i : received) {
			// An id of 0 matches every broadcast of the action. Otherwise EXTRA_NOTIFICATION_ID
			// must equal id, and a broadcast without that extra reads as 0.
			if (i.getAction().equals(SDK + action) && (id == 0 || i.getLongExtra("EXTRA_NOTIFICATION_ID", 0) == id)) {
				list.add(i);
			}
		}
		return list;
	}
}
