package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the cloud push server (a server that cannot be had here), on 127.0.0.1 with free
 * ports. REST (POST, JSON, reply code "COD" 2000 = success): rest/anc/login registers an app of a
 * device (RegInfo keys AID, UID, DT, PKG) and answers its device token, a fresh verification code,
 * the access node URL of the channel and the app's undelivered messages; rest/anc/passwd answers
 * the app's password and salt; rest/anc/deregister; rest/anc/offlinemsg takes the ids of delivered
 * offline messages; rest/aliasbind; rest/send queues a message for a device token (keys DT, AID,
 * type, title, content, encrypt). GET files/NAME serves stubs/data/push/NAME. The channel is the raw
 * socket of HTTPPersistentConnection: "GET /push/TOKEN/CODE", "HTTP/1.1 200 OK" and {"COD":2000}
 * (or {"COD":4001} and close for a wrong token or code), then {ok:1} heartbeats answered by
 * {"hb":1}, and one line per message ({"MsgId":..}, or ZIP:base64 of its gzip when over 1 KB)
 * acknowledged by {"pr":{"id":"..",..}}. A message stays pending until acknowledged.
 * Run alone: java stubs.PushServer prints its server URL.
 */
public class PushServer {

	private static final int ZIP_SIZE = 1024;

	private final HttpServer http;
	private final ServerSocket channels;
	private final File files = new File(ApiServer.dataDir(), "push");
	private final SecureRandom random = new SecureRandom();
	private final Map<String, Device> devices = new HashMap<>();
	private final Map<String, String[]> passwords = new HashMap<>();
	private final Map<Long, String> sent = new HashMap<>();
	private long nextId = System.currentTimeMillis();
	private int heartbeatsAnswered;
	private int refused;

	private static class Device {
		String token;
		String uniqueId;
		String code;
		final Set<String> apps = new HashSet<>();
		final Map<Long, JsonObject> pending = new LinkedHashMap<>();
		Socket socket;
		Writer out;
	}

	public PushServer() throws IOException {
		InetAddress local = InetAddress.getLoopbackAddress();
		channels = new ServerSocket(0, 50, local);
		http = HttpServer.create(new InetSocketAddress(local, 0), 0);
		http.createContext("/", this::handle);
		http.start();
		Thread accept = new Thread(this::accept, "PushServer-channel");
		accept.setDaemon(true);
		accept.start();
	}

