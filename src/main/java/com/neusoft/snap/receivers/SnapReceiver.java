/*
 * On a connectivity-change broadcast, asks NetworkUtils whether a network is available and shows
 * the network-error toast only when none is.
 */
package com.neusoft.snap.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.artnchina.yanxiu.R;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.utils.ToastUtils;

/**
 * 网络变化监听：断网时提示
 */
public class SnapReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action check keeps any other broadcast delivered to this receiver from showing the
        // toast; a reconnect also passes without a toast.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())
                && !NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showTextRes(context, R.string.network_error);
        }
    }
}
