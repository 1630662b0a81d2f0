package com.sina.weibo.sdk.utils;

import java.util.UUID;

/**
 * Stand-in for the Weibo SDK's utilities (the SDK is not served).
 */
public class Utility {

    public static String generateGUID() {
        return UUID.randomUUID().toString();
    }
}
