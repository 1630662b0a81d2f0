package com.neusoft.snap.pingan.activity;

import com.artnchina.yanxiu.R;
import com.neusoft.snap.activities.PlainScreenActivity;

/**
 * Professional branches (work-tab tile profession_team); no code of its own in this app, so the plainest screen.
 */
public class PrefessionalBranchListActivity extends PlainScreenActivity {

    public PrefessionalBranchListActivity() {
        super(R.string.professional_branch_title);
    }
}
