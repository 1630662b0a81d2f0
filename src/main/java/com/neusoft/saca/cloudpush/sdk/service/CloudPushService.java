/*
 * Runs the Android bound service that registers apps with a push server, keeps one long-lived
 * connection to the access node the server assigns, and turns server events into app broadcasts
 * and status-bar notifications. Connection callbacks in the inner binder class report each outcome
 * by posting a Message with one of the WHAT_ codes to the handler. The handler then does the
 * decryption, database writes, file downloads and broadcasts. Heartbeat and reconnect are driven
 * by starting the paired start/stop HeartbeatService and ReconnectService runnables on fresh
 * threads. The usual order is: a login ack leads to connect(), a connection success starts the
 * heartbeat, and an error or close starts the reconnect. Passwords and salts from the server are
 * kept per app key in memory, and encrypted messages that fail to decrypt are stored and replayed
 * when a password response arrives.
 */
package com.neusoft.saca.cloudpush.sdk.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.ResponseHandlerInterface;
import com.neusoft.saca.cloudpush.sdk.Exception.BaseException;
import com.neusoft.saca.cloudpush.sdk.code.ConnectionType;
import com.neusoft.saca.cloudpush.sdk.database.AppInfoTable;
import com.neusoft.saca.cloudpush.sdk.database.CloudPushDatabaseManager;
import com.neusoft.saca.cloudpush.sdk.database.MessageEncTable;
import com.neusoft.saca.cloudpush.sdk.database.MessageTable;
import com.neusoft.saca.cloudpush.sdk.heartbeat.HeartbeatService;
import com.neusoft.saca.cloudpush.sdk.http.ConnectionListener;
import com.neusoft.saca.cloudpush.sdk.http.HTTPPersistentConnection;
import com.neusoft.saca.cloudpush.sdk.log.CPLog;
import com.neusoft.saca.cloudpush.sdk.message.AckMessage;
import com.neusoft.saca.cloudpush.sdk.message.CloudPushMessage;
import com.neusoft.saca.cloudpush.sdk.message.ContentObj;
import com.neusoft.saca.cloudpush.sdk.message.MessageType;
import com.neusoft.saca.cloudpush.sdk.message.OfflineMessageResp;
import com.neusoft.saca.cloudpush.sdk.reconnect.ReconnectService;
import com.neusoft.saca.cloudpush.sdk.service.aidl.ICloudPushService;
import com.neusoft.saca.cloudpush.sdk.service.aidl.RegInfo;
import com.neusoft.saca.cloudpush.sdk.task.LoadVideoImageTask;
import com.neusoft.saca.cloudpush.sdk.task.OfflineMsgUpdateTask;
import com.neusoft.saca.cloudpush.sdk.util.CommonUtil;
import com.neusoft.saca.cloudpush.sdk.util.DownloadFileUtil;
import com.neusoft.saca.cloudpush.sdk.util.EncryptUtil;
import com.neusoft.saca.cloudpush.sdk.util.JsonUtil;
import com.neusoft.saca.cloudpush.sdk.util.PathUtil;
import com.neusoft.saca.cloudpush.sdk.util.StringUtil;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import org.apache.http.Header;

public class CloudPushService extends Service {
	private static final String TAG = "CloudPushService";
	
	/**
	 * Built in onCreate with false for the start runnables and true for the stop runnables as the
	 * second argument. Each is handed to a new Thread every time the heartbeat or reconnect loop
	 * must change state.
	 */
	private HeartbeatService startHeartbeat;
	private HeartbeatService stopHeartbeat;
	private ReconnectService startReconnect;
	private ReconnectService stopReconnect;
	
	/**
	 * The handler switches on these values, so each callback must post exactly one of them and
	 * they must stay distinct.
	 */
	private final int WHAT_NOTIFICATION_MESSAGE = 1;
	private final int WHAT_NOTIFICATION_FAILURE = 2;
	private final int WHAT_NOTIFICATION_SUCCESS = 3;
	private final int WHAT_NOTIFICATION_UNREGISTER = 4;
	private final int WHAT_NOTIFICATION_REGISTER = 5;
	private final int WHAT_NOTIFICATION_OFFLINE_MSG = 6;
	/**
	 * Post-incremented for each notification, so each notification gets its own id and none
	 * replaces an earlier one, until the int wraps.
	 */
	private static int notifyId = 0;
	private Context mContext;
    /**
     * Set to true in onCreate and passed unchanged to every connection.start call.
     */
    private boolean isSocket;
	private CloudPushServiceImpl cloudPushImpl;
	private PackageManager mPackageManager = null;
	
	/**
	 * Created on the first offline-message batch and then reused for every later batch's
	 * acknowledgement task.
	 */
	HTTPPersistentConnection offlineOkSender = null;

	private CloudPushDatabaseManager mDbmanager = null;
    /**
     * Used as the title for plain messages, as the fallback notification title and as the
     * notification channel name. onCreate replaces the initial value.
     */
    private String mMessageTitle = "New Message";

