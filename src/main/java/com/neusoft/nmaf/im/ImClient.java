/*
 * A lazily created singleton that logs a user in by posting the username and password to
 * "mobile/login" under the service root. On success it records the login in a static flag. A
 * success needs code 0 and a "result" object in the reply; that object's JSON text is saved as the
 * current user. The caller's callback is then posted to the main thread through UIEventManager.
 * Server error codes and network failures go to the same callback's failure path.
 */
package com.neusoft.nmaf.im;

import com.artnchina.yanxiu.R;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.utils.HttpUtils;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.ResourceUtils;

import org.json.JSONObject;

/**
 * IM 客户端：登录、登录状态；请求走 HttpUtils
 */
public class ImClient {
    private static ImClient sInstance;
    /**
     * Static, and set only to true in this class, so once a login succeeds, isLoggedIn returns
     * true until the process ends.
     */
    private static boolean loggedIn;

    public static synchronized ImClient getInstance() {
        if (sInstance == null) {
            sInstance = new ImClient();
        }
        return sInstance;
    }

    public void request(String url, HttpResponseHandler handler) {
        HttpUtils.request(url, handler);
    }

    /**
     * 是否已登录：本次运行中登录成功过
     */
    public static boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * 用户名和密码登录；成功后保存当前用户
     */
    public void login(String username, String password, final RequestCallback callback) {
        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("password", password);
        HttpUtils.post(ApiUrls.getWebimUrl() + "mobile/login", params, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                JSONObject user = JsonUtils.getJSONObject(response, "result");
                // A missing code counts as -1. So a reply that has a result but no code fails with
                // code -1 and the reply's msg.
                if (JsonUtils.getInt(response, "code", -1) != 0 || user == null) {
                    UIEventManager.getInstance().sendErrorCallBack(callback,
                            JsonUtils.getInt(response, "code", -1), JsonUtils.getString(response, "msg"));
                    return;
                }
                // Saved before the flag is set and before the success callback, so the callback
                // can already read the current user.
                ProfileManager.getInstance().saveCurrentUser(user.toString());
                loggedIn = true;
                UIEventManager.getInstance().sendSuccessCallBack(callback, null);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // Transport failures and unparsable bodies both report code -1 with the localized
                // network error text. The server's content is not passed on.
                UIEventManager.getInstance().sendErrorCallBack(callback, -1,
                        ResourceUtils.getString(R.string.network_error));
            }
        });
    }
}
