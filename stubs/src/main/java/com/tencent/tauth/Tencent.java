package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for the QQ open SDK's entry point (the SDK is not served). shareToQQ hands the share
 * (title, summary, link, image) to the QQ app as an ACTION_SEND Intent and reports to the listener:
 * onComplete on a later pass of the main looper once QQ took it, onError when there is no link or no
 * QQ app.
 */
public class Tencent {

    public static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        String targetUrl = params.getString("targetUrl");
        if (TextUtils.isEmpty(targetUrl)) {
            listener.onError(new UiError(-1, "targetUrl为空", null));
            return;
        }
        String summary = params.getString("summary");
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(QQ_PACKAGE);
        intent.putExtra("appId", appId);
        intent.putExtra("req_type", params.getInt("req_type"));
        intent.putExtra(Intent.EXTRA_SUBJECT, params.getString("title"));
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(summary) ? targetUrl
                : summary + "\n" + targetUrl);
        intent.putExtra("targetUrl", targetUrl);
        intent.putExtra("imageUrl", params.getString("imageUrl"));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            listener.onError(new UiError(-1, "未安装QQ", e.getMessage()));
            return;
        }
        // QQ answers once its own screen is done, so not before this call has returned
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(null);
            }
        });
    }
}
