/*
 * Keeps a long-lived push connection to a server and posts JSON requests for registration, alias
 * and offline-message acknowledgement. The push link runs in one of two modes: a streamed HTTP GET
 * through Apache HttpClient, or a raw socket that carries a hand-written HTTP request and is then
 * read line by line. start and the register methods do their work on new threads and report back
 * only through ConnectionListener callbacks, while alias and offlines block the caller and return
 * a boolean. The stoped flag is shared by the read threads, stop/logout, heartbeat and isStoped: a
 * read loop sets it false on entry and true on exit, and logout sets it true and then closes the
 * socket or shuts the client down to end a blocked read. heartbeatTime is refreshed on each
 * received chunk or line, and heartbeat reports the link dead after more than four whole minutes
 * of silence. Each path that sends through httpClient calls initHttpClient first.
 */
package com.neusoft.saca.cloudpush.sdk.http;

import com.google.gson.Gson;
import com.neusoft.saca.cloudpush.sdk.Exception.BaseException;
import com.neusoft.saca.cloudpush.sdk.Exception.ConnectionException;
import com.neusoft.saca.cloudpush.sdk.Exception.InitHttpException;
import com.neusoft.saca.cloudpush.sdk.Exception.LoginException;
import com.neusoft.saca.cloudpush.sdk.Exception.LogoutException;
import com.neusoft.saca.cloudpush.sdk.Exception.UnRegisterException;
import com.neusoft.saca.cloudpush.sdk.code.ConnectionType;
import com.neusoft.saca.cloudpush.sdk.log.CPLog;
import com.neusoft.saca.cloudpush.sdk.message.AckMessage;
import com.neusoft.saca.cloudpush.sdk.message.AliasMessage;
import com.neusoft.saca.cloudpush.sdk.message.CloudPushMessage;
import com.neusoft.saca.cloudpush.sdk.message.OfflineMessageResp;
import com.neusoft.saca.cloudpush.sdk.service.aidl.RegInfo;
import com.neusoft.saca.cloudpush.sdk.util.JsonUtil;
import com.neusoft.saca.cloudpush.sdk.util.StringUtil;
import com.neusoft.saca.cloudpush.sdk.util.ZipUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.security.SecureRandom;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.SocketFactory;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public final class HTTPPersistentConnection {

	/**
	 * Charset used to turn text into bytes in writeSocket2 and writeAck2; the other socket writers
	 * and readers use the platform default charset.
	 */
	private static final String CHARSET_NAME = "utf8";

	/** the socket persistent connection parameter */
	private static final String HB_ACK_MSG = "{\"hb\":1}\r\n";
	/**
	 * Status line that socket mode requires, as an exact match, for the first non-null response
	 * line; connectSocketServer_old instead looks for it anywhere inside a read chunk.
	 */
	private static final String CONNECTION_OK_FLG = "HTTP/1.1 200 OK";
	/**
	 * Connect acknowledgement with its line ending. HTTP mode compares whole read chunks against
	 * it, and both socket modes pass it to onMessage once their handshake succeeds.
	 */
	private static final String CONNECT_MSG = "{\"COD\":2000}\r\n";
	/**
	 * The same acknowledgement without CRLF, because BufferedReader.readLine strips the line
	 * ending before the socket handshake compares lines.
	 */
	private static final String CONNECT_MSG_SO = "{\"COD\":2000}";
	/**
	 * Prefix that marks the code line during the socket handshake; once a line contains it, that
	 * line must equal CONNECT_MSG_SO exactly or the connection fails.
	 */
	private static final String CONNECT_MSG_FLG = "{\"COD\":";

	/**
	 * Heartbeat text as it arrives in an HTTP-mode chunk; both socket modes also pass this CRLF
	 * form to onMessage when they receive a heartbeat line.
	 */
	public static final String HEATBEAT_MSG = "{ok:1}\r\n";
	private static final String END_MSG = "\r\n";
	private static final String HEATBEAT_MSG_SO = "{ok:1}";
	/**
	 * Chunk that connectSocketServer_old treats as the end of a buffered message: the character 2
	 * followed by three CRLF pairs.
	 */
	private static final String END_MSG_SO = "2" + END_MSG + END_MSG + END_MSG;

	/**
	 * Marks a push message line in socket mode. Its length, 9 characters, is also used to skip
	 * past the header to the message id text.
	 */
	private static final String MSG_HEADER = "{\"MsgId\":";
	private static final String MSG_HEADER_2 = "{\\\"MsgId";

    //解压头
    private static final String MSG_HEADER_ZIP = "ZIP:";

	/** 消息的缓存空间 */
	private static final int MESSAGE_BUFFER_SIZE = 5120000; //bytes
	/** socket的缓存空间 (20K) */
	private static final int SOCKET_BUFFER_SIZE = 20 * 1024; // bytes
	/** socket的超时时间(3分钟) */
	private static final int SOCKET_TIME_OUT = 3 * 60 * 1000;//millisconds;

	/**
	 * Acknowledgement sent for each push message in socket mode: %s takes the message id text and
	 * %d the current time in milliseconds.
	 */
	private static final String MSG_ACK_MSG = "{\"pr\":{\"id\":\"%s\", \"ts\":%d}}\r\n";

	private static final String TAG = "HTTPPersistentConnection";

	/**
	 * Sent as User-Agent both by the HttpClient parameters and by the hand-written socket
	 * requests.
	 */
	private static final String userAgent = "SacaCloudPushSDK/1.0";

	/**
	 * One parameter set reused by every initHttpClient call; its settings are applied again each
	 * time a client is built.
	 */
	private HttpParams httpParams = new BasicHttpParams();

	/**
	 * Base address for every request: HTTP mode appends the device path to it, socket mode takes
	 * scheme, host, port and path from it, and the POST requests go to it unchanged.
	 */
	private String url;

	/**
	 * Null until initHttpClient first runs; each later call replaces it with a newly built client.
	 */
	private HttpClient httpClient;

	private ConnectionListener onConnectionListener;

	private String deviceToken;

	private String verifyCode;

	/**
	 * Set only in socket mode; logout checks it to decide whether to close the socket or shut down
	 * the HTTP client.
	 */
	private Socket anSocket = null;

	/**
	 * Starts true so the first start call is accepted; the read loops test it after every read and
	 * leave their loop when it is true.
	 */
	private boolean stoped = true;

	/** connect timeout. (millis second)*/
	private static final int CONNECTION_TIME_OUT = 30000;

	/**the HTTP persistent last heartbeat time*/
	private Calendar heartbeatTime = Calendar.getInstance();

    /**
     * create persistent connection
     * @param url
     */
	public HTTPPersistentConnection(String url){
        // Only url is set here, so deviceToken and verifyCode stay null and StringBuilder.append
        // in getPushServerURL writes them as the text null.
        this.url = url;
    }

    /**
     * create persistent connection
     * @param url
     * @param deviceToken
     */
	public HTTPPersistentConnection(String url, String deviceToken) {
		this.url = url;
		this.deviceToken = deviceToken;
	}

    /**
     * create persistent connection
     * @param url
     * @param deviceToken
     * @param verifyCode
     */
	public HTTPPersistentConnection(String url, String deviceToken, String verifyCode) {
		this.url = url;
		this.deviceToken = deviceToken;
		this.verifyCode = verifyCode;
	}



    /**
     * start the persistent connection
     * @param socket [true:use socket connection; false:use http long connection]
     */
	public void start(final boolean socket){

        // Refuses a second start while a read loop is running; stoped is set false only inside the
        // new thread, once connecting begins.
        if(!stoped){
            CPLog.v(TAG, "persistent connection is started, no need create again.");
            return;
        }

		// Connecting and reading block for the life of the link, so they run on their own thread;
		// failures reach the caller only through onError.
		new Thread(new Runnable() {
            @Override
			public void run() {
				try {
                    if(socket){//socket 长连接模式
                        // Resetting the timestamp first keeps heartbeat() from judging a new
                        // connection by the time left over from an earlier one.
                        heartbeatTime = Calendar.getInstance();
                        connectSocketServer();

                    }else{//http 长连接模式

                        // The HTTP path needs a fresh client before the GET is sent; the socket
                        // path builds its own socket and never uses httpClient.
                        initHttpClient();
                        connectServer();
                    }

				} catch (InitHttpException e) {
					onError(onConnectionListener, e, "http client init error, url="
							+ url);

				} catch (ConnectionException e) {
					onError(onConnectionListener, e, "http connection error, url="
							+ url);
				}
			}
		}).start();
	}


	/**
	 * Logs when a message is given, then forwards the exception; a null listener only skips the
	 * callback.
	 */
	private void onError(ConnectionListener listener, BaseException e, String logMessage){
		if(logMessage != null){
			CPLog.e(TAG, logMessage, e);
		}

		if(listener != null){
			listener.onError(e);
		}
	}

	private void onSuccessful(ConnectionListener listener, ConnectionType type, String message){
		if(listener != null){
			listener.onSuccessful(type, message);
		}
	}


	private void onMessage(ConnectionListener listener, String message){
		if(listener != null){
			listener.onMessage(message);
		}
	}
    private void onOfflineMsg(ConnectionListener listener, String message){
        if(listener != null){
            listener.onOfflineMsg(message);
        }
    }

	/**
	 * Variant for callers that have no payload; the listener receives an empty string as the
	 * message.
	 */
	private void onSuccessful(ConnectionListener listener, ConnectionType type){
		if(listener != null){
			listener.onSuccessful(type, "");
		}
	}


	/**
	 * initial HTTP(S) client.
	 * @throws InitHttpException
	 */
	private void initHttpClient() throws InitHttpException{

        // The connect timeout is 30 seconds, but the read timeout is Integer.MAX_VALUE
        // milliseconds, about 24.8 days, so a blocked read on the push stream does not time out in
        // practice.
        HttpConnectionParams.setConnectionTimeout(httpParams, CONNECTION_TIME_OUT);
        HttpConnectionParams.setSoTimeout(httpParams, Integer.MAX_VALUE);

        HttpConnectionParams.setSocketBufferSize(httpParams, SOCKET_BUFFER_SIZE);
        HttpClientParams.setRedirecting(httpParams, true);
        HttpProtocolParams.setUserAgent(httpParams, userAgent);
        try{
            // Create and initialize scheme registry
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(
                    new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", org.apache.http.conn.ssl.SSLSocketFactory.getSocketFactory(), 443));

            // ThreadSafeClientConnManager lets the client be used from the several threads this
            // class starts.
            ThreadSafeClientConnManager connMgr = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
            httpClient = new DefaultHttpClient(connMgr,httpParams);

        }catch(Exception e){

            String error = "set http client param error: ";
            CPLog.e(TAG, error, e);
            throw new InitHttpException(e.getMessage());
        }

	}

	/**
	 * connect to the server
	 */
	private void connectServer() throws ConnectionException {
        // Marking the link as running before the request makes heartbeat() and start() treat it as
        // active while the GET is still connecting.
        stoped = false;
            CPLog.v(TAG, "start connect server " + url);
            Map<String, String> params = new HashMap<String, String>();
            params.put("username", deviceToken);
            HttpGet getMethod = new HttpGet(getPushServerURL(url));
            getMethod.setHeader("Connection", "Keep-Alive");

            try {

                HttpResponse response = httpClient.execute(getMethod);
                // Only status 200 opens the stream; the listener hears CONNECTION before any
                // message is read.
                if (response.getStatusLine().getStatusCode() == 200) {
                    onSuccessful(onConnectionListener, ConnectionType.CONNECTION);

                    InputStream is = response.getEntity().getContent();
                    // segment receives raw reads, buffer gathers the bytes of one message across
                    // reads up to 5,120,000 bytes, and segmentBuffer holds the current read so it
                    // can be decoded as text.
                    byte[] segment = new byte[SOCKET_BUFFER_SIZE * 10];
                    ByteBuffer buffer = ByteBuffer.allocate(MESSAGE_BUFFER_SIZE);
                    ByteBuffer segmentBuffer = ByteBuffer.allocate(SOCKET_BUFFER_SIZE);
                    int count = -1;
                    // true until the first message (the connect ack) has been received
                    boolean awaitingConnectAck = true;
                    String msg = null;
                    String theMsg = null;
                    int lastIndex = 0;
                    boolean end = false;
                    while ((count = is.read(segment)) != -1) {
                        if (stoped) {
                            CPLog.v(TAG, "persistent connection stoped");
                            break;
                        }
                        heartbeatTime = Calendar.getInstance();
                        segmentBuffer.clear();
                        segmentBuffer.put(segment, 0, count);
                        // Decodes the chunk with the platform default charset; every test below
                        // compares this whole chunk, so the code relies on each read returning one
                        // server write intact.
                        msg = new String(segmentBuffer.array(), 0, count);
                        CPLog.d(TAG, "current msg: " + msg);
                        end = false;
                        // end becomes true only when the chunk equals HEATBEAT_MSG, since that
                        // text itself ends in CRLF.
                        if (msg != null && !CONNECT_MSG.equals(msg) && HEATBEAT_MSG.equals(msg)) {
                            end = END_MSG.equals(msg.substring(msg.length() - 2, msg.length()));
                        }
                        // Plain data: append it to buffer and wait. For chunks {"MsgId":1} then
                        // CRLF, the first adds 11 bytes here and the second, taking the last
                        // branch, turns those 11 bytes into theMsg.
                        if (!END_MSG.equals(msg) && !CONNECT_MSG.equals(msg) && !HEATBEAT_MSG.equals(msg) && !end) {
                            buffer.put(segment, 0, count);
                            lastIndex += count;
                            buffer.position(lastIndex);
                            theMsg = null;
                        } else if (!END_MSG.equals(msg) && !end) {
                            theMsg = msg;
                            lastIndex = 0;
                        } else {
                            theMsg = new String(buffer.array(), 0, lastIndex);
                        }
                        // Heartbeats and chunks still being gathered stop here; the listener hears
                        // EXTRA_HEART_BEAT only for a heartbeat or an empty chunk, not for partial
                        // data.
                        if ((StringUtil.isEmpty(msg) && theMsg == null) || HEATBEAT_MSG.equals(msg) || theMsg == null) {
                            if (onConnectionListener != null && (HEATBEAT_MSG.equals(msg) || StringUtil.isEmpty(msg))) {
                                onConnectionListener.onMessage("EXTRA_HEART_BEAT");
                            }
                            continue;
                        }

                        // Resets the write position so the next message starts at offset 0;
                        // lastIndex is reset once the message has been handled.
                        buffer.clear();

                        // The server can end the stream by sending the text logout as a message;
                        // the loop then ends normally and the listener receives
                        // onConnectionClosed.
                        if ("logout".equals(theMsg)) {
                            break;
                        }

                        if (onConnectionListener != null) {
                            CloudPushMessage message = JsonUtil.fromJson(theMsg, CloudPushMessage.class);
                            // awaitingConnectAck stays true until the first complete message. That message
                            // must parse with code 2000 or the connection ends with an error. This
                            // check runs only when a listener is set.
                            if (awaitingConnectAck) {
                                if (message != null && message.getCode() == 2000) {
                                    onConnectionListener.onMessage(theMsg);
                                    awaitingConnectAck = false;
                                } else {
                                    onConnectionListener.onError(new ConnectionException(theMsg));
                                    break;
                                }
                            } else {
                                // After the first valid message every complete message goes to the
                                // listener as raw text, without the parse result being checked.
                                onConnectionListener.onMessage(theMsg);
                            }
                        }
                        CPLog.d(TAG, theMsg);
                        lastIndex = 0;
                    }

                    // Reached after end of stream, a stop, a logout message or a failed first
                    // message.
                    is.close();

                } else {
                    // On a non-200 status the body is the error text. stoped is reset to true below.
                    String content = EntityUtils.toString(response.getEntity());
                    if (onConnectionListener != null) {
                        onConnectionListener.onError(new ConnectionException(content));
                    }
                    // Besides logging, this calls stop(), whose thread shuts down the client's
                    // connections.
                    errorResponse(content);
                }

            } catch (IOException e) {
                CPLog.e(TAG, "Exception", e);
                // a stop() that closes the connection under the blocked read is no error
                if (!stoped) {
                    throw new ConnectionException(e.getMessage());
                }

            }

        // If an IOException was rethrown above, these lines are skipped: stoped stays false and
        // the listener gets onError from start instead of onConnectionClosed.
        stoped = true;

        if(onConnectionListener != null){
			onConnectionListener.onConnectionClosed();
		}
		CPLog.v(TAG, "persistent connection closed.");
	}


	/**
	 * device register by the register info.
	 * @param info
	 * @param unReg unregister:true, register:false
	 */
	private void register(final RegInfo info, final boolean unReg, final boolean passwd){

		new Thread(new Runnable() {
            @Override
            public void run() {

				try {
					initHttpClient();
					loginServer(info, unReg, passwd);

				} catch (InitHttpException e) {
					onError(onConnectionListener, e, "http client init error, url=" + url);
				} catch (LoginException e) {
					onError(onConnectionListener, e, "device login error, url=" + url);
				} catch (UnRegisterException e) {
					onError(onConnectionListener, e, "device login error, url=" + url);
				} catch (BaseException e) {
					onError(onConnectionListener, e, "device login error, url=" + url);
				}
			}
		}).start();

	}

	/**
	 *  register the device.
	 * @param info
	 */
	public void login(RegInfo info){
		// Plain registration: success is reported as LOGIN, and any offline messages in the reply
		// are delivered first.
		register(info, false, false);

	}

	/**
	 * set alias.
	 * @param message
	 */
	public boolean alias(AliasMessage message){
		try {
			initHttpClient();
			return setAlias(message);
		} catch (InitHttpException e) {
			return false;
		} catch (BaseException e) {
			return false;
		}
	}

    /**
     * Confirms to the server, on the caller's thread, which offline messages were received; false
     * on any failure.
     */
    public boolean offlines(OfflineMessageResp message){
        try {
            initHttpClient();
            return offlineMsgOK(message);
        } catch (InitHttpException e) {
            return false;
        } catch (BaseException e) {
            return false;
        }
    }

	/**
	 * device set password by the register info.
	 * @param info
	 */
	public void password(RegInfo info){
		// Same request as login, but success is reported as PASSWORD.
		register(info,false, true);
	}

	/**
	 * device unregister the register info.
	 * @param info
	 */
	public void unregister(RegInfo info){
		// Success is reported as UNREGISTER and no offline messages are handled.
		register(info, true, false);
	}


    /**
     * Reads to end of stream in 4 KB blocks and decodes the whole byte array at once with the
     * platform default charset, so a multi-byte character split between blocks still decodes
     * whole.
     */
    private String InputStreamTOString(InputStream in) throws IOException{
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for(int n; (n=in.read(b, 0, 4096)) != -1;){
            baos.write(b, 0, n);
        }
        String jsonStr = new String(baos.toByteArray());
        return jsonStr;
    }

	/**
	 * connect to the server
	 * @param info
	 * @param unReg unregister:true, register:false
     * @param passwd
	 */
	private void loginServer(RegInfo info, boolean unReg, boolean passwd) throws LoginException, UnRegisterException {
        CPLog.d(TAG, "start login server." + url);

			Map<String, String> params = new HashMap<String, String>();
			params.put("username", deviceToken);
			// Registration posts to url itself, not the per-device push path, with the Gson JSON
			// of the RegInfo as a UTF-8 body.
			HttpPost postMethod = new HttpPost(url);

			postMethod.setHeader("Accept", "application/json");// 设置长链接接收的内容为json串
			postMethod.setHeader("Content-type","application/json");// 设置提交的格式为json串
			postMethod.setHeader("Connection", "close");

            Gson gson = new Gson();
			try {
                postMethod.setEntity(new ByteArrayEntity(gson.toJson(info).getBytes("UTF-8")));
            } catch (UnsupportedEncodingException e) {
                // The exception type always follows unReg, so register's catches can tell login
                // and unregister failures apart.
                if(unReg){
                    throw new UnRegisterException(e.getMessage());

                }else{
                    throw  new LoginException(e.getMessage());
                }
            }

			try {

				// Any exception from here on, including those thrown in the branches below, is
				// caught further down and rethrown as a new exception of the same kind built from
				// its message.
				HttpResponse response = httpClient.execute(postMethod);

				if (response.getStatusLine().getStatusCode() == 200) {

						InputStream is = response.getEntity().getContent();

                    String jsonStr = InputStreamTOString(is);
                    is.close();

                    ConnectionType connType = ConnectionType.LOGIN;
                    if(passwd){
                        connType = ConnectionType.PASSWORD;
                    }

                    // The reply must parse as an AckMessage with code 2000; anything else,
                    // including unparsable text, is a failure carrying the raw reply.
                    AckMessage message = JsonUtil.fromJson(jsonStr, AckMessage.class);
                    CPLog.d(TAG, "receiver msg : " + jsonStr);

                        if(unReg){

                            ConnectionType unregType = ConnectionType.UNREGISTER;

                            if(message != null && message.getCode() == 2000){
                                // The ack is returned with the app key of the request copied in
                                // before being serialized for the listener.
                                message.setAppKey(info.getAppKey());
                                String msg = JsonUtil.toJson(message);
                                onSuccessful(onConnectionListener, unregType,msg);
                            }else{
                                throw new UnRegisterException(jsonStr);
                            }

                        }else{
                            if(message != null && message.getCode() == 2000){
                                // Two offline messages with ids a and b give two onMessage calls
                                // in list order, then the LOGIN or PASSWORD success without the
                                // list, then one onOfflineMsg whose payload holds a and b. An
                                // empty but non-null list still produces an empty response and an
                                // onOfflineMsg call.
                                List<CloudPushMessage> offlineMessages = message.getOfflineMsgs();
                                OfflineMessageResp messageResp = null;
                                if (offlineMessages != null) {
                                    int count = offlineMessages.size();
                                    messageResp = new OfflineMessageResp();
                                    for (int i =0; i< count;i++) {
                                        onMessage(onConnectionListener, JsonUtil.toJson(offlineMessages.get(i)));
                                        messageResp.addMessageId(offlineMessages.get(i).getMessageId());
                                    }
                                    // Removing the list keeps the offline messages out of the
                                    // success payload, as they have already been delivered one by
                                    // one.
                                    message.setOfflineMsgs(null);
                                }

                                message.setAppKey(info.getAppKey());
                                onSuccessful(onConnectionListener, connType, JsonUtil.toJson(message));
                                // after the LOGIN success, which stores the device token the ack of these messages carries
                                if (messageResp != null) {
                                    onOfflineMsg(onConnectionListener,JsonUtil.toJson(messageResp));
                                }
                            }else{
                                throw new LoginException(jsonStr);
                            }
                        }

				} else {
				     // For a non-200 status the response body becomes the exception message.
				     String content = EntityUtils.toString(response.getEntity());
                    if(unReg){
                        throw new UnRegisterException(content);
                    }else{
                        throw new LoginException(content);
                    }

				}

			} catch (Exception e) {
				CPLog.e(TAG, "Exception", e);
                if(unReg){
                    throw new UnRegisterException(e.getMessage());
                }else{
                    throw new LoginException(e.getMessage());
                }

			}

		// Reached only when the reply was accepted; every failure leaves by an exception.
		CPLog.v(TAG, "login successed.");
	}

	/**
	 * Logs the server's error text, then starts the asynchronous teardown; the method returns
	 * before the connection is closed.
	 */
	private void errorResponse(String content) {
		CPLog.e(TAG, content);
		stop();
	}

	public void setOnConnectionListener(ConnectionListener onConnectionListener) {
		this.onConnectionListener = onConnectionListener;
	}

	public int sendAck(){

		return 0;
	}

    /**
     * The heartbeat message for HTTP long connection
     * @return true: HTTP long active;
     *          false: HTTP long closed
     */
    public boolean heartbeat(){
        if(!stoped){
            return doHeartbeat();
        }
        return false;
    }

    /**
     * The socket heartbeat is active, return true, if close:return false.
     * @return
     */
    private boolean doHeartbeat(){
        boolean result = true;
        Calendar now = Calendar.getInstance();
        // Whole minutes of silence, truncated: 4 min 59 s gives 4 and still passes, 5 min gives 5
        // and fails. In socket mode the 3-minute read timeout ends a silent read first.
        long cha = (now.getTimeInMillis() - heartbeatTime.getTimeInMillis()) / (1000 * 60);
        if(cha > 4){
            result = false;
            // Only the flag changes: nothing is closed, the old read loop leaves at its next
            // received data, and start() will now accept a new call.
            stoped = true;
        }
        return result;
    }

	/**
	 * Returns at once; the teardown runs on the thread started by logout.
	 */
	public void stop(){

         logout();

	}

	public boolean isStoped() {
		return stoped;
	}

	/**
	 * Ends the push link only; it sends nothing to the server and leaves onConnectionClosed to the
	 * read loop as it exits.
	 */
	private void logout() {

		new Thread(new Runnable() {
            @Override
            public void run() {
                CPLog.i(TAG, "device " + deviceToken + " logout");
                // In HTTP mode anSocket is null: shutting the client's connections down ends the
                // blocked read of connectServer instead.
                if (anSocket != null) {
                    // The flag is set before the close so that the IOException the blocked read
                    // then gets is treated as a stop and not reported as an error.
                    stoped = true;
                    try {
                        anSocket.close();
                        anSocket = null;
                        CPLog.v(TAG, "logout success.");

                    } catch (IOException e) {
                        onError(onConnectionListener, new LogoutException(e.getMessage()), "logout error.");

                    }
                } else if (httpClient != null) {
                    stoped = true;
                    // Shutting down the connection manager closes the streamed HTTP connection
                    // underneath connectServer's read.
                    httpClient.getConnectionManager().shutdown();
                }
            }
        }).start();


	}

	/**
	 * Sends a GET to url with username and action=logout as query parameters, then shuts the
	 * client down, reports the link closed and marks it stopped; any failure becomes a
	 * LogoutException passed to onError.
	 */
	private void logout_old() {

		new Thread(new Runnable() {
            @Override
            public void run() {
                CPLog.i(TAG, "device " + deviceToken + " logout");

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("username", deviceToken);
                    params.put("action", "logout");

                    try {

                        HttpGet getMethod = new HttpGet(changeToGetUrl(url,params));
                        httpClient.execute(getMethod);

                        httpClient.getConnectionManager().shutdown();

                        if(onConnectionListener != null){
                            onConnectionListener.onConnectionClosed();
                        }

                        stoped = true;
                        CPLog.v(TAG, "logout success.");

                    } catch (Exception e) {
                        onError(onConnectionListener, new LogoutException(e.getMessage()), "logout error.");

                    }
            }
        }).start();


	}


	private String getPushServerURL(final String serverUrl){

		String basePath = serverUrl;
		if(basePath.lastIndexOf("/") < basePath.length() - 1){
			basePath = basePath + "/";
		}

		StringBuilder theURL = new StringBuilder(basePath).append(deviceToken).append("/").append(verifyCode);

		return theURL.toString();
	}

	private String changeToGetUrl(String baseUrl, Map<String, String> parmMap){

		if(StringUtil.isEmpty(baseUrl)){
			return baseUrl;
		}

		// A null or empty map is replaced so the time parameter has somewhere to go; a non-empty
		// map passed in gets the time entry added in place.
		if (parmMap == null || parmMap.size() <= 0) {
			parmMap = new HashMap<String, String>();
		}

		parmMap.put("_current_time_", new Date().getTime() + "");

		int pos = baseUrl.indexOf("?");
		StringBuilder sb = new StringBuilder(100);
		String value;



		for (Map.Entry<String, String> entry : parmMap.entrySet()) {

			// Pairs with an empty key are skipped; null or empty values are sent as key= with
			// nothing after it.
			if (StringUtil.isEmpty(entry.getKey())) {
				continue;
			}

			value = entry.getValue();
			if (StringUtil.isEmpty(value)) {
				value = "";
			}

			try {
				sb.append(entry.getKey()).append("=")
						.append(URLEncoder.encode(value, "UTF-8")).append("&");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}

		// Removes the trailing ampersand; the time pair is always appended, so the builder is
		// never empty here.
		sb.deleteCharAt(sb.length() - 1);

		// An address that already has a query string gets the new pairs joined with an ampersand
		// instead of a question mark.
		if (pos == -1) {
			baseUrl = baseUrl + "?" + sb.toString();
		} else {
			baseUrl = baseUrl + "&" + sb.toString();
		}

		return baseUrl;
	}


	/**
	 * create the socket used to connect to the server.
	 * @return
	 * @throws InitHttpException
	 */
	private Socket createSocket() throws InitHttpException{

		Socket result = null;
		try{

		if ("https".equals(new URL(url).getProtocol())) {

            SSLSocketFactory sf = (SSLSocketFactory) SSLSocketFactory.getDefault();
            result = sf.createSocket();

		} else {


            SocketFactory sf = SocketFactory.getDefault();
			result = sf.createSocket();

		}

		result.setKeepAlive(true);

		result.setReceiveBufferSize(SOCKET_BUFFER_SIZE);

		result.setSendBufferSize(SOCKET_BUFFER_SIZE);

		result.setSoTimeout(SOCKET_TIME_OUT);

		}catch(Exception e){
			String error = "set http client param error: ";
			CPLog.e(TAG, error, e);
			throw new InitHttpException(e.getMessage());
		}

		return result;
	}

    /**
     * SOCKET 方式长连接
     * @throws ConnectionException
     */
    private void connectSocketServer() throws ConnectionException, InitHttpException{

			// Set at entry so heartbeat() and start() treat the link as running from the start of
			// the connect attempt.
			stoped = false;

			CPLog.d(TAG, "start socket connect server " + url);

			Map<String, String> params = new HashMap<String, String>();
			params.put("username", deviceToken);

			InputStream inputStream = null;
			BufferedReader reader = null;
            BufferedWriter writer = null;
			try {
                // A socket left over from an earlier connection is closed before a new one is
                // made.
                if(anSocket != null){
                    anSocket.close();
                    anSocket = null;
                }
                anSocket = createSocket();

				URL theUrl = new URL(url);
				String host = theUrl.getHost();
				// Without an explicit port (getPort() -1) the scheme's default port is used.
				int port = theUrl.getPort() != -1 ? theUrl.getPort() : theUrl.getDefaultPort();
				String path = theUrl.getPath();
				anSocket.connect(new InetSocketAddress(host, port), CONNECTION_TIME_OUT);
				// The early return still runs the finally block below, which marks the link
				// stopped, closes the socket again and calls onConnectionClosed.
				if(!anSocket.isConnected()){
					String error = "socket connect to server: " + host + ", port:" + port + " error.";
					CPLog.e(TAG, error);
					stoped = false;
					anSocket.close();
					if(onConnectionListener != null){
						onConnectionListener.onError(new ConnectionException(error));
					}

					return;
				}

				// For SSL the session's host name is checked with the default HostnameVerifier;
				// getSession() runs the handshake if it has not happened yet. A mismatch ends the
				// connection with a ConnectionException.
				if (anSocket instanceof SSLSocket
						&& !HttpsURLConnection.getDefaultHostnameVerifier().verify(host, ((SSLSocket) anSocket).getSession())) {
					throw new ConnectionException("socket connect to server: " + host + ", host name not verified.");
				}

				// The request path is the url path plus token and verify code; the returned writer
				// stays open and is reused for every ack.
				writer = writeSocket(anSocket, host, getPushServerURL(path));

				inputStream = anSocket.getInputStream();
				InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
				reader = new BufferedReader(inputStreamReader);

                int loop = 20;
                for(int i = 0 ; i < loop; i++){
                    String msg=reader.readLine();
                    // A null line means end of stream and is skipped, so a stream that closes
                    // during the handshake ends this loop without error and the read loop below
                    // then ends at once.
                    if(msg != null){
                        if(i > 0){
                            if(msg.contains(CONNECT_MSG_FLG)){
                                if(CONNECT_MSG_SO.equals(msg)){
                                    heartbeatTime = Calendar.getInstance();
                                    onSuccessful(onConnectionListener, ConnectionType.CONNECTION);
                                    CPLog.v(TAG, "socket persistent connection ok");

                                    if(onConnectionListener != null){
                                        onConnectionListener.onMessage(CONNECT_MSG);
                                    }
                                    break;
                                }else{
                                    CPLog.v(TAG, "socket persistent connection error");
                                    throw new ConnectionException(msg);
                                }

                            }else{
                                if(i == (loop -1)){
                                    CPLog.v(TAG, "socket persistent connection error");
                                    throw new ConnectionException(msg);
                                }

                            }
                        }else{
                            if(!CONNECTION_OK_FLG.equals(msg)){
                                CPLog.v(TAG, "socket persistent connection error");
                                throw new ConnectionException(msg);
                            }

                        }
                    }
                }

                String msg = null;

                // Each line read, heartbeat or not, refreshes heartbeatTime; a line that is
                // neither a heartbeat nor a push message is dropped without a callback.
                while ((msg = reader.readLine()) != null) {
					if (stoped) {
						CPLog.v(TAG, "socket persistent connection stoped");
						break; // 如果表示停止，跳出接收折线程
					}

                    heartbeatTime = Calendar.getInstance();
                    // Every heartbeat line is answered at once with HB_ACK_MSG, and the listener
                    // sees it in the CRLF form HEATBEAT_MSG.
                    if(HEATBEAT_MSG_SO.equals(msg)){
                        writeAck(reader, writer, HB_ACK_MSG);
                        CPLog.d(TAG, "socket persistent heartbeat ok");

                        if(onConnectionListener != null){
                            onConnectionListener.onMessage(HEATBEAT_MSG);
                        }

                    }else{
                        int msgHeaderIndex = msg.indexOf(MSG_HEADER);
                        int zipHeaderIndex = msg.indexOf(MSG_HEADER_ZIP);
                        // A line counts as a push message when it holds the message header or the
                        // ZIP marker anywhere in it.
                        if(msgHeaderIndex >= 0 || zipHeaderIndex >= 0){
                            String theMsgId = msg.substring(MSG_HEADER.length());
                            CPLog.d(TAG, "收到的信息="+msg+", size="+msg.length());

                            //解压
                            if(zipHeaderIndex >=0){
                                msg.substring(1, msg.length() - 1);
                                // The whole line, marker included, is handed to
                                // ZipUtil.decompress, and the id is then taken from the
                                // decompressed text.
                                msg = ZipUtil.decompress(msg);
                                theMsgId = msg.substring(MSG_HEADER.length());
                                CPLog.d(TAG, "解压后的信息大小："+msg.length()+", 内容 : "+msg);
                            }

                            // The id is the text between the header and the first comma:
                            // {"MsgId":42,"Title":"x"} gives 42 and the ack {"pr":{"id":"42",
                            // "ts":<millis>}} plus CRLF. The ack is written before the listener
                            // sees the message.
                            writeAck(reader, writer,String.format(MSG_ACK_MSG,theMsgId.substring(0,theMsgId.indexOf(",")), Calendar.getInstance().getTimeInMillis()));
                            if(onConnectionListener != null){
                                onConnectionListener.onMessage(msg);
                            }
                        }
					}

				}

				// Normal end, after end of stream or a stop: streams and socket are closed here,
				// and the finally block then runs as well.
				reader.close();
				stoped = true;
				inputStream.close();
                writer.close();

                if(anSocket != null){
                    anSocket.close();
                    anSocket = null;
                }

            } catch (MalformedURLException e) {
                throw new ConnectionException(e.getMessage());
            } catch (IOException e) {
                // a stop() that closes the socket under the blocked readLine is no error
                if (!stoped) {
                    throw new ConnectionException(e.getMessage());
                }
            }finally{
				stoped = true;

				if(anSocket != null){
					try {
						anSocket.close();
					} catch (IOException e) {
						CPLog.e(TAG, "finnaly: socket close error.", e);
					}
					anSocket = null;
			    }

				if(onConnectionListener != null){
					onConnectionListener.onConnectionClosed();
				}
				CPLog.v(TAG, "persistent connection closed.");
			}

	}

	/**
	 * Flushes after every write so the BufferedWriter sends the ack at once instead of holding it
	 * in its buffer.
	 */
	private void writeAck(BufferedReader reader, BufferedWriter writer, String ackMessage)throws IOException{
		writer.write(ackMessage);
		writer.flush();
	}


	/**
	 * Writes the request line and headers, ending the header block with a blank line; the writer
	 * is returned open because acks are sent through it later, and it encodes with the platform
	 * default charset.
	 */
	private BufferedWriter writeSocket(Socket socket, String host, String path)throws IOException{
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
        String getMsg = "GET " + path + " HTTP/1.1\r\n";
        getMsg +="Host:" + host + "\r\n";
        getMsg +="Content-Type: application/json;charset=utf-8\r\n" +
                 "Accept: application/json\r\n" +
                 "Connection:Keep-Alive\r\n"    +
                 "User-Agent:"+userAgent+"\r\n\r\n";

        writer.write(getMsg);
        writer.flush();

        return writer;
    }

    /**
     * Same request as writeSocket, but encoded with CHARSET_NAME and written to the raw output
     * stream, which is returned for later acks.
     */
    private OutputStream writeSocket2(Socket socket, String host, String path) throws IOException {
        OutputStream outputStream = socket.getOutputStream();
        String requestLink = "GET " + path +" HTTP/1.1\r\n";
        requestLink +="Host:" + host + "\r\n";
        requestLink +="Content-Type: application/json;charset=utf-8\r\n" +
                "Accept: application/json\r\n" +
                "Connection:Keep-Alive\r\n" +
                "User-Agent:"+userAgent+"\r\n\r\n";

        outputStream.write(requestLink.getBytes(CHARSET_NAME));

        outputStream.flush();
        return outputStream;
    }

	/**
	 * The ack used by connectSocketServer_old is the single character O, flushed at once.
	 */
	private void writeAck2(OutputStream outputStream)throws IOException{
        outputStream.write("O".getBytes(CHARSET_NAME));
        outputStream.flush();
    }



	/**
	 * 1查找\r\n
	 * 2找到后截取2\r\n \r\n \r\n 之间的字符串
	 * 3接到数据有两种可能 1、连接确认和心跳 2、其他消息 ， 2/r/n/r/n/r/n之间的字符串肯定不包含2/r/n
	 * 4解析json转换成对象作为返回信息
	 *
	 * @throws ConnectionException*/
    private void connectSocketServer_old() throws ConnectionException {
        stoped = false;

        CPLog.v(TAG, "start socket connect server " + url);

        Map<String, String> params = new HashMap<String, String>();
        params.put("username", deviceToken);
        BufferedReader reader = null;
        OutputStream writerOut = null;
        InputStream inputStream = null;

        try {
            anSocket = SSLSocketFactory.getDefault().createSocket();
            anSocket.setKeepAlive(true);
            anSocket.setReceiveBufferSize(SOCKET_BUFFER_SIZE);
            anSocket.setSendBufferSize(SOCKET_BUFFER_SIZE);
            anSocket.setSoTimeout(SOCKET_TIME_OUT);

            URL theUrl = new URL(url);
            String host = theUrl.getHost();
            int port = theUrl.getPort() != -1 ? theUrl.getPort() : theUrl.getDefaultPort();
            String path = theUrl.getPath();
            anSocket.connect(new InetSocketAddress(host, port), CONNECTION_TIME_OUT);
            if (!anSocket.isConnected()) {
                String error = "socket connect to server: " + host + ", port:" + port + " error.";
                CPLog.e(TAG, error);
                stoped = false;
                anSocket.close();
                if (onConnectionListener != null) {
                    onConnectionListener.onError(new ConnectionException(error));
                }

                return;
            }

            writerOut = writeSocket2(anSocket, host, path);

            inputStream = anSocket.getInputStream();
            BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);

            CPLog.d(TAG, String.valueOf(bufferedInputStream.available()));

            reader = new BufferedReader(new InputStreamReader(bufferedInputStream,"utf-8"));


            // Polls ready() every 500 ms, at most 10 times, so it waits about 5 seconds for the
            // first data.
            int waitTime2 = 10;
            int current = 0;
            while(!reader.ready()){
                try {
                    Thread.sleep(500);
                    System.out.println("waiting... " + ( ++ current));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if(current >= waitTime2){
                    break;
                }
            }
            if(reader.ready()){
                stoped = true;
                inputStream.close();
                writerOut.close();
                return;
            }


            // Reads char chunks of up to 5,120,000 and classifies each whole chunk: a heartbeat is
            // acked, a chunk holding the status line with CONNECT_MSG after it marks the link
            // connected, and any other chunk before that ends the loop with onError.
            char[] segment = new char[MESSAGE_BUFFER_SIZE];

            CharBuffer messageBuffer = CharBuffer.allocate(MESSAGE_BUFFER_SIZE);
            CharBuffer messageSegmentBuffer = CharBuffer.allocate(SOCKET_BUFFER_SIZE);
            int msgIndex = 0;

            boolean connected = false;
            int count = -1;
            String msg = null;
            while ((count = reader.read(segment)) != -1) {
                if (stoped) {
                    CPLog.v(TAG, "socket persistent connection stoped");
                    break;
                }

                messageSegmentBuffer.clear();
                messageSegmentBuffer.put(segment, 0, count);
                msg = new String(messageSegmentBuffer.array(), 0,
                        count);
                CPLog.v(TAG, "current receiver msg is : " + msg);

                if (msg != null && HEATBEAT_MSG_SO.equals(msg)) {
                    CPLog.v(TAG, "socket persistent heartbeat ok");

                    writeAck2(writerOut);

                    if(onConnectionListener != null){
                        onConnectionListener.onMessage(HEATBEAT_MSG);
                    }

                    continue;
                }
                if (msg.indexOf(CONNECTION_OK_FLG) >= 0 && msg.indexOf(CONNECT_MSG)>0) {
                    onSuccessful(onConnectionListener, ConnectionType.CONNECTION);
                    CPLog.v(TAG, "socket persistent connection ok");
                    writeAck2(writerOut);
                    if(onConnectionListener != null){
                        onConnectionListener.onMessage(CONNECT_MSG);
                    }
                    connected = true;
                    continue;
                } else {
                    if(!connected){
                        if(onConnectionListener != null){
                            onConnectionListener.onError(new ConnectionException(msg));
                        }
                        CPLog.v(TAG, "socket persistent connection error");
                        break;
                    }
                }
                String theMsg = null;
                // After connecting, data chunks are gathered in messageBuffer until a chunk equals
                // END_MSG_SO; the message is the gathered text after its first CRLF, so x CRLF
                // {"MsgId":1} gives {"MsgId":1}.
                if (END_MSG_SO.equals(msg)) {
                    String message = new String(messageBuffer.array(), 0, msgIndex);
                    theMsg = message.substring(message.indexOf(END_MSG) + END_MSG.length());

                } else {

                    messageBuffer.put(segment, 0, count);
                    msgIndex += count;
                    messageBuffer.position(msgIndex);
                    continue;
                }

                if ((StringUtil.isEmpty(msg) && theMsg == null) || HEATBEAT_MSG.equals(msg) || theMsg == null) {
                    if(onConnectionListener != null){
                        onConnectionListener.onMessage("EXTRA_HEART_BEAT");
                    }
                    continue;
                }

                messageBuffer.clear();
                msg = theMsg;
                if ("logout".equals(msg)) {
                    break;
                }

                CPLog.v(TAG, "now msg:" + msg);

                // An O ack is sent only when the text parses as a CloudPushMessage, but the
                // listener receives the text either way.
                CloudPushMessage message = JsonUtil.fromJson(msg, CloudPushMessage.class);
                if(message != null){
                    writeAck2(writerOut);
                }

                if(onConnectionListener != null){
                    onConnectionListener.onMessage(msg);
                }

                CPLog.v(TAG, msg);
                msgIndex = 0;
            }

            reader.close();
            stoped = true;
            inputStream.close();
            writerOut.close();
        } catch (MalformedURLException e) {
            throw new ConnectionException(e.getMessage());
        } catch (IOException e) {
            // Unlike connectSocketServer, every IOException here, one caused by a stop included,
            // is rethrown as ConnectionException.
            throw new ConnectionException(e.getMessage());
        }finally{
            stoped = true;
            if(onConnectionListener != null){
                onConnectionListener.onConnectionClosed();
            }
            CPLog.v(TAG, "persistent connection closed.");
        }

    }


	/**
	 * set alias for token to the server
	 * @param message
	 */
	private boolean setAlias(AliasMessage message) {
			CPLog.d(TAG, "start alias set server." + url);

			Map<String, String> params = new HashMap<String, String>();
			params.put("username", deviceToken);
			HttpPost postMethod = new HttpPost(url);
			postMethod.setHeader("Accept", "application/json");// 设置长链接接收的内容为json串
			postMethod.setHeader("Content-type","application/json");// 设置提交的格式为json串
			postMethod.setHeader("Connection", "close");

            Gson gson = new Gson();
            try {
                postMethod.setEntity(new ByteArrayEntity(gson.toJson(message).getBytes("UTF-8")));
            } catch (UnsupportedEncodingException e) {
                return false;
            }

			try {

				HttpResponse response = httpClient.execute(postMethod);

				if (response.getStatusLine().getStatusCode() == 200) {

						InputStream is = response.getEntity().getContent();
                        String jsonStr = InputStreamTOString(is);
                        is.close();

                        AliasMessage aliasMessage = JsonUtil.fromJson(jsonStr, AliasMessage.class);
                        if(aliasMessage != null){
                            CPLog.d(TAG, "receiver msg : " + jsonStr);
                            return aliasMessage.ok();
                        }
				}

			} catch (Exception e) {
				CPLog.e(TAG, "Exception", e);

			}

		return false;
	}

    /**
     * 发送，确定离线消息收到.
     * @param message
     */
    private boolean offlineMsgOK(OfflineMessageResp message) {
        CPLog.d(TAG, "start offlineMsgOK set server." + url);

        HttpPost postMethod = new HttpPost(url);
        postMethod.setHeader("Accept", "application/json");// 设置长链接接收的内容为json串
        postMethod.setHeader("Content-type","application/json");// 设置提交的格式为json串
        postMethod.setHeader("Connection", "close");

        Gson gson = new Gson();
        try {
            postMethod.setEntity(new ByteArrayEntity(gson.toJson(message).getBytes("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            return false;
        }

        boolean result = false;
        try {

            HttpResponse response = httpClient.execute(postMethod);

            if (response.getStatusLine().getStatusCode() == 200) {

                InputStream is = response.getEntity().getContent();
                String jsonStr = InputStreamTOString(is);

                AckMessage ackMessage = JsonUtil.fromJson(jsonStr, AckMessage.class);
                if(ackMessage != null && ackMessage.getCode() == 2000){
                    result = true;
                    CPLog.d(TAG, "set offline OK.");
                }else{
                    CPLog.d(TAG, "set offline Error.");
                    result = false;
                }
            }else{
                result = false;
            }


        } catch (Exception e) {
            CPLog.e(TAG, "Exception", e);
            return false;

        }

        return result;
    }

}
