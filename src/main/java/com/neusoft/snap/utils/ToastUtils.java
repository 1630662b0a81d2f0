/*
 * Shows short toasts. Every public method ends in show, which ignores a null context or empty text
 * and uses the application context, so the toast keeps no reference to an Activity. The many show
 * names are aliases, and the resource forms look up the string first.
 */
package com.neusoft.snap.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 短提示
 */
public class ToastUtils {

    public static void show(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(Context context, String text) {
        show(context, text);
    }

    public static void showText(Context context, String text) {
        show(context, text);
    }

    public static void showTextToast(Context context, String text) {
        show(context, text);
    }

    public static void showMessage(Context context, String text) {
        show(context, text);
    }

    public static void showError(Context context, String text) {
        show(context, text);
    }

    public static void showToast(Context context, String text) {
        show(context, text);
    }

    public static void showToast(Context context, int resId) {
        showTextRes(context, resId);
    }

    public static void showTextRes(Context context, int resId) {
        // A null context is checked here because getString needs the context before show could
        // reject it.
        if (context != null) {
            show(context, context.getString(resId));
        }
    }

    public static void showMessageRes(Context context, int resId) {
        showTextRes(context, resId);
    }
}
