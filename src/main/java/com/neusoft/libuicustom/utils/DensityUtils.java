/*
 * Converts dp to pixels by the display density, rounding by adding 0.5 before truncation.
 */
package com.neusoft.libuicustom.utils;

import android.content.Context;

/**
 * dp 换算 px
 */
public class DensityUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }
}
