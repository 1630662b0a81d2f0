package com.neusoft.snap.activities.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.artnchina.yanxiu.R;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;

/**
 * 单人聊天页 (the plainest chat screen: the title is the other user's name). Extras: userId,
 * userName, avatarUrl.
 */
public class ChatActivity extends NmafFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_plain);
        SnapTitleBar titleBar = (SnapTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getIntent().getStringExtra("userName"));
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.account_plain_text)).setText("聊天");
    }
}
