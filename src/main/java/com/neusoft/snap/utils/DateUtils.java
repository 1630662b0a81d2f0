/*
 * Formats dates with the device locale and works out Monday-based positions and bounds of weeks.
 */
package com.neusoft.snap.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具。一周从周一开始：getWeekIndex 周一为 1，周日为 7。
 */
public class DateUtils {

    public static String formatDate(long millis, String pattern) {
        return formatDate(new Date(millis), pattern);
    }

    public static String formatDate(Date date, String pattern) {
        // A new SimpleDateFormat is made per call because one instance must not be shared across
        // threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** "yyyy-MM-dd" 是周几：周一 1 … 周日 7；无法解析时 0 */
    public static int getWeekIndex(String date) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date));
            int day = calendar.get(Calendar.DAY_OF_WEEK);
            // DAY_OF_WEEK runs from SUNDAY 1 to SATURDAY 7, so Monday (2) maps to 1, Saturday (7)
            // to 6, and Sunday to 7.
            return day == Calendar.SUNDAY ? 7 : day - 1;
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** 所在周的周一 */
    public static Date getWeekStart(Calendar calendar) {
        // Works on a clone, so the caller's calendar is not moved.
        Calendar c = (Calendar) calendar.clone();
        int day = c.get(Calendar.DAY_OF_WEEK);
        // Wednesday has DAY_OF_WEEK 4, and 4 - MONDAY (2) moves back 2 days; Sunday moves back 6.
        // The time of day is kept.
        c.add(Calendar.DAY_OF_MONTH, -(day == Calendar.SUNDAY ? 6 : day - Calendar.MONDAY));
        return c.getTime();
    }

    /** 所在周的周日 */
    public static Date getWeekEnd(Calendar calendar) {
        // Uses a fresh default-time-zone calendar rather than the input's own.
        Calendar c = Calendar.getInstance();
        c.setTime(getWeekStart(calendar));
        c.add(Calendar.DAY_OF_MONTH, 6);
        return c.getTime();
    }
}
