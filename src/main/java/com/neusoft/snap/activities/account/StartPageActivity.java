/*
 * Shows the first-start guide page: on creation it writes false to the "start" flag in the
 * "neusoft-start" preferences, and its enter button opens the login screen and closes this page.
 */
package com.neusoft.snap.activities.account;

import android.os.Bundle;
import android.view.View;

import com.artnchina.yanxiu.R;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.helper.NavigationHelper;

/**
 * 首次启动的引导页：看过后不再显示，进入登录页
 */
public class StartPageActivity extends NmafFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        // This runs on creation, not on tap, so the flag is false even when the user leaves
        // without pressing enter.
        getSharedPreferences("neusoft-start", MODE_PRIVATE)
                .edit()
                .putBoolean("start", false)
                .apply();

        findViewById(R.id.start_page_enter_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationHelper.toLogin(getActivity());
                // Finishing takes the guide off the back stack, so back from login does not return
                // here.
                finish();
            }
        });
    }
}
