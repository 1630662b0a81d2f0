package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the Weibo SDK's web page object (the SDK is not served): a link with its title,
 * description and thumbnail.
 */
public class WebpageObject {

    public String identify;

    public String title;

    public String description;

    public String actionUrl;

    public String defaultText;

    public byte[] thumbData;

    public void setThumbImage(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        thumbData = out.toByteArray();
    }
}
