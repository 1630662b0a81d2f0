/*
 * Null-tolerant string checks: two nulls count as equal, and a null string or prefix never
 * matches.
 */
package com.neusoft.nmaf.common;

/**
 * 字符串工具
 */
public class StringUtils {

    public static boolean isEquals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean startsWith(String str, String prefix) {
        return str != null && prefix != null && str.startsWith(prefix);
    }

    public static boolean startsWithIgnoreCase(String str, String prefix) {
        return str != null && prefix != null && str.regionMatches(true, 0, prefix, 0, prefix.length());
    }
}
