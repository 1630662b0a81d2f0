/*
 * Collects the actions available on a contact. Friend requests and deletions post a RequestParams
 * form to friend endpoints under the service root, and code 0 counts as success. A deletion also
 * removes the contact from the local database before the caller is told. Chat, dialling and e-mail
 * start activities. Dialling and e-mail show a toast when no app can handle the intent. Profile
 * conversion goes through a Gson JSON tree.
 */
package com.neusoft.nmaf.util;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.EditText;

import com.artnchina.yanxiu.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.neusoft.nmaf.im.ProfileManager;
import com.neusoft.nmaf.im.RequestCallback;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.activities.chat.ChatActivity;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.net.callback.ResultCallback;
import com.neusoft.snap.utils.HttpUtils;
import com.neusoft.snap.utils.ImageCacheUtils;
import com.neusoft.snap.utils.ToastUtils;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.PersonalInfoVO;

import org.json.JSONObject;

/**
 * 联系人操作: friend requests and deletion through the back end, dialling, e-mail and chat through
 * the system's intents, and the contact form of a user profile.
 */
public class ContactHelper {

    /** 聊天对象 */
    public static class ChatInfo {
        /**
         * startChat copies these three values one to one into the chat intent's extras.
         */
        private String avatarUrl;
        private String userId;
        private String userName;

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }

    /**
     * A null or empty id is never the current user. Any other id must equal the current user id
     * exactly.
     */
    public static boolean isCurrentUser(String userId) {
        return !TextUtils.isEmpty(userId)
                && TextUtils.equals(userId, ProfileManager.getInstance().getCurrentUserId());
    }

    /** A contact who asks for a verification message before accepting a friend. */
    public static boolean needsFriendVerification(ContactsInfoVO contact) {
        // Only the exact value 1 means verification is needed; 0, 2 or any other value means it is
        // not.
        return contact.getNeedVerify() == 1;
    }

    /** Asks for the verification message, then sends the friend request with it. */
    public static void startFriendVerification(final Context context, final String userId) {
        // Filled in beforehand from a string resource formatted with the current user's name, so a
        // current user must exist.
        final EditText input = new EditText(context);
        input.setText(context.getString(R.string.friend_verify_request_msg,
                ProfileManager.getInstance().getCurrentUser().getUserName()));
        new AlertDialog.Builder(context)
                .setTitle("好友验证")
                .setView(input)
                .setNegativeButton(R.string.cancel_button, null)
                .setPositiveButton("发送", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text box is read only when Send is tapped, so any edits are sent.
                        // Cancel sends nothing.
                        sendFriendRequest(userId, input.getText().toString(), new ResultCallback() {
                            @Override
                            public void onSuccess() {
                                ToastUtils.showMessage(context, "好友请求已发送，等待对方验证");
                            }

                            @Override
                            public void onFailure(String msg) {
                                ToastUtils.showMessage(context, msg);
                            }
                        });
                    }
                })
                .show();
    }

    public static void sendFriendRequest(String userId, String message, final ResultCallback callback) {
        RequestParams params = new RequestParams();
        params.put("friendId", userId);
        params.put("message", message);
        HttpUtils.post(ApiUrls.getFriendAddUrl(), params, new HttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                // A missing code counts as -1. optString returns "" when msg is missing, so the
                // failure message can be empty.
                if (response.optInt("code", -1) == 0) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(response.optString("msg"));
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // Transport failures and unparsable bodies both show the localized network error
                // text.
                callback.onFailure(SnapApplication.getInstance().getString(R.string.network_error));
            }
        });
    }

    public static void deleteFriend(Context context, final String userId, final RequestCallback callback) {
        RequestParams params = new RequestParams();
        params.put("friendId", userId);
        HttpUtils.post(ApiUrls.getFriendDeleteUrl(), params, new HttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                int code = response.optInt("code", -1);
                if (code == 0) {
                    // The local copy is deleted before the caller hears of the success, so a list
                    // refreshed in onSuccess already lacks the contact. A nonzero code leaves the
                    // local copy in place.
                    SnapDBManager.getInstance(SnapApplication.getInstance()).deleteContact(userId);
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(code, response.optString("msg"));
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // The raw response body becomes the message, and it is empty when there was no
                // body.
                callback.onFailure(-1, content);
            }
        });
    }

    public static void startChat(Context context, ChatInfo info) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("userId", info.getUserId());
        intent.putExtra("userName", info.getUserName());
        intent.putExtra("avatarUrl", info.getAvatarUrl());
        // Starting an activity from a context that is not an activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void callPhone(Context context, String number) {
        // ACTION_DIAL only fills in the dialer; it does not place the call.
        start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    public static void sendEmail(Context context, String email) {
        // ACTION_SENDTO with a mailto: URI is answered only by apps that handle that scheme.
        start(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
    }

    private static void start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showMessage(context, "没有可以打开的应用");
        }
    }

    /** Drops the user's cached avatars, so that the card shows the current ones. */
    public static void invalidateUserCache(String userId) {
        // The entries are removed by the exact URLs that ApiUrls builds now, so a cached image
        // stored under a different root stays in the cache.
        ImageCacheUtils.removeCache(ApiUrls.getUserSmallAvatarUrl(userId));
        ImageCacheUtils.removeCache(ApiUrls.getUserMiddleAvatarUrl(userId));
        ImageCacheUtils.removeCache(ApiUrls.getUserLargeAvatarUrl(userId));
    }

    /** The contact form of a profile; its department and hidden-field lists become JSON texts. */
    public static ContactsInfoVO toContactsInfo(PersonalInfoVO personalInfo) {
        if (personalInfo == null) {
            return null;
        }
        Gson gson = new Gson();
        // Fields move across by matching JSON names. By default Gson skips any name that
        // ContactsInfoVO does not declare.
        JsonObject tree = gson.toJsonTree(personalInfo).getAsJsonObject();
        for (String key : new String[]{"deptInfos", "notShowFields"}) {
            // Each list is taken out and, unless it is missing or JSON null, added back as its
            // JSON text, so ContactsInfoVO receives one string. Example: deptInfos [{…}] becomes
            // the string "[{…}]".
            JsonElement list = tree.remove(key);
            if (list != null && !list.isJsonNull()) {
                tree.addProperty(key, list.toString());
            }
        }
        return gson.fromJson(tree, ContactsInfoVO.class);
    }
}
