package com.neusoft.snap.activities.feed;

import com.artnchina.yanxiu.R;
import com.neusoft.snap.activities.PlainScreenActivity;

/**
 * 个人主页 (friend circle of one user; the plainest screen, titled with the user's name). Extras:
 * userId, userName, isFromContact.
 */
public class PersonalNewHomePageActivity extends PlainScreenActivity {

    public PersonalNewHomePageActivity() {
        super(R.string.feed_apps, "userName");
    }
}
