package com.neusoft.snap.pingan.activity;

import com.artnchina.yanxiu.R;
import com.neusoft.snap.activities.PlainScreenActivity;

/**
 * Event calendar (work-tab tile calendar); no code of its own in this app, so the plainest screen.
 */
public class InviteCalenderActivity extends PlainScreenActivity {

    public InviteCalenderActivity() {
        super(R.string.invite_calendar_title);
    }
}