	/** The registration server's base URL, as the SDK's config takes it. */
	public String getUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public void stop() {
		http.stop(0);
		closeChannels();
		try {
			channels.close();
		} catch (IOException e) {
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if (path.startsWith("/files/")) {
			File file = new File(files, path.substring("/files/".length()));
			byte[] data = file.isFile() ? Files.readAllBytes(file.toPath()) : "not found".getBytes();
			ex.sendResponseHeaders(file.isFile() ? 200 : 404, data.length);
			ex.getResponseBody().write(data);
			ex.close();
			return;
		}
		JsonObject reply;
		try {
			JsonObject body = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
			reply = answer(path, body);
		} catch (RuntimeException e) {
			reply = code(4000);
		}
		byte[] data = reply == null ? "not found".getBytes() : reply.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json");
		ex.sendResponseHeaders(reply == null ? 404 : 200, data.length);
		ex.getResponseBody().write(data);
		ex.close();
	}

	private synchronized JsonObject answer(String path, JsonObject body) {
		String appKey = str(body, "AID");
		switch (path) {
		case "/rest/anc/login": {
			String uniqueId = str(body, "UID");
			if (appKey == null || uniqueId == null) {
				return code(4000);
			}
			Device device = devices.get(str(body, "DT"));
			if (device == null) {
				for (Device d : devices.values()) {
					if (uniqueId.equals(d.uniqueId)) {
						device = d;
					}
				}
			}
			if (device == null) {
				device = new Device();
				device.token = UUID.randomUUID().toString().replace("-", "");
				device.uniqueId = uniqueId;
				devices.put(device.token, device);
			}
			device.code = String.valueOf(100000 + random.nextInt(900000));
			device.apps.add(appKey);
			JsonArray offline = new JsonArray();
			for (JsonObject message : device.pending.values()) {
				if (appKey.equals(str(message, "appKey"))) {
					offline.add(message);
				}
			}
			JsonObject reply = code(2000);
			reply.addProperty("deviceToken", device.token);
			reply.addProperty("verificationCode", device.code);
			reply.addProperty("accessNodeURL", "http://127.0.0.1:" + channels.getLocalPort() + "/push");
			reply.add("offlineMsgs", offline);
			return reply;
		}
		case "/rest/anc/passwd": {
			if (appKey == null) {
				return code(4000);
			}
			String[] pwd = password(appKey);
			JsonObject reply = code(2000);
			reply.addProperty("pwd", pwd[0]);
			reply.addProperty("salt", pwd[1]);
			return reply;
		}
		case "/rest/anc/deregister": {
			Device device = devices.get(str(body, "DT"));
			return code(device != null && device.apps.remove(appKey) ? 2000 : 4004);
		}
		case "/rest/anc/offlinemsg": {
			Device device = devices.get(str(body, "deviceToken"));
			if (device == null || !body.has("messageIds")) {
				return code(4004);
			}
			for (JsonElement id : body.getAsJsonArray("messageIds")) {
				device.pending.remove(id.getAsLong());
			}
			return code(2000);
		}
		case "/rest/aliasbind":
			return code(devices.containsKey(str(body, "DT")) ? 2000 : 4004);
		case "/rest/send": {
			if (!devices.containsKey(str(body, "DT")) || appKey == null) {
				return code(4004);
			}
			JsonObject reply = code(2000);
			reply.addProperty("MsgId", send(str(body, "DT"), appKey, body.get("type").getAsInt(), str(body, "title"),
					str(body, "content"), body.has("encrypt") && body.get("encrypt").getAsBoolean()));
			return reply;
		}
		default:
			return null;
		}
	}

	/**
	 * Queues a message of the given MessageType code for an app of a device and writes it to the
	 * device's channel when it is open; encrypted with the app's password and salt when asked.
	 * Returns its id.
	 */
	public synchronized long send(String deviceToken, String appKey, int type, String title, String content, boolean encrypt) {
		Device device = devices.get(deviceToken);
		if (device == null) {
			throw new IllegalArgumentException("unknown device " + deviceToken);
		}
		long id = ++nextId;
		JsonObject message = new JsonObject();
		message.addProperty("MsgId", id);
		message.addProperty("appKey", appKey);
		message.addProperty("type", type);
		message.addProperty("encrypt", encrypt ? 1 : 0);
		message.addProperty("title", encrypt ? encrypt(appKey, title) : title);
		message.addProperty("content", encrypt ? encrypt(appKey, content) : content);
		device.pending.put(id, message);
		String frame = message.toString();
		if (frame.length() > ZIP_SIZE) {
			frame = "ZIP:" + zip(frame);
		}
		sent.put(id, frame);
		write(device, frame);
		return id;
	}

	/** Writes a message already sent to its device's channel again, as after a lost ack. */
	public synchronized void resend(String deviceToken, long id) {
		write(devices.get(deviceToken), sent.get(id));
	}

	/** Sends {ok:1} on every open channel. */
	public synchronized void heartbeat() {
		for (Device device : devices.values()) {
			write(device, "{ok:1}");
		}
	}

	/** Drops every open channel, as a lost network would. */
	public synchronized void closeChannels() {
		for (Device device : devices.values()) {
			close(device);
		}
	}

	public synchronized boolean isConnected(String deviceToken) {
		Device device = devices.get(deviceToken);
		return device != null && device.out != null;
	}

	public synchronized boolean isPending(String deviceToken, long id) {
		return devices.get(deviceToken).pending.containsKey(id);
	}

	public synchronized int getHeartbeatsAnswered() {
		return heartbeatsAnswered;
	}

	public synchronized int getRefused() {
		return refused;
	}

	private void write(Device device, String line) {
		if (device.out == null) {
			return;
		}
		try {
			device.out.write(line + "\r\n");
			device.out.flush();
		} catch (IOException e) {
			close(device);
		}
	}

	private void close(Device device) {
		try {
			if (device.socket != null) {
				device.socket.close();
			}
		} catch (IOException e) {
		}
		device.socket = null;
		device.out = null;
	}

	private void accept() {
		while (!channels.isClosed()) {
			try {
				final Socket socket = channels.accept();
				Thread reader = new Thread(() -> serve(socket), "PushServer-device");
				reader.setDaemon(true);
				reader.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	/** One device's channel: the handshake, then its heartbeat answers and acks. */
	private void serve(Socket socket) {
		Device device = null;
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
			String[] request = String.valueOf(in.readLine()).split(" ");
			for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
			}
			String[] path = request.length > 1 ? request[1].split("/") : new String[0];
			synchronized (this) {
				device = path.length == 4 ? devices.get(path[2]) : null;
				if (device == null || !path[3].equals(device.code)) {
					refused++;
					out.write("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\n\r\n{\"COD\":4001}\r\n");
					out.flush();
					socket.close();
					return;
				}
				close(device);
				device.socket = socket;
				device.out = out;
				out.write("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\n\r\n{\"COD\":2000}\r\n");
				out.flush();
			}
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				JsonObject frame = JsonParser.parseString(line).getAsJsonObject();
				synchronized (this) {
					if (frame.has("hb")) {
						heartbeatsAnswered++;
					} else if (frame.has("pr")) {
						device.pending.remove(Long.valueOf(frame.getAsJsonObject("pr").get("id").getAsString()));
					}
				}
			}
		} catch (IOException | RuntimeException e) {
			// the device went away
		} finally {
			synchronized (this) {
				if (device != null && device.socket == socket) {
					close(device);
				}
			}
		}
	}

	private static JsonObject code(int code) {
		JsonObject reply = new JsonObject();
		reply.addProperty("COD", code);
		return reply;
	}

	private static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
	}

