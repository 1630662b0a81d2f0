/*
 * Reads string resources through the application context, so no Activity is needed; the varargs
 * form fills in format arguments as Context.getString does.
 */
package com.neusoft.snap.utils;

import com.neusoft.snap.SnapApplication;

/**
 * 读取资源
 */
public class ResourceUtils {

    public static String getString(int resId) {
        return SnapApplication.appContext.getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return SnapApplication.appContext.getString(resId, formatArgs);
    }
}
