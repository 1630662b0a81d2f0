/*
 * Reports whether the device has an active, connected network, read through ConnectivityManager
 * from the application context; isConnected runs the same check.
 */
package com.neusoft.snap.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.neusoft.snap.SnapApplication;

/**
 * 网络状态
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) SnapApplication.appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network this is null, which counts as offline.
        return info != null && info.isConnected();
    }

    public static boolean isConnected() {
        return isNetworkAvailable();
    }
}
