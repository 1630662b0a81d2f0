package com.neusoft.snap.adapter;

import android.view.View;

public class ViewFinder {

    /**
     * The view with the given id inside a row view.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View view, int id) {
        return (T) view.findViewById(id);
    }
}
