/*
 * Converts density-independent pixels to physical pixels using the display density.
 */
package com.neusoft.androidlib.util;

import android.content.Context;

/**
 * dp 换算 px
 */
public class DisplayUtils {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds the result: 3dp at density 1.5 gives 4.5 + 0.5 = 5
        // rather than 4.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }
}
