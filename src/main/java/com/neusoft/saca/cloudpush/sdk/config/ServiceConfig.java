package com.neusoft.saca.cloudpush.sdk.config;

/**
 * Settings of the push SDK, read by XmlConfigUtil. serverUrl is the registration server's base
 * URL, ending with "/".
 */
public class ServiceConfig {
	String serverUrl;
	boolean socket;
	boolean debug;
	boolean sdcardDb;
	boolean wifiStatus = true;
	String host;
	String sslPubkey;

	public String getServerUrl() {
		return serverUrl;
	}

	public boolean isSocket() {
		return socket;
	}

	public boolean isDebug() {
		return debug;
	}

	public boolean isSdcardDb() {
		return sdcardDb;
	}

	public boolean isWifiStatus() {
		return wifiStatus;
	}

	public String getHost() {
		return host;
	}

	public String getSslPubkey() {
		return sslPubkey;
	}
}
