package com.neusoft.snap.activities.group;

import com.artnchina.yanxiu.R;
import com.neusoft.snap.activities.PlainScreenActivity;

/**
 * Group creation; no code of its own in this app, so the plainest screen (ActivityUtils.startCreateGroup).
 */
public class CreateGroupActivity extends PlainScreenActivity {

    public static final String MEMBER_IDS = "memberIds";
    public static final String TEAM_ID = "teamId";

    public CreateGroupActivity() {
        super(R.string.create_group_title);
    }
}
