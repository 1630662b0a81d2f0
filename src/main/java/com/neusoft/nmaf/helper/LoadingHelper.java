/*
 * Shows a spinner dialog over the activity that the user cannot cancel. Nested show and hide calls
 * are counted, so the dialog closes only when the count returns to zero. The dialog is built on
 * the first show and reused after that.
 */
package com.neusoft.nmaf.helper;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/**
 * 模态的加载提示。可嵌套：show 几次就要 hide 几次才关闭。
 */
public class LoadingHelper {
    private final Activity activity;
    private Dialog dialog;
    private int count;

    public LoadingHelper(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        // The count goes up even when the dialog stays hidden because the activity is finishing,
        // so every show still needs a matching hide.
        count++;
        if (dialog == null) {
            dialog = new Dialog(activity);
            dialog.setContentView(new ProgressBar(activity));
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        if (!dialog.isShowing() && !activity.isFinishing()) {
            dialog.show();
        }
    }

    public void hide() {
        // Extra hide calls stop at zero instead of going negative. Example: show, show, hide
        // leaves count 1, and the dialog stays open.
        if (count > 0) {
            count--;
        }
        if (count == 0 && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
