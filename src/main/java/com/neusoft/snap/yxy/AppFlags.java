package com.neusoft.snap.yxy;

/**
 * Flags for yxy
 */
public class AppFlags {
    /**
     * Process-wide static flag. Its value lasts only as long as the process does.
     */
    public static boolean needRefresh = false;
}
