/*
 * Shows a confirm screen for a scanned login code and, on confirm, posts the code, its type and
 * the current user id to the qrcode/login/confirm endpoint. start() puts the code and type into
 * the launching intent, and confirmLogin reads them back from getIntent(), so the screen must be
 * opened with those extras. A reply whose "code" is "0" shows a done toast and closes the screen.
 * Any other reply, or a network failure, shows a toast and leaves the screen open so the user can
 * confirm again. The title bar's back area and the cancel button both fall into onClick's else
 * branch and only finish.
 */
package com.neusoft.snap.activities.qrcode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.artnchina.yanxiu.R;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.ProfileManager;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.utils.HttpUtils;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.ToastUtils;

import org.json.JSONObject;

/**
 * Asks the user to let a computer log in with the scanned login code (extra "qrCodeStr", and "type",
 * e.g. "pc"); confirming tells the server, cancelling only closes.
 */
public class QrcodeLoginResultActivity extends NmafFragmentActivity implements View.OnClickListener {

    public static void start(Context context, String token, String type) {
        Intent intent = new Intent(context, QrcodeLoginResultActivity.class);
        intent.putExtra("qrCodeStr", token);
        intent.putExtra("type", type);
        // An application or service context has no task of its own, so starting an activity from
        // it needs FLAG_ACTIVITY_NEW_TASK; an Activity context starts the screen in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_login_result);
        SnapTitleBar titleBar = (SnapTitleBar) findViewById(R.id.qrcode_login_title_bar);
        titleBar.setTitle(getString(R.string.qrcode_login_title));
        titleBar.setLeftLayoutClickListener(this);
        findViewById(R.id.qrcode_login_confirm).setOnClickListener(this);
        findViewById(R.id.qrcode_login_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button sends a request; every other click registered with this listener
        // (the title bar's left layout and cancel) closes the screen.
        if (v.getId() == R.id.qrcode_login_confirm) {
            confirmLogin();
        } else {
            finish();
        }
    }

    private void confirmLogin() {
        RequestParams params = new RequestParams();
        params.put("qrCodeStr", getIntent().getStringExtra("qrCodeStr"));
        // When the intent has no "type" extra, an empty string is sent rather than null.
        params.put("type", getIntent().hasExtra("type") ? getIntent().getStringExtra("type") : "");
        params.put("userId", ProfileManager.getInstance().getCurrentUserId());
        // The loading indicator is hidden in onFinish, which runs after both onSuccess and
        // onFailure, so it never stays up.
        showLoading();
        HttpUtils.post(ApiUrls.getMobileUrl() + "qrcode/login/confirm", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                // Only a "code" equal to the string "0" counts as success; any other value leaves
                // the screen open for another try.
                if ("0".equals(JsonUtils.getString(response, "code"))) {
                    ToastUtils.showText(getActivity(), getString(R.string.qrcode_login_done));
                    finish();
                } else {
                    ToastUtils.showText(getActivity(), getString(R.string.qrcode_login_failed));
                }
            }

            @Override
            public void onFailure(Throwable error, String msg) {
                ToastUtils.showText(getActivity(), getString(R.string.network_error));
            }

            @Override
            public void onFinish() {
                // Runs after success and failure alike, so every showLoading above is matched by
                // one hideLoading.
                hideLoading();
            }
        });
    }
}
