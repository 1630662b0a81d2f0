package com.neusoft.snap.activities.teleconfrence;

import com.artnchina.yanxiu.R;
import com.neusoft.snap.activities.PlainScreenActivity;

/**
 * Voice or video conference (work-tab tiles audio-conference and video-conference, extra "type");
 * no code of its own in this app, so the plainest screen.
 */
public class TeleconfrenceActivity extends PlainScreenActivity {

    public TeleconfrenceActivity() {
        super(R.string.voice_conference_title);
    }

    @Override
    protected String getScreenTitle() {
        return "video".equals(getIntent().getStringExtra("type"))
                ? getString(R.string.video_conference_title) : super.getScreenTitle();
    }
}
