/*
 * Keeps contacts in one SQLite table keyed by userId. The whole ContactsInfoVO is stored as Gson
 * JSON in data, and userName and starFriend are copied into their own columns. The starFriend
 * column decides the star flag: queryContact overwrites the value decoded from JSON with the
 * column, and updateStarFriend changes only the column, so the JSON copy of the flag can fall
 * behind. The four access methods are synchronized on the single instance returned by getInstance.
 */
package com.neusoft.snap.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.neusoft.snap.vo.ContactsInfoVO;

/**
 * 本地数据库: the local contact store (friends), read when there is no network.
 */
public class SnapDBManager extends SQLiteOpenHelper {
    private static final String DB_NAME = "snap.db";
    /**
     * Raising this runs onUpgrade, which drops the contact table, so every stored contact is lost.
     */
    private static final int DB_VERSION = 1;
    private static final String TABLE_CONTACT = "contact";

    private static SnapDBManager instance;
    private final Gson gson = new Gson();
    /**
     * Always the application context; getInstance compares against it to decide whether to rebuild
     * the instance.
     */
    private final Context context;

    private SnapDBManager(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    public static synchronized SnapDBManager getInstance(Context context) {
        // One store per application.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new SnapDBManager(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_CONTACT + " (userId TEXT PRIMARY KEY, userName TEXT, "
                + "starFriend INTEGER NOT NULL DEFAULT 0, data TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade discards all rows instead of migrating them; contacts have to be saved again
        // afterwards.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACT);
        onCreate(db);
    }

    /** The stored contact, or null when there is none. */
    public synchronized ContactsInfoVO queryContact(String userId) {
        // A null id returns null without opening the database.
        if (userId == null) {
            return null;
        }
        // The columns are requested as starFriend then data, which gives indexes 0 and 1 in the
        // reads below.
        Cursor cursor = getReadableDatabase().query(TABLE_CONTACT,
                new String[]{"starFriend", "data"}, "userId = ?", new String[]{userId},
                null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            ContactsInfoVO contact = gson.fromJson(cursor.getString(1), ContactsInfoVO.class);
            // Only a stored 1 means starred; for example, a contact saved with its star flag true
            // stores 1 and reads back as starred.
            contact.setStarFriend(cursor.getInt(0) == 1);
            return contact;
        } finally {
            cursor.close();
        }
    }

    /** Adds the contact or replaces the stored one with the same userId. */
    public synchronized void saveContact(ContactsInfoVO contact) {
        ContentValues values = new ContentValues();
        values.put("userId", contact.getUserId());
        values.put("userName", contact.getUserName());
        values.put("starFriend", contact.getStarFriend() ? 1 : 0);
        values.put("data", gson.toJson(contact));
        // On a duplicate userId, CONFLICT_REPLACE deletes the old row and inserts this one, so a
        // save also overwrites the star column with the contact's current flag.
        getWritableDatabase().insertWithOnConflict(TABLE_CONTACT, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized void updateStarFriend(String friendId, boolean star) {
        ContentValues values = new ContentValues();
        values.put("starFriend", star ? 1 : 0);
        // When no row has this friendId, the update changes nothing and no contact is created.
        getWritableDatabase().update(TABLE_CONTACT, values, "userId = ?", new String[]{friendId});
    }

    public synchronized void deleteContact(String userId) {
        getWritableDatabase().delete(TABLE_CONTACT, "userId = ?", new String[]{userId});
    }
}
