package com.neusoft.snap.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.neusoft.snap.SnapApplication;

/**
 * 统计埋点：每个事件（名称、属性、取值）在本地计数
 */
public class StatisticsUtil {

    private static final String PREFS_NAME = "statistics";

    public static void onEvent(String eventId, String key, String value) {
        SharedPreferences prefs = SnapApplication.getInstance()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String name = eventId + "|" + key + "|" + value;
        prefs.edit().putInt(name, prefs.getInt(name, 0) + 1).apply();
    }
}
