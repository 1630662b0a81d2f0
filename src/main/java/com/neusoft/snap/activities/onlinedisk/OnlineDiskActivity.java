package com.neusoft.snap.activities.onlinedisk;

import com.artnchina.yanxiu.R;
import com.neusoft.nmaf.common.IntentKeys;
import com.neusoft.snap.activities.PlainScreenActivity;

/**
 * Online disk (work-tab tile pan); no code of its own in this app, so the plainest screen, titled by
 * the caller's IntentKeys.DISK_TITLE.
 */
public class OnlineDiskActivity extends PlainScreenActivity {

    public OnlineDiskActivity() {
        super(R.string.my_online_disk, IntentKeys.DISK_TITLE);
    }
}
