package com.neusoft.snap.activities.group.team;

import com.artnchina.yanxiu.R;
import com.neusoft.snap.activities.PlainScreenActivity;

/**
 * The members of a class (team); no code of its own in this app, so the plainest screen, titled with
 * the team's name. Extras: TEAM_TEAM_ID, TEAM_TEAM_NAME, creatorId.
 */
public class TeamGroupMemActivity extends PlainScreenActivity {

    public TeamGroupMemActivity() {
        super(R.string.team_members_title, "TEAM_TEAM_NAME");
    }
}
