package com.neusoft.snap.activities.account;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.neusoft.nmaf.im.ProfileManager;

import org.robolectric.shadows.ShadowDialog;

import stubs.ApiServer;

/** Shared steps of the account screens' tests. */
final class AccountTests {
    private AccountTests() {
    }

    /** Logs userId in: the stand-in's session and the cached current user. */
    static void login(ApiServer server, String userId) throws Exception {
        server.state.put("userId", userId);
        for (JsonElement e : server.seed("account/users.json").getAsJsonArray()) {
            JsonElement profile = e.getAsJsonObject().get("profile");
            if (profile.getAsJsonObject().get("userId").getAsString().equals(userId)) {
                ProfileManager.getInstance().saveCurrentUser(profile.toString());
            }
        }
    }

    /** The first view under root showing exactly this text, or null. */
    static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The last shown dialog of this type that is still showing, or null. */
    static <T extends Dialog> T shown(Class<T> type) {
        T found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                found = type.cast(d);
            }
        }
        return found;
    }

    /** Taps the item with this text in the last shown dialog of this type. */
    static void tapInDialog(Class<? extends Dialog> type, String text) {
        findText(shown(type).getWindow().getDecorView(), text).performClick();
    }
}
