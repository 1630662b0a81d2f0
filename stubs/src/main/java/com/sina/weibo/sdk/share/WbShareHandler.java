package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

/**
 * Stand-in for the Weibo SDK's share handler (the SDK is not served). shareMessage hands the link
 * (title, description, link, thumbnail) to the Weibo app as an ACTION_SEND Intent.
 */
public class WbShareHandler {

    public static final String WEIBO_PACKAGE = "com.sina.weibo";

    private final Activity activity;

    private boolean registered;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public void registerApp() {
        registered = true;
    }

    /**
     * clientOnly is ignored in this stub; Weibo's SDK, given false, can share through the web when
     * the client is missing, while this stub only logs.
     */
    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        WebpageObject page = message.mediaObject;
        if (!registered || page == null) {
            Log.w("WbShareHandler", "not registered or nothing to share");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(WEIBO_PACKAGE);
        intent.putExtra("identify", page.identify);
        intent.putExtra(Intent.EXTRA_SUBJECT, page.title);
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(page.description) ? page.actionUrl
                : page.description + "\n" + page.actionUrl);
        intent.putExtra("actionUrl", page.actionUrl);
        intent.putExtra("thumbData", page.thumbData);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("WbShareHandler", "Weibo is not installed", e);
        }
    }
}