	private String[] password(String appKey) {
		String[] pwd = passwords.get(appKey);
		if (pwd == null) {
			pwd = new String[] {Long.toHexString(random.nextLong()), Long.toHexString(random.nextLong())};
			passwords.put(appKey, pwd);
		}
		return pwd;
	}

	/** Base64 of a random IV and the AES/CBC cipher text, the key PBKDF2 of the app's password and salt. */
	private String encrypt(String appKey, String text) {
		if (text == null) {
			return null;
		}
		try {
			String[] pwd = password(appKey);
			byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
					.generateSecret(new PBEKeySpec(pwd[0].toCharArray(), pwd[1].getBytes(StandardCharsets.UTF_8), 1000, 128)).getEncoded();
			byte[] iv = new byte[16];
			random.nextBytes(iv);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
			byte[] data = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
			byte[] all = new byte[16 + data.length];
			System.arraycopy(iv, 0, all, 0, 16);
			System.arraycopy(data, 0, all, 16, data.length);
			return Base64.getEncoder().encodeToString(all);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String zip(String text) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			OutputStream out = new GZIPOutputStream(bytes);
			out.write(text.getBytes(StandardCharsets.UTF_8));
			out.close();
			return Base64.getEncoder().encodeToString(bytes.toByteArray());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void main(String[] args) throws IOException {
		final PushServer server = new PushServer();
		ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
		timer.scheduleAtFixedRate(server::heartbeat, 60, 60, TimeUnit.SECONDS);
		System.out.println("push server: " + server.getUrl());
	}
}
