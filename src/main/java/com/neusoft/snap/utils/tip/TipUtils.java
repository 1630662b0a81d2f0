package com.neusoft.snap.utils.tip;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Short tips shown in the middle of a screen.
 */
public class TipUtils {

    public static void showTip(Activity activity, String tip) {
        if (activity == null) {
            return;
        }
        Toast toast = Toast.makeText(activity, tip, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
