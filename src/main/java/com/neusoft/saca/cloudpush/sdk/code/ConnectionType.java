package com.neusoft.saca.cloudpush.sdk.code;

/**
 * What a successful call of HTTPPersistentConnection was.
 */
public enum ConnectionType {
	LOGIN, PASSWORD, UNREGISTER, CONNECTION, RECONNECTION
}
