/*
 * Counts events locally, with one integer counter per event, key and value triple in the snap_stat
 * preferences file.
 */
package com.neusoft.snap.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.neusoft.snap.SnapApplication;

/**
 * Usage statistics: counts each event with its value on the phone.
 */
public class StatUtils {

    public static final String PREFS_NAME = "snap_stat";

    public static void onEvent(String event, String key, String value) {
        SharedPreferences prefs = SnapApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // For example, ("share", "type", "image") gives the key "share|type|image", whose count
        // starts at 0 and becomes 1.
        String name = event + "|" + key + "|" + value;
        prefs.edit().putInt(name, prefs.getInt(name, 0) + 1).apply();
    }
}
