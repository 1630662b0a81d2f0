package com.neusoft.snap.views.ptr;

import android.view.View;

public class PtrHandlerUtils {

    /**
     * True when the content cannot scroll further up, so a pull down may start.
     */
    public static boolean canPullDown(PtrFrameLayout frame, View content, View header) {
        return content != null && !content.canScrollVertically(-1);
    }
}
