package com.neusoft.snap.pingan.activity;

import com.artnchina.yanxiu.R;
import com.neusoft.snap.activities.PlainScreenActivity;

/**
 * Projects (work-tab tile project); no code of its own in this app, so the plainest screen.
 */
public class ProjectListActivity extends PlainScreenActivity {

    public ProjectListActivity() {
        super(R.string.project_list_title);
    }
}
