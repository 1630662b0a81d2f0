/*
 * Forwards events to StatUtils, so both classes add to the same local counters.
 */
package com.neusoft.snap.utils;

/**
 * 统计埋点：与 StatUtils 同一份本地计数
 */
public class StatisticsUtil {

    public static void onEvent(String eventId, String key, String value) {
        StatUtils.onEvent(eventId, key, value);
    }
}
