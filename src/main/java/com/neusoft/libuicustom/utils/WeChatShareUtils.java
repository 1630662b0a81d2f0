/*
 * Sends web page shares to WeChat friends or Moments through the WeChat Open SDK. A single
 * instance is created on the first getInstance call, registering the app id from resources with an
 * API bound to the application context. Later calls return that instance whatever activity they
 * pass. shareWebpage checks that WeChat is installed, builds the message from a ShareObj and sends
 * the request.
 */
package com.neusoft.libuicustom.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.artnchina.yanxiu.R;
import com.neusoft.snap.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享（微信好友、朋友圈）
 */
public class WeChatShareUtils {

    private static final int THUMB_SIZE = 150;

    private static WeChatShareUtils instance;

    private final IWXAPI api;

    private WeChatShareUtils(Activity activity) {
        String appId = activity.getString(R.string.wechat_app_id);
        api = WXAPIFactory.createWXAPI(activity.getApplicationContext(), appId, false);
        api.registerApp(appId);
    }

    public static synchronized WeChatShareUtils getInstance(Activity activity) {
        if (instance == null) {
            instance = new WeChatShareUtils(activity);
        }
        return instance;
    }

    /**
     * 分享网页
     *
     * @param toSession true 分享给微信好友，false 分享到朋友圈
     */
    public void shareWebpage(Activity activity, boolean toSession, ShareObj shareObj) {
        if (!api.isWXAppInstalled()) {
            ToastUtils.showShort(activity, activity.getString(R.string.wechat_not_installed));
            return;
        }
        WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(shareObj.webpageUrl));
        msg.title = shareObj.title;
        msg.description = shareObj.description;
        // Only a non-zero resource id adds a thumbnail, and it is scaled to 150 by 150 pixels
        // regardless of aspect ratio.
        if (shareObj.thumbImgId != 0) {
            Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), shareObj.thumbImgId);
            msg.setThumbImage(Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The millisecond timestamp gives successive share requests distinct transaction ids.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = toSession ? SendMessageToWX.Req.WXSceneSession
                : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }
}
