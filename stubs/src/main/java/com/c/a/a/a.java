package com.c.a.a;

import android.Manifest;

/**
 * Stand-in for an unidentified runtime-permission helper's permission constants; only the short
 * names the app calls are known, so they are kept. {@code i} is the storage group.
 */
public final class a {
    public static final String[] i = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private a() {
    }
}
