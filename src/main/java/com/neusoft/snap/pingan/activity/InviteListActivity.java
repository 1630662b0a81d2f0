package com.neusoft.snap.pingan.activity;

import com.artnchina.yanxiu.R;
import com.neusoft.snap.activities.PlainScreenActivity;

/**
 * Events (work-tab tile invite); no code of its own in this app, so the plainest screen.
 */
public class InviteListActivity extends PlainScreenActivity {

    public InviteListActivity() {
        super(R.string.invite_list_title);
    }
}
