/*
 * Joins a list of strings with a separator.
 */
package com.neusoft.nmaf.utils;

import java.util.List;

/**
 * 字符串工具
 */
public class StringUtils {

    /** 用 separator 连接；列表为空时返回 ifEmpty */
    public static String join(List<String> list, String separator, String ifEmpty) {
        if (list == null || list.isEmpty()) {
            return ifEmpty;
        }
        StringBuilder sb = new StringBuilder();
        for (String item : list) {
            // The separator goes before each item but the first, judged by the builder's length,
            // so a leading "" item gets none after it: ["", "b"] with "," gives "b".
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(item);
        }
        return sb.toString();
    }
}
