package com.yongchun.library.b;

import android.content.Context;

/**
 * Stand-in for the unidentified screen utility {@code com.yongchun.library.b.f} (short name kept, as
 * the work tab calls it): converts dp to pixels with the display's density.
 */
public class f {

    public static int a(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
