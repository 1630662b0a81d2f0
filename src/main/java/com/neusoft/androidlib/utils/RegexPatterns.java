/*
 * Holds a precompiled email pattern; use matches() to test a whole string.
 */
package com.neusoft.androidlib.utils;

import java.util.regex.Pattern;

/**
 * 常用正则
 */
public class RegexPatterns {
    public static final Pattern EMAIL = Pattern.compile(
            "[a-zA-Z0-9_.+-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]{2,}");
}