    /**
     * Maps each app key to two password slots: slot 0 is tried first and slot 1 is the fallback.
     * Both slots come from one colon-separated value in a PASSWORD ack. mapSalt holds the matching
     * salts in the same slot order.
     */
    private Map<String, String[]> mapPwd = new HashMap<String, String[]>();
    private Map<String, String[]> mapSalt = new HashMap<String, String[]>();

	@Override
	public void onCreate() {
		// The stub is built first because onBind returns it. The database manager must exist
		// before deleteMessage runs, and that call happens on every creation of the service,
		// before any message reaches the handler.
		cloudPushImpl = new CloudPushServiceImpl();
		startHeartbeat = new HeartbeatService(getApplicationContext(), false);
	    stopHeartbeat = new HeartbeatService(getApplicationContext(), true);
	    startReconnect = new ReconnectService(getApplicationContext(), false);
	    stopReconnect = new ReconnectService(getApplicationContext(), true);
	    mContext = this;
        isSocket = true;
		mDbmanager = CloudPushDatabaseManager.getInstance(getApplicationContext());
		mDbmanager.deleteMessage();
		mMessageTitle = "CloudPush通知消息";
		super.onCreate();
	}

	public class CloudPushServiceBinder extends Binder {
		CloudPushService getService() {
			return CloudPushService.this;
		}
	}
	
	/**
	 * Serves as both the AIDL stub that clients call and the listener for every
	 * HTTPPersistentConnection it creates. The real outcome of register, password, unregister and
	 * connect therefore arrives later through onSuccessful or onError, and the calls themselves
	 * always return 0.
	 */
	private class CloudPushServiceImpl extends ICloudPushService.Stub implements ConnectionListener {

		/**
		 * register holds only the most recent short-lived login, password or unregister
		 * connection. connection is the long-lived access-node link that heartbeat and sendMessage
		 * use.
		 */
		private HTTPPersistentConnection sender;
		private HTTPPersistentConnection register;
		private HTTPPersistentConnection connection;
		/**
		 * isConnecting is set just before a connection starts. It is cleared by a connection
		 * success, an unregister, an error or disconnect, and connect uses it to drop a second
		 * call while a start is still in flight.
		 */
		private boolean isConnected = false;
		private boolean isUnRegister = false;
		private boolean isConnecting = false;

		/* (non-Javadoc)
         * @see com.neusoft.saca.cloudpush.sdk.http.ConnectionListener#onConnectionClosed()
         */
		@Override
        public void onConnectionClosed() {
			// Clearing the reference lets the next connect build a new connection. The heartbeat
			// is stopped and the reconnect is started, each on its own thread.
			connection = null;
			new Thread(stopHeartbeat).start();
			new Thread(startReconnect).start();
		}

