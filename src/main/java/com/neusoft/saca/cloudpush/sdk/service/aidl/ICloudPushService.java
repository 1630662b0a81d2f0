/*
 * Binder interface of the push service. Its Stub unpacks incoming transactions and calls the
 * service's implementation, and its Proxy packs a client's calls into Parcels and sends them. Both
 * sides must agree on the transaction codes, the descriptor and the order of each call's
 * arguments, which are written and read in the same sequence. A nullable Parcelable is sent as an
 * int flag: 1 followed by its fields, or 0 alone. Within one process asInterface returns the local
 * object, so calls there skip marshalling.
 */
package com.neusoft.saca.cloudpush.sdk.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * The push service's binder interface, written as aidl would generate it from
 * interface ICloudPushService { int register(String url, in RegInfo reg); ... } in this order.
 * Clients bind CloudPushService and call Stub.asInterface(binder).
 */
public interface ICloudPushService extends IInterface {

	int register(String url, RegInfo reg) throws RemoteException;

	int password(String url, RegInfo reg) throws RemoteException;

	int unregister(String url, RegInfo reg) throws RemoteException;

	int connect(String url, String deviceToken, String verificationCode, boolean checkStatus) throws RemoteException;

	void disconnect() throws RemoteException;

	boolean isConnected() throws RemoteException;

	void heartbeat() throws RemoteException;

	int sendMessage(String url, Message message) throws RemoteException;

	String getDeviceToken() throws RemoteException;

	void setDebug(boolean debug) throws RemoteException;

