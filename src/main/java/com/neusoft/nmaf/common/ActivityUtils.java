package com.neusoft.nmaf.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.neusoft.snap.activities.FragmentHostActivity;
import com.neusoft.snap.activities.group.CreateGroupActivity;
import com.neusoft.snap.activities.webView.H5AppActivity;

import java.util.ArrayList;

/**
 * Starts the app's shared screens.
 */
public class ActivityUtils {

    /** Opens the H5 screen with the extras already put on the intent. */
    public static void startH5Activity(Activity activity, Intent intent) {
        intent.setClass(activity, H5AppActivity.class);
        activity.startActivity(intent);
    }

    /** Opens group creation, with the members already chosen and the team it starts from (both may be null). */
    public static void startCreateGroup(Activity activity, ArrayList<String> memberIds, String teamId) {
        Intent intent = new Intent(activity, CreateGroupActivity.class);
        intent.putStringArrayListExtra(CreateGroupActivity.MEMBER_IDS, memberIds);
        intent.putExtra(CreateGroupActivity.TEAM_ID, teamId);
        activity.startActivity(intent);
    }

    /** Shows the fragment on a screen of its own. */
    public static void startFragment(Context context, Class<? extends Fragment> fragmentClass, Bundle args) {
        Intent intent = new Intent(context, FragmentHostActivity.class);
        intent.putExtra(FragmentHostActivity.FRAGMENT_CLASS, fragmentClass.getName());
        intent.putExtra(FragmentHostActivity.FRAGMENT_ARGS, args);
        start(context, intent);
    }

    /** Opens a web address in the app's H5 screen. */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(context, H5AppActivity.class);
        intent.putExtra("H5_URL", url);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