		/* (non-Javadoc)
         * @see com.neusoft.saca.cloudpush.sdk.http.ConnectionListener#onSuccessful(com.neusoft.saca.cloudpush.sdk.code.ConnectionType, java.lang.String)
         */
		@Override
        public void onSuccessful(ConnectionType type, String message) {
			// The default status is SUCCESS with empty text, and the PASSWORD and CONNECTION
			// branches keep it. Every branch ends by posting one handler message and starting
			// stopReconnect.
			int stat = WHAT_NOTIFICATION_SUCCESS;
			String strText = "";
			if(ConnectionType.LOGIN.equals(type)){
				AckMessage resp = new Gson().fromJson(message, AckMessage.class);
				if(resp != null){
					// Access Node와 이미연결된 경우 신규접속하지않는다.
					if(connection == null || connection.isStoped()){
						CPLog.d(TAG, "connect to access node server:"+resp.getAccessNodeURL());
						CommonUtil.getDeviceToken(mContext);
						CommonUtil.setDeviceToken(resp.getDeviceToken());
						stat = WHAT_NOTIFICATION_REGISTER;
						// the handler reads the app key from the ack itself
						strText = message;
						CommonUtil.setConnectionURL(resp.getAccessNodeURL());
						// The ack supplies the device token and verification code. Once this
						// connection opens, its success comes back through this same method as a
						// CONNECTION type.
						connect(resp.getAccessNodeURL(), resp.getDeviceToken(), resp.getVerificationCode(), false);
					}else{
						CPLog.d(TAG, "already connected the server : "+resp.getAccessNodeURL());
						stat = WHAT_NOTIFICATION_REGISTER;
						strText = message;
					}
				}
			}
			else if(ConnectionType.PASSWORD.equals(type)){
				AckMessage resp = new Gson().fromJson(message, AckMessage.class);
				if(resp != null){
		            // The pwd value may carry two passwords. For example, "p1:p2" fills slots {p1,
		            // p2}, and "p1" updates only slot 0, leaving slot 1 as before (null for a new
		            // key). "a:b:c" keeps a and b and drops c. A null pwd changes nothing, because
		            // the existing array is reused.
		            String appKey = resp.getAppKey();
		            String pwd = resp.getPwd();
		            String[] passwds = mapPwd.get(appKey);
		            if (passwds == null) {
		                passwds = new String[2];
		                mapPwd.put(appKey, passwds);
		            }
		            if (pwd != null) {
		                String[] pwdArr = pwd.split(":");
		                passwds[0] = pwdArr[0];
		                if (pwdArr.length > 1) {
		                    passwds[1] = pwdArr[1];
		                }
		            }
		            // Salts are split and stored the same way as the passwords, so slot n of the
		            // salt pairs with slot n of the password.
		            String salt = resp.getSalt();
		            String[] salts = mapSalt.get(appKey);
		            if (salts == null) {
		                salts = new String[2];
		                mapSalt.put(appKey, salts);
		            }
		            if (salt != null) {
		                String[] saltArr = salt.split(":");
		                salts[0] = saltArr[0];
		                if (saltArr.length > 1) {
		                    salts[1] = saltArr[1];
		                }
		            }
		            // Every stored encrypted message is re-posted as a normal message so the
		            // handler retries decryption with the new keys. The handler keys the stored
		            // row by app key and message id, so each replay replaces its row or removes
		            // it. After this loop the shared tail still posts an empty SUCCESS message.
		            List<MessageEncTable> listMem = mDbmanager.findMessageEnc();
		            if (listMem != null) {
		                int messageCount = listMem.size();
		                for (int i=0; i<messageCount; i++) {
		                    MessageEncTable mem = listMem.get(i);
		                    String m = mem.getContent();
		                    Message msg = handler.obtainMessage();
		                    msg.obj = m;
		                    msg.what = WHAT_NOTIFICATION_MESSAGE;
		                    handler.sendMessage(msg);
		                }
		            }
				}
			}
			else if(ConnectionType.CONNECTION.equals(type)
					|| ConnectionType.RECONNECTION.equals(type)){
                // Both CONNECTION and RECONNECTION mark the link as up and start the heartbeat
                // loop.
                isConnecting = false;
				isConnected = true;
				strText = "connection/reconnection server ok.";
				CPLog.d(TAG, strText);
				new Thread(startHeartbeat).start();
			}
			else if(ConnectionType.UNREGISTER.equals(type)){
				// The device token is cleared, and both loops are stopped. The handler broadcasts
				// the raw ack text to the app that owns the ack's app key.
				isConnecting = false;
				CommonUtil.setDeviceToken(null);
				strText = message;
				stat = WHAT_NOTIFICATION_UNREGISTER;
				new Thread(stopHeartbeat).start();
                new Thread(stopReconnect).start();
				CPLog.d(TAG, strText);
			}
			Message msg = handler.obtainMessage();
			msg.obj = strText;
			msg.what = stat;
			handler.sendMessage(msg);
			// This runs after every success type, including LOGIN and PASSWORD, so any pending
			// reconnect loop is asked to stop.
			new Thread(stopReconnect).start();
		}

		/* (non-Javadoc)
         * @see com.neusoft.saca.cloudpush.sdk.service.aidl.ICloudPushService#disconnect()
         */
		@Override
		public synchronized void disconnect() {
            // Synchronized with register, password and connect, so a teardown never interleaves
            // with building a new connection. The catch still clears the reference when stop()
            // throws, so the next connect starts fresh. Both flags are reset on either path.
            new Thread(stopHeartbeat).start();
            new Thread(stopReconnect).start();
			try {
				if (register != null) {
					register = null;
				}
				if (sender != null) {
					sender = null;
				}
				if (connection != null) {
					connection.stop();
					connection = null;
				}
				CPLog.v(TAG, "stop listen success!");
			} catch (Exception e) {
				connection = null;
				CPLog.e(TAG, "stop listen error: ", e);
			}
			isConnected = false;
			isConnecting = false;
		}

		/* (non-Javadoc)
         * @see com.neusoft.saca.cloudpush.sdk.service.aidl.ICloudPushService#isConnected()
         */
		@Override
		public boolean isConnected() {
			return isConnected;
		}

		/* (non-Javadoc)
         * @see com.neusoft.saca.cloudpush.sdk.service.aidl.ICloudPushService#heartbeat()
         */
		@Override
		public void heartbeat() {
			// With a live connection, the connection itself checks the server heartbeat, and a
			// false result is treated as a timeout. Without a live connection it goes straight to
			// the reconnect loop.
			CPLog.d(TAG, "heartbeat begin");
			if(connection != null && !connection.isStoped()){
				// 서버로부터 heartbeat check
				CPLog.d(TAG, "check heartbeat from server.");
				if(!connection.heartbeat()){
					CPLog.d(TAG, "server is timeout...");
					// disconnect stops the connection and resets the flags. The startReconnect
					// thread started right after is what schedules the new attempt.
					disconnect();
					new Thread(stopHeartbeat).start();
					new Thread(startReconnect).start();
				}
			}else{
				new Thread(stopHeartbeat).start();
				new Thread(startReconnect).start();
				CPLog.d(TAG, "connection is null or stoped. restart connect...");
			}
		}