	abstract class Stub extends Binder implements ICloudPushService {
		/**
		 * Every call is checked against this string through enforceInterface, so Stub and Proxy
		 * must use the same value.
		 */
		private static final String DESCRIPTOR = "com.neusoft.saca.cloudpush.sdk.service.aidl.ICloudPushService";
		/**
		 * Codes count up from FIRST_CALL_TRANSACTION in declaration order, register at 1 through
		 * setDebug at 10; reordering them breaks any client that uses the other numbering.
		 */
		static final int TRANSACTION_register = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_password = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_unregister = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_connect = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_disconnect = IBinder.FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_isConnected = IBinder.FIRST_CALL_TRANSACTION + 5;
		static final int TRANSACTION_heartbeat = IBinder.FIRST_CALL_TRANSACTION + 6;
		static final int TRANSACTION_sendMessage = IBinder.FIRST_CALL_TRANSACTION + 7;
		static final int TRANSACTION_getDeviceToken = IBinder.FIRST_CALL_TRANSACTION + 8;
		static final int TRANSACTION_setDebug = IBinder.FIRST_CALL_TRANSACTION + 9;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static ICloudPushService asInterface(IBinder obj) {
			// A null binder gives a null interface rather than a proxy.
			if (obj == null) {
				return null;
			}
			// In the service's own process, queryLocalInterface finds the Stub attached in the
			// constructor and uses it directly; otherwise calls go through a Proxy.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof ICloudPushService) {
				return (ICloudPushService) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			// INTERFACE_TRANSACTION answers the descriptor query without enforcing the token.
			if (code == INTERFACE_TRANSACTION) {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// Codes outside register through setDebug go to Binder's default handling, which is
			// why the switch's default can stand for setDebug alone.
			if (code < TRANSACTION_register || code > TRANSACTION_setDebug) {
				return super.onTransact(code, data, reply, flags);
			}
			data.enforceInterface(DESCRIPTOR);
			// result stays null for void calls, so their reply carries only the no-exception
			// marker.
			Object result = null;
			switch (code) {
			case TRANSACTION_register:
				result = register(data.readString(), data.readInt() != 0 ? RegInfo.CREATOR.createFromParcel(data) : null);
				break;
			case TRANSACTION_password:
				result = password(data.readString(), data.readInt() != 0 ? RegInfo.CREATOR.createFromParcel(data) : null);
				break;
			case TRANSACTION_unregister:
				result = unregister(data.readString(), data.readInt() != 0 ? RegInfo.CREATOR.createFromParcel(data) : null);
				break;
			case TRANSACTION_connect:
				result = connect(data.readString(), data.readString(), data.readString(), data.readInt() != 0);
				break;
			case TRANSACTION_disconnect:
				disconnect();
				break;
			case TRANSACTION_isConnected:
				result = isConnected();
				break;
			case TRANSACTION_heartbeat:
				heartbeat();
				break;
			case TRANSACTION_sendMessage:
				result = sendMessage(data.readString(), data.readInt() != 0 ? Message.CREATOR.createFromParcel(data) : null);
				break;
			case TRANSACTION_getDeviceToken:
				result = getDeviceToken();
				break;
			default:
				setDebug(data.readInt() != 0);
				break;
			}
			// Replies follow one rule: writeNoException first, then an int for int results, 1 or 0
			// for a boolean, and a string for getDeviceToken even when it is null.
			reply.writeNoException();
			if (result instanceof Integer) {
				reply.writeInt((Integer) result);
			} else if (result instanceof Boolean) {
				reply.writeInt((Boolean) result ? 1 : 0);
			} else if (code == TRANSACTION_getDeviceToken) {
				reply.writeString((String) result);
			}
			return true;
		}

		private static class Proxy implements ICloudPushService {
			private final IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			/**
			 * Every outgoing call starts with the interface token that the Stub's enforceInterface
			 * checks.
			 */
			private static Parcel start() {
				Parcel data = Parcel.obtain();
				data.writeInterfaceToken(DESCRIPTOR);
				return data;
			}

			/**
			 * Writes the url, then 1 and the object, or 0 for null, matching the Stub's readInt()
			 * != 0 test.
			 */
			private static Parcel write(Parcel data, String url, Parcelable p) {
				data.writeString(url);
				if (p != null) {
					data.writeInt(1);
					p.writeToParcel(data, 0);
				} else {
					data.writeInt(0);
				}
				return data;
			}

			/** Sends data; the caller reads the reply and recycles it. */
			private Parcel transact(int code, Parcel data) throws RemoteException {
				Parcel reply = Parcel.obtain();
				try {
					// Flags 0 makes the call wait for the reply.
					mRemote.transact(code, data, reply, 0);
					// readException rethrows an exception the service wrote in place of a result.
					reply.readException();
					return reply;
				} catch (RemoteException e) {
					// On a RemoteException the reply is recycled here, since no caller will read
					// it; the finally recycles data in every case.
					reply.recycle();
					throw e;
				} finally {
					data.recycle();
				}
			}

			private int readInt(Parcel reply) {
				// Reads the single int result and recycles the reply, so each reply is read
				// exactly once.
				int result = reply.readInt();
				reply.recycle();
				return result;
			}

			@Override
			public int register(String url, RegInfo reg) throws RemoteException {
				return readInt(transact(TRANSACTION_register, write(start(), url, reg)));
			}

			@Override
			public int password(String url, RegInfo reg) throws RemoteException {
				return readInt(transact(TRANSACTION_password, write(start(), url, reg)));
			}

			@Override
			public int unregister(String url, RegInfo reg) throws RemoteException {
				return readInt(transact(TRANSACTION_unregister, write(start(), url, reg)));
			}

			@Override
			public int connect(String url, String deviceToken, String verificationCode, boolean checkStatus) throws RemoteException {
				Parcel data = start();
				data.writeString(url);
				data.writeString(deviceToken);
				data.writeString(verificationCode);
				data.writeInt(checkStatus ? 1 : 0);
				return readInt(transact(TRANSACTION_connect, data));
			}

			@Override
			public void disconnect() throws RemoteException {
				// Void calls still wait for the reply, so a service exception surfaces, and then
				// recycle it unread.
				transact(TRANSACTION_disconnect, start()).recycle();
			}

			@Override
			public boolean isConnected() throws RemoteException {
				// The boolean comes back as an int, and any nonzero value is true.
				return readInt(transact(TRANSACTION_isConnected, start())) != 0;
			}

			@Override
			public void heartbeat() throws RemoteException {
				transact(TRANSACTION_heartbeat, start()).recycle();
			}

			@Override
			public int sendMessage(String url, Message message) throws RemoteException {
				return readInt(transact(TRANSACTION_sendMessage, write(start(), url, message)));
			}

			@Override
			public String getDeviceToken() throws RemoteException {
				Parcel reply = transact(TRANSACTION_getDeviceToken, start());
				String result = reply.readString();
				reply.recycle();
				return result;
			}

			@Override
			public void setDebug(boolean debug) throws RemoteException {
				Parcel data = start();
				data.writeInt(debug ? 1 : 0);
				transact(TRANSACTION_setDebug, data).recycle();
			}
		}
	}
}
