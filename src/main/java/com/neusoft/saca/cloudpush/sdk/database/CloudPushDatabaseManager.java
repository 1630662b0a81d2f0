/*
 * Holds one SQLiteOpenHelper per application context and runs every query of the push store
 * through it, opening the database on demand and closing each cursor in a finally. app_info maps
 * app keys to packages, message records delivered messages by app key and message id, and
 * message_enc holds encrypted ones with a try count. getServerUrl rereads the config on each call
 * instead of storing it.
 */
package com.neusoft.saca.cloudpush.sdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.neusoft.saca.cloudpush.sdk.config.ServiceConfig;
import com.neusoft.saca.cloudpush.sdk.config.XmlConfigUtil;
import com.neusoft.saca.cloudpush.sdk.util.CommonUtil;
import com.neusoft.saca.cloudpush.sdk.util.PathUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The push service's store: registered apps, delivered messages and encrypted messages waiting
 * for a password. On the SD card when the config says so.
 */
public class CloudPushDatabaseManager extends SQLiteOpenHelper {

	private static final String DB_NAME = "cloudpush.db";
	private static CloudPushDatabaseManager instance;
	private final Context context;

	private CloudPushDatabaseManager(Context context, String name) {
		super(context, name, null, 1);
		this.context = context;
	}

	/**
	 * Synchronized so concurrent first calls build one helper; a call with another application
	 * context closes the current helper and replaces it.
	 */
	public static synchronized CloudPushDatabaseManager getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			if (instance != null) {
				instance.close();
			}
			// The SD-card choice is made once per helper. With it, the store is an absolute path
			// under the SDK folder; without it, just the name in the app's own databases
			// directory.
			String name = CommonUtil.isSdcardDB(app) ? new File(PathUtil.getSdkRootPath(app), DB_NAME).getAbsolutePath() : DB_NAME;
			instance = new CloudPushDatabaseManager(app, name);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// appKey is the primary key, so storing the same key again replaces its row (see
		// insert(AppInfoTable)).
		db.execSQL("CREATE TABLE app_info (appKey TEXT PRIMARY KEY, packageName TEXT)");
		db.execSQL("CREATE TABLE message (id INTEGER PRIMARY KEY AUTOINCREMENT, appKey TEXT, msgId INTEGER, content TEXT, receiveTime INTEGER)");
		db.execSQL("CREATE TABLE message_enc (id INTEGER PRIMARY KEY AUTOINCREMENT, appKey TEXT, msgId INTEGER, content TEXT, receiveTime INTEGER, time INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** The server the service talks to: the config's, or null. */
	public String getServerUrl() {
		ServiceConfig config = XmlConfigUtil.getConfig(context);
		return config != null ? config.getServerUrl() : null;
	}

	public void deleteMessage() {
		// Clears every delivered-message row and with it the duplicate record; message_enc and
		// app_info are untouched.
		getWritableDatabase().delete("message", null, null);
	}

	public void delete(MessageEncTable table, int id) {
		// Removes one waiting encrypted message by the row id findMessageEnc read; an unknown id
		// deletes nothing.
		getWritableDatabase().delete("message_enc", "id=?", new String[] {String.valueOf(id)});
	}

	public AppInfoTable findAppInfo(String appKey) {
		Cursor c = getReadableDatabase().rawQuery("SELECT packageName FROM app_info WHERE appKey=?", new String[] {appKey});
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			AppInfoTable table = new AppInfoTable();
			table.setAppKey(appKey);
			table.setPackageName(c.getString(0));
			return table;
		} finally {
			c.close();
		}
	}

	public MessageTable findMessage(String appKey, long msgId) {
		Cursor c = getReadableDatabase().rawQuery("SELECT id FROM message WHERE appKey=? AND msgId=?",
				new String[] {appKey, String.valueOf(msgId)});
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			// Only the key fields are filled, because the query reads only id; content and
			// receiveTime stay unset, and the result serves as a duplicate test.
			MessageTable table = new MessageTable();
			table.setAppKey(appKey);
			table.setMsgId(msgId);
			return table;
		} finally {
			c.close();
		}
	}

	public List<MessageEncTable> findMessageEnc() {
		return findMessageEnc("SELECT id, appKey, msgId, content, receiveTime, time FROM message_enc", null);
	}

	public MessageEncTable findMessageEnc(String appKey, long msgId) {
		List<MessageEncTable> list = findMessageEnc("SELECT id, appKey, msgId, content, receiveTime, time FROM message_enc WHERE appKey=? AND msgId=?",
				new String[] {appKey, String.valueOf(msgId)});
		return list.isEmpty() ? null : list.get(0);
	}

	private List<MessageEncTable> findMessageEnc(String sql, String[] args) {
		List<MessageEncTable> list = new ArrayList<MessageEncTable>();
		Cursor c = getReadableDatabase().rawQuery(sql, args);
		try {
			// Column indexes follow the SELECT order id, appKey, msgId, content, receiveTime,
			// time, so both queries must list them the same way.
			while (c.moveToNext()) {
				MessageEncTable table = new MessageEncTable();
				table.id = c.getLong(0);
				table.setAppKey(c.getString(1));
				table.setMsgId(c.getLong(2));
				table.setContent(c.getString(3));
				table.setReceiveTime(c.getLong(4));
				table.setTime(c.getInt(5));
				list.add(table);
			}
		} finally {
			c.close();
		}
		return list;
	}

	public void insert(AppInfoTable table) {
		ContentValues values = new ContentValues();
		values.put("appKey", table.getAppKey());
		values.put("packageName", table.getPackageName());
		// CONFLICT_REPLACE overwrites the package of an already stored app key instead of failing.
		getWritableDatabase().insertWithOnConflict("app_info", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void insert(MessageTable table) {
		ContentValues values = new ContentValues();
		values.put("appKey", table.appKey);
		values.put("msgId", table.msgId);
		values.put("content", table.content);
		values.put("receiveTime", table.receiveTime);
		// MessageEncTable extends MessageTable, so the subclass test decides the table. An
		// encrypted message goes to message_enc with its try count; a plain one goes to message
		// without it.
		if (table instanceof MessageEncTable) {
			values.put("time", ((MessageEncTable) table).getTime());
			getWritableDatabase().insert("message_enc", null, values);
		} else {
			getWritableDatabase().insert("message", null, values);
		}
	}
}