		/* (non-Javadoc)
         * @see com.neusoft.saca.cloudpush.sdk.http.ConnectionListener#onMessage(java.lang.String)
         */
		@Override
		public void onMessage(String message) {
			// The heartbeat token is replaced by a fixed small JSON body before it reaches the
			// handler. Any other text is passed through unchanged. Every incoming message,
			// heartbeat or not, starts the heartbeat runnable again.
			Message msg = handler.obtainMessage();
			if(!"EXTRA_HEART_BEAT".equals(message)){
                    msg.obj = message;
			}else{
				msg.obj = "{ok:1}\r\n";
			}
			msg.what = WHAT_NOTIFICATION_MESSAGE;
			handler.sendMessage(msg);
			new Thread(startHeartbeat).start();
		}

		/* (non-Javadoc)
         * @see com.neusoft.saca.cloudpush.sdk.http.ConnectionListener#onError(com.neusoft.saca.cloudpush.sdk.Exception.BaseException)
         */
		@Override
		public void onError(BaseException e) {
			// The error text is posted as FAILURE, which produces a notification only in debug
			// mode. Both flags are cleared and the reconnect loop is started.
			Message msg = handler.obtainMessage();
			msg.obj = e.getMessage();
			msg.what = WHAT_NOTIFICATION_FAILURE;
			handler.sendMessage(msg);
            isConnecting = false;
			isConnected = false;
			new Thread(stopHeartbeat).start();
			new Thread(startReconnect).start();
		}

		/* (non-Javadoc)
         * @see com.neusoft.saca.cloudpush.sdk.service.aidl.ICloudPushService#register(java.lang.String, com.neusoft.saca.cloudpush.sdk.service.aidl.RegInfo)
         */
		@Override
		public synchronized int register(String url, RegInfo reg) {
			// The reference to any earlier register connection is simply replaced. The login
			// result comes back as onSuccessful(LOGIN) or onError. After the request is sent, the
			// app key's package is recorded if it isn't known yet.
			if (register != null) {
				register = null;
			}
			register = new HTTPPersistentConnection(
					url, "", "");
			register.setOnConnectionListener(this);
			register.login(reg);
			//인증된 정보는 등록처리
			AppInfoTable table = mDbmanager.findAppInfo(reg.getAppKey());
			if (table == null || table.getAppKey() == null) {
			    table = new AppInfoTable();
			    table.setAppKey(reg.getAppKey());
			    table.setPackageName(reg.getAppPackageName());
			    mDbmanager.insert(table);
			}
			return 0;
		}

		@Override
		public synchronized int password(String url, RegInfo reg) {
		    if (register != null) {
		        register = null;
		    }
		    register = new HTTPPersistentConnection(
		            url, "", "");
		    register.setOnConnectionListener(this);
		    register.password(reg);
		    return 0;
		}

		@Override
		public int unregister(String url, RegInfo reg) {
			if (register != null) {
				register = null;
			}
			register = new HTTPPersistentConnection(
					url, "", "");
			register.setOnConnectionListener(this);
			register.unregister(reg);
			return 0;
		}

		/* (non-Javadoc)
         * @see com.neusoft.saca.cloudpush.sdk.service.aidl.ICloudPushService#connect(java.lang.String, java.lang.String, java.lang.String, boolean)
         */
		@Override
		public synchronized int connect(String url, String deviceToken, String verificationCode, boolean checkStatus) {
			// There are three early exits: a live connection already exists, the url or token is
			// empty, or a start is already in flight. Only when none of these applies is the old
			// state torn down and a new connection started.
			if (connection == null || connection.isStoped()) {
				if (!StringUtil.isEmpty(url) && !StringUtil.isEmpty(deviceToken)) {
                    if (isConnecting && !isConnected) {
                        CPLog.i(TAG, "connecting...");
                        return 0;
                    }
					//기존 커넥션이 있으면 끊고 새로 연결
					CPLog.d(TAG, "before connecting, disconnect old connection.");
					// disconnect resets isConnecting to false, so the flag must be set after this
					// call and not before it.
					disconnect();
                    isConnecting = true;
					connection = new HTTPPersistentConnection(url, deviceToken, verificationCode);
					connection.setOnConnectionListener(this);
					connection.start(isSocket);
				}else{
					CPLog.i(TAG, "connect url/deviceToken is oempty");
				}
			}else{
				CPLog.i(TAG, "connection is null or IS NOT STOP.");
			}
			return 0;
		}

