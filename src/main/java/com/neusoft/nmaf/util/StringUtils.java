/*
 * Null-safe string helpers: null and "" both count as empty, and two nulls count as equal.
 */
package com.neusoft.nmaf.util;

/**
 * 字符串工具
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static String defaultIfEmpty(String str, String defaultStr) {
        // Only null or "" fall back; a blank " " is returned as it is.
        return isEmpty(str) ? defaultStr : str;
    }
}
