package com.neusoft.snap.activities.webView;

import android.os.Bundle;

import com.neusoft.nmaf.im.config.ApiUrls;

/**
 * Feedback (work-tab tile feedback): the H5 screen on the feedback page.
 */
public class FeedbackActivity extends H5AppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!getIntent().hasExtra("H5_URL")) {
            getIntent().putExtra("H5_URL", ApiUrls.getWebimUrl() + "h5/feedback");
            getIntent().putExtra("H5_TITLE", "意见反馈");
        }
        super.onCreate(savedInstanceState);
    }
}