		@Override
		public int sendMessage(String url, com.neusoft.saca.cloudpush.sdk.service.aidl.Message message) {
			// Sends an ack on the access-node connection when one exists. It returns 0 in both
			// cases.
			if(connection != null){
				connection.sendAck();
			}
			return 0;
		}

		@Override
		public String getDeviceToken() {
			return CommonUtil.getDeviceToken(mContext);
		}

		@Override
		public void setDebug(boolean debug){
			CommonUtil.setDebugMode(debug);
		}
		
		/* (non-Javadoc)
         * @see com.neusoft.saca.cloudpush.sdk.http.ConnectionListener#onOfflineMsg(java.lang.String)
         */
        @Override
        public void onOfflineMsg(String message) {
            // An unparsable body or an empty id list posts nothing. The current device token is
            // stamped onto the response before it goes to the handler, which reports the batch
            // back from a background task.
            final OfflineMessageResp resp = JsonUtil.fromJson(message, OfflineMessageResp.class);
            if (resp == null || resp.getMessageIds() == null || resp.getMessageIds().size() == 0) {
            	return;
            }
            resp.setDeviceToken(CommonUtil.getDeviceToken(mContext));
            Message msg = handler.obtainMessage();
            msg.obj = resp;
            msg.what = WHAT_NOTIFICATION_OFFLINE_MSG;
            handler.sendMessage(msg);
        }

	}
	
