/*
 * onCreate fills the fields from ProfileManager's last login, wires the button to login(), and
 * calls login() at once when both the auto-login extra and the saved flag are set. login checks
 * the inputs, shows the loading state and hands the credentials to ImClient. On success it saves
 * the password and the auto-login choice, opens MainTabActivity and closes this screen; on failure
 * it shows the server's message or a default one.
 */
package com.neusoft.snap.activities.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.artnchina.yanxiu.R;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.ImClient;
import com.neusoft.nmaf.im.ProfileManager;
import com.neusoft.nmaf.im.RequestCallback;
import com.neusoft.snap.activities.MainTabActivity;
import com.neusoft.snap.utils.ToastUtils;
import com.neusoft.snap.vo.LastLoginInfo;

/**
 * 登录：用户名和密码登录后进入主页，记住密码和是否自动登录。
 * 带 EXTRA_AUTO_LOGIN 打开时用上次保存的登录信息直接登录。
 */
public class LoginActivity extends NmafFragmentActivity {
    public static final String EXTRA_AUTO_LOGIN = "autoLogin";

    private EditText usernameEdit;
    private EditText passwordEdit;
    private CheckBox autoLoginBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        usernameEdit = (EditText) findViewById(R.id.login_username);
        passwordEdit = (EditText) findViewById(R.id.login_password);
        autoLoginBox = (CheckBox) findViewById(R.id.login_auto_login);

        findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        // Read before the auto-login check, because the saved username and password placed in the
        // fields are what login() then submits.
        LastLoginInfo lastLoginInfo = ProfileManager.getInstance().getLastLoginInfo();
        usernameEdit.setText(lastLoginInfo.getUsername());
        passwordEdit.setText(lastLoginInfo.getPassword());

        // Both must hold: the caller asks for it and the user ticked auto login before. Otherwise
        // the form just waits.
        if (getIntent().getBooleanExtra(EXTRA_AUTO_LOGIN, false) && lastLoginInfo.isAutoLogin()) {
            login();
        }
    }

    private void login() {
        // The username is trimmed but the password is not, so spaces in a password count.
        final String username = usernameEdit.getText().toString().trim();
        final String password = passwordEdit.getText().toString();
        // The empty checks return before any loading state or network call.
        if (TextUtils.isEmpty(username)) {
            ToastUtils.showTextRes(this, R.string.login_username_empty);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showTextRes(this, R.string.login_password_empty);
            return;
        }

        showLoading();
        ImClient.getInstance().login(username, password, new RequestCallback() {
            @Override
            public void onSuccess(Object result) {
                hideLoading();
                // Saved only after success, so a mistyped password never replaces the stored one.
                ProfileManager.getInstance().setLastPassword(password);
                // Records the box as it stands when the login succeeds.
                ProfileManager.getInstance().setAutoLogin(autoLoginBox.isChecked());
                startActivity(new Intent(LoginActivity.this, MainTabActivity.class));
                // Finished so that Back from the main screen does not return to login.
                finish();
            }

            @Override
            public void onFailure(int code, String message) {
                // Loading is hidden on both paths, so the indicator never stays up.
                hideLoading();
                ToastUtils.show(LoginActivity.this,
                        TextUtils.isEmpty(message) ? getString(R.string.login_failed) : message);
            }
        });
    }
}
