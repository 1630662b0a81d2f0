/*
 * Turns a scanned card string into an activity launch: the text is split on commas, the first
 * field picks the screen and the second carries the id.
 */
package com.neusoft.snap.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.neusoft.snap.activities.account.ContactDetailInfoActivity;
import com.neusoft.snap.activities.group.team.TeamGroupMemActivity;

/**
 * Opens what a scanned card names: "QRCard,&lt;userId&gt;" the person's contact card,
 * "GroupQRCard,&lt;teamId&gt;[,&lt;teamName&gt;]" the group's members.
 */
public class QrCardUtils {

    public static void openCard(Context context, String result) {
        String[] fields = result.split(",");
        // Text without a comma gives a single field and is ignored, as is any unknown first field.
        if (fields.length < 2) {
            return;
        }
        Intent intent;
        if (fields[0].equals("GroupQRCard")) {
            intent = new Intent(context, TeamGroupMemActivity.class);
            intent.putExtra("TEAM_TEAM_ID", fields[1]);
            intent.putExtra("creatorId", "");
            intent.putExtra("TEAM_TEAM_NAME", fields.length > 2 ? fields[2] : "");
        } else if (fields[0].equals("QRCard")) {
            intent = new Intent(context, ContactDetailInfoActivity.class);
            intent.putExtra("userId", fields[1]);
        } else {
            return;
        }
        // Starting an activity from a context that is not an Activity, such as the application
        // context, needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
