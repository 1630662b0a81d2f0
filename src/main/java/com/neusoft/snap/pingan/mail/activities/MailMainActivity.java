package com.neusoft.snap.pingan.mail.activities;

import com.artnchina.yanxiu.R;
import com.neusoft.snap.activities.PlainScreenActivity;

/**
 * Mail (work-tab tile mail); no code of its own in this app, so the plainest screen.
 */
public class MailMainActivity extends PlainScreenActivity {

    public MailMainActivity() {
        super(R.string.mail_title);
    }
}
