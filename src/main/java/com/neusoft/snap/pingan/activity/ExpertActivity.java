package com.neusoft.snap.pingan.activity;

import com.artnchina.yanxiu.R;
import com.neusoft.snap.activities.PlainScreenActivity;

/**
 * Expert answers (work-tab tile quickQA); no code of its own in this app, so the plainest screen.
 */
public class ExpertActivity extends PlainScreenActivity {

    public ExpertActivity() {
        super(R.string.expert_title);
    }
}