	/**
	 * Created during service construction, so it is tied to the main looper on which Android
	 * creates services. handleMessage therefore runs one message at a time, on that thread.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// message becomes the notification title. isNotification sends the event down the
			// broadcast path. receiveYes forces a notification even when debug mode is off.
			String message = "Default";
			boolean isNotification = false;
			boolean receiveYes = false;
			boolean isRegister = false;
			boolean isUnRegister = false;
			boolean isOffline = false;
			switch (msg.what) {
			case WHAT_NOTIFICATION_MESSAGE:
				isNotification = true;
				message = mMessageTitle;
				break;
			case WHAT_NOTIFICATION_FAILURE:
				message = "Error";
				break;
			case WHAT_NOTIFICATION_SUCCESS:
				message = "Success";
				break;
			case WHAT_NOTIFICATION_UNREGISTER:
			    isNotification = true;
				message = "UnRegister OK";
				isUnRegister = true;
				break;
			// REGISTER leaves message as "Default", so a debug-mode notification for a
			// registration carries that title.
			case WHAT_NOTIFICATION_REGISTER:
                isNotification = true;
				isRegister = true;
				break;
            case WHAT_NOTIFICATION_OFFLINE_MSG:
                message = "Offline";
                isOffline = true;
                break;
			default:
				break;
			}

			// String.valueOf turns a null obj into "null". For OFFLINE the obj is an
			// OfflineMessageResp, and only its string form is logged.
			String notifyMessage = String.valueOf(msg.obj);
			CPLog.d(TAG, "receverMsg=" + notifyMessage);
			String appKey = null;
			Intent messageIntent = null;
			if (isNotification) {
                // The ack JSON supplies the app key. When no package is stored for the key,
                // setPackage receives null, which leaves the broadcast unrestricted.
                if (isRegister || isUnRegister) {
                    AckMessage resp = JsonUtil.fromJson(notifyMessage, AckMessage.class);
                    appKey = resp.getAppKey();
                    messageIntent = new Intent();
                    messageIntent.putExtra("EXTRA_MESSAGE", notifyMessage);
                    if (isUnRegister) {
                        messageIntent.setAction("com.neusoft.saca.cloudpush.sdk.UNREGISTRATION");
                    } else if (isRegister) {
                        messageIntent.setAction("com.neusoft.saca.cloudpush.sdk.REGISTRATION");
                        messageIntent.putExtra("DEVICE_TOKEN", CommonUtil.getDeviceToken(mContext));
                    }
                    messageIntent.putExtra("APPKEY", appKey);
                    messageIntent.setPackage(getPkgNameByAppKeyCompleteMatching(mContext, appKey));
                    getApplicationContext().sendBroadcast(messageIntent);
                } else {
                    // message JSON handed to the app; replaced by the decrypted form when decryption succeeds
                    String messageJson = notifyMessage;
                    CloudPushMessage cpm = JsonUtil.fromJson(messageJson, CloudPushMessage.class);
                    messageIntent = new Intent();
                    if(cpm != null
                            && !StringUtil.isEmpty(cpm.getContent()) && !isRegister && !isUnRegister){
                        appKey = cpm.getAppKey();
                        // The message id string is parsed as a long, and a non-numeric id throws
                        // NumberFormatException here. Together with appKey, this id keys both
                        // message tables.
                        long msgId = Long.valueOf(cpm.getMessageId());
                        // Slot 0 keys are tried first. If the content doesn't decrypt with them,
                        // the slot 1 keys replace them. The second decrypt at the next step then
                        // runs with whichever pair was chosen.
                        if (1 == cpm.getEncrypt()){
                            boolean success = true;
                            String title = cpm.getTitle();
                            String content = cpm.getContent();
                            String extras = cpm.getExtras();
                            String androidExtras = cpm.getAndroidExtras();
                            String passwd = getPasswd(appKey, 0);
                            String salt = getSalt(appKey, 0);
                            if (passwd != null) {
                                String decrypt = EncryptUtil.decryptData(content, passwd, salt);
                                if (decrypt == null) {
                                    //復号化に失敗すると二つ目のパスワードを使う
                                    passwd = getPasswd(appKey, 1);
                                    salt = getSalt(appKey, 1);
                                }
                                // All four fields are decrypted with the same pair, but only the
                                // content result decides success, so the title or extras may end
                                // up null.
                                if (passwd != null) {
                                    String decryptContent = EncryptUtil.decryptData(content, passwd, salt);
                                    String decryptTitle = EncryptUtil.decryptData(title, passwd, salt);
                                    String decryptExtras = EncryptUtil.decryptData(extras, passwd, salt);
                                    String decryptAndroidExtras = EncryptUtil.decryptData(androidExtras, passwd, salt);
                                    if (decryptContent != null) {
                                        cpm.setTitle(decryptTitle);
                                        cpm.setContent(decryptContent);
                                        cpm.setExtras(decryptExtras);
                                        cpm.setAndroidExtras(decryptAndroidExtras);
                                        messageJson = JsonUtil.toJson(cpm);
                                    } else {//復号化に失敗
                                        success = false;
                                        // On failure messageJson keeps the original encrypted
                                        // JSON, because the marked title is written only to cpm
                                        // and cpm isn't re-serialised.
                                        cpm.setTitle("!!Decrypt Data Error!!");
                                    }
                                } else {
                                    success = false;
                                }
                            } else {
                                success = false;
                            }
                            
                            // Failed attempts are counted by carrying time + 1 from the previous
                            // row before deleting it. Failures one to four store time 0 to 3 and
                            // stop here, each asking for a password. On the fifth failure time is
                            // 4, so the row is stored and the message falls through to normal
                            // delivery. A success deletes the row and stores none.
                            MessageEncTable mem = mDbmanager.findMessageEnc(appKey, msgId);
                            int time = 0;
                            if (mem != null) {
                                time = mem.getTime() + 1;
                                long id = mem.getId();
                                mDbmanager.delete(mem, (int)id);
                            }
                            if (!success) {
                                mem = new MessageEncTable();
                                mem.setMsgId(msgId);
                                mem.setAppKey(appKey);
                                mem.setContent(messageJson);
                                mem.setReceiveTime(Calendar.getInstance().getTimeInMillis());
                                mem.setTime(time);
                                mDbmanager.insert(mem);
                                if (time <= 3) {
                                    // This broadcast carries no target package and no extras, and
                                    // the return skips both storage as a normal message and any
                                    // notification.
                                    messageIntent.setAction("com.neusoft.saca.cloudpush.sdk.ACTION_PASSWORD");
                                    getApplicationContext().sendBroadcast(messageIntent);
                                    return;
                                }
                            }
                        }
                        // A message already stored for this app key and id is dropped with no
                        // broadcast or notification, so replays and redeliveries reach the app
                        // only once.
                        MessageTable messageTable = mDbmanager.findMessage(appKey, msgId);
                        if (messageTable != null) {//2回目以上の重複
                            return;
                        }
                        messageTable = new MessageTable();
                        messageTable.setMsgId(msgId);
                        messageTable.setAppKey(appKey);
                        messageTable.setContent(messageJson);
                        messageTable.setReceiveTime(Calendar.getInstance().getTimeInMillis());
                        mDbmanager.insert(messageTable);
                        messageIntent.setAction("com.neusoft.saca.cloudpush.sdk.MESSAGE_RECEIVED");
                        messageIntent.putExtra("APPKEY", appKey);
                        messageIntent.putExtra("EXTRA_MESSAGE", messageJson);
                        messageIntent.putExtra("EXTRA_NOTIFICATION_ID", msgId);
                        // true while the broadcast is left to the pending file downloads
                        boolean fileSuccess = false;
                        String strTitle = cpm.getTitle();
                        // An empty title falls back to message, which at this point holds
                        // mMessageTitle.
                        if (StringUtil.isEmpty(strTitle)) {
                            strTitle = message;
                        }
                        // the file downloads broadcast this intent later: to the app's package too, so none start without it
                        messageIntent.setPackage(getPkgNameByAppKeyCompleteMatching(mContext, appKey));
                        // MessageType.valueOf throws IllegalArgumentException for a type name that
                        // isn't an enum constant.
                        switch (MessageType.valueOf(cpm.getType())) {
                            case NOTIFICATION:
                                // NOTIFICATION is the only type that sets receiveYes, so it is
                                // always shown, with the message content as its body text.
                                receiveYes = true;
                                notifyMessage = cpm.getContent();
                                messageIntent.setAction("com.neusoft.saca.cloudpush.sdk.NOTIFICATION_RECEIVED");
                                break;
                            case TXT:
                            case USERDEF:
                            case COMMAND:
                                // The raw title is taken even when empty, unlike the fallback
                                // applied just above.
                                strTitle = cpm.getTitle();
                                messageIntent.setAction("com.neusoft.saca.cloudpush.sdk.MESSAGE_RECEIVED");
                                break;
                            case AUDIO:
                            case FILE:
                                fileSuccess = false;
                                break;
                            case IMAGE:
                            case WEBLINK:
                            case VIDEO:
                                fileSuccess = false;
                                // The content is itself JSON with a data list. Each entry starts
                                // its own download with the same intent, so a list of n images
                                // yields up to n broadcasts when the downloads finish.
                                ContentObj co = JsonUtil.fromJson(cpm.getContent(), ContentObj.class);
                                // Without a registered package no download starts and fileSuccess
                                // stays false. The fallback below also finds no package, so
                                // nothing is broadcast.
                                if (co != null && messageIntent.getPackage() != null) {
                                    List<ContentObj.DataObj> listData = co.getDataList();
                                    if (listData == null || listData.size() <= 0) {
                                        break;
                                    }
                                    fileSuccess = true;
                                    
                                    for (ContentObj.DataObj dataObj : listData) {
                                        if (MessageType.VIDEO.equals(MessageType.valueOf(cpm.getType()))) {//Video
                                            String url = dataObj.getMainUrl();
                                            // An entry without a url clears fileSuccess. For
                                            // example, with entries {url, null}, one download
                                            // starts and the direct broadcast below is sent as
                                            // well.
                                            if(url == null) {
                                                fileSuccess = false;
                                                continue;
                                            }
                                            String fname = PathUtil.getLocalPathFileVideoThn(appKey, msgId);
                                            
                                            LoadVideoImageTask loadVideoImageTask = new LoadVideoImageTask(mContext.getApplicationContext(), messageIntent, url, fname, 
                                                    160, 160);
                                            loadVideoImageTask.execute();
                                        } else {//Image, WebLink
                                            String url = dataObj.getThumbnailUrl();
                                            if (url == null) {
                                                fileSuccess = false;
                                                continue;
                                            }
                                            String fname = PathUtil.getLocalPathFile(MessageType.valueOf(cpm.getType()), appKey, msgId, url);
                                            DownloadFileUtil.getInstance().downloadFile(mContext, 
                                                    url, null, getResponseHandler(fname, messageIntent));
                                        }
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                        // This is the direct broadcast for every type that doesn't hand delivery
                        // to downloads. It is sent only when a package is registered for the app
                        // key.
                        if (!fileSuccess) {
                            String pkgName = getPkgNameByAppKeyCompleteMatching(mContext, appKey);
                            if (pkgName != null) {
                                messageIntent.setPackage(pkgName);
                                getApplicationContext().sendBroadcast(messageIntent);
                            }
                        }
                        // The resolved title becomes the notification title used below.
                        message = strTitle;
                    }
                }
			}
			// When appKey is still null, as for failure, success and offline events, the icon and
			// launch intent fall back to this service's own package.
			if(CommonUtil.debugMode() || receiveYes){
				NotificationManager notificationManger = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	            
				Notification notification = new Notification(getAppIcon(mContext, appKey), message, System.currentTimeMillis()); 
				notification.defaults = Notification.DEFAULT_SOUND;   
				notification.flags = Notification.FLAG_AUTO_CANCEL;

				Intent startIntent = getStartIntent(mContext, appKey);
				PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(),
						0,
						startIntent,
						0); 
				
				notification.setLatestEventInfo(getApplicationContext(),  
						message,  
						notifyMessage,  
						contentIntent);
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {// Android 8 shows a notification only on a channel
					// Creating a channel with an existing id keeps the single channel, so this can
					// run for every notification.
					notificationManger.createNotificationChannel(new android.app.NotificationChannel(TAG, mMessageTitle, NotificationManager.IMPORTANCE_DEFAULT));
					// Rebuilds the already-filled notification so that it carries the channel id.
					notification = Notification.Builder.recoverBuilder(getApplicationContext(), notification).setChannelId(TAG).build();
				}
				notificationManger.notify(notifyId++, notification);  
			}            
            // Each offline batch gets its own executor. Calling shutdown right after submit lets
            // the one task finish and then ends the pool's threads.
            if (isOffline) {
                if (offlineOkSender == null) {
                    CloudPushDatabaseManager manager = CloudPushDatabaseManager.getInstance(mContext);
                    String strServerUrl = manager.getServerUrl();
                    String offlineUrl = CommonUtil.getOfflineURL(mContext, strServerUrl);
                    CommonUtil.getDeviceToken(mContext);
                    offlineOkSender = new HTTPPersistentConnection(offlineUrl, "", "");
                }
                ExecutorService executor =  Executors.newCachedThreadPool();
                OfflineMsgUpdateTask offlineMsgUpdate = new OfflineMsgUpdateTask(offlineOkSender, (OfflineMessageResp)msg.obj);
                FutureTask futureTask = new FutureTask(offlineMsgUpdate);
                executor.submit(futureTask);
                executor.shutdown();
            }
		}
	};
	
	/**
	 * The response body is written to filepath. The same intent is broadcast on both success and
	 * failure, so the app always receives the message and must check for the file itself.
	 */
	private ResponseHandlerInterface getResponseHandler(String filepath, final Intent intent) {
	    return new FileAsyncHttpResponseHandler(new File(filepath)) {

	        @Override
	        public void onStart() {
	            // called before request is started
	            CPLog.d(TAG, "offline file download start.");
	        }

	        @Override
	        public void onProgress(long bytesWritten, long totalSize) {
	        }

	        @Override
	        public void onSuccess(int statusCode, Header[] headers, File file) {
	            CPLog.d(TAG, "offline file transfer ok:"+statusCode);
	            getApplicationContext().sendBroadcast(intent);
	        }

	        @Override
	        public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
	            CPLog.e(TAG, "offline file transfer error:"+statusCode);
	            getApplicationContext().sendBroadcast(intent);
	        }
	    };
	}
	
	/**
	 * An unknown app key falls back to this service's package. A package that can't be found falls
	 * back to the system info icon.
	 */
	private int getAppIcon(Context context, String appKey) {
		String pkgName = getPkgNameByAppKey(context, appKey);
		if (mPackageManager == null) {
			mPackageManager = context.getPackageManager();
		}
		PackageInfo packageInfo = null;
		try {
			packageInfo = mPackageManager.getPackageInfo(pkgName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
		} catch (PackageManager.NameNotFoundException e) {
			CPLog.e(TAG, "Could'nt retrieve package:" + pkgName);
		}
		return packageInfo != null ? packageInfo.applicationInfo.icon
				: android.R.drawable.ic_dialog_info;
	}

	/**
	 * When no package is registered for the app key, this returns this service's own package,
	 * never null.
	 */
	private String getPkgNameByAppKey(Context context, String appKey) {
		String pkgName = getPkgNameByAppKeyCompleteMatching(context, appKey);
		if (pkgName == null) {
			pkgName = context.getPackageName();
		}
		return pkgName;
	}

	/**
	 * Returns null when appKey is null, when no row exists, or when the row has no package name.
	 * Callers use this null to skip or unrestrict broadcasts.
	 */
	private String getPkgNameByAppKeyCompleteMatching(Context context, String appKey) {
		String pkgName = null;
		if (appKey != null) {
			AppInfoTable table = mDbmanager.findAppInfo(appKey);
			if (table != null && table.getPackageName() != null) {
		        pkgName = table.getPackageName();
			}
		}
		return pkgName;
	}

	/**
	 * Falls back to an empty Intent when the package has no launch activity, so a PendingIntent
	 * can always be built.
	 */
	private Intent getStartIntent(Context context, String appKey) {
		Intent startIntent = null;
		String pkgName = getPkgNameByAppKey(context, appKey);
		if (mPackageManager == null) {
			mPackageManager = context.getPackageManager();
		}
		startIntent = mPackageManager.getLaunchIntentForPackage(pkgName);
		if (startIntent == null) {
			startIntent = new Intent();
		}
		return startIntent;
	}
	
    /**
     * index must be 0 or 1. The result is null for an unknown app key, and also for slot 1 when
     * only one password was ever received.
     */
    private String getPasswd(String appKey, int index) {
        String[] passwds = mapPwd.get(appKey);
        String strPasswd = null;
        if (passwds != null) {
            strPasswd = passwds[index];
        }
        return strPasswd;
    }

    /**
     * Mirrors getPasswd for the salts, with the same slot rules.
     */
    private String getSalt(String appKey, int index) {
        String[] salts = mapSalt.get(appKey);
        String strSalt = null;
        if (salts != null) {
            strSalt = salts[index];
        }
        return strSalt;
    }
    
    @Override
    public IBinder onBind(Intent intent) {
    	// Every bind receives the same stub instance, which onDestroy later sets to null.
    	return cloudPushImpl;
    }
    
    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
    	super.onDestroy();
    	CPLog.i(TAG, "onDestroy");
    	// The disconnect runs on a new thread that first prepares a Looper. The stub is cleared
    	// afterwards, so an onBind that arrives later returns null.
    	new Thread(new Runnable() {			
			@Override
			public void run() {
				Looper.prepare();
    	        if (cloudPushImpl != null) {
    	        	cloudPushImpl.disconnect();
    	        	cloudPushImpl = null;
    	        }
			}
		}).start();
    }
	
}
