package com.neusoft.snap.activities.webView;

import android.os.Bundle;

import com.neusoft.nmaf.im.config.ApiUrls;

/**
 * The Q&amp;A community (work-tab tile shequ): the H5 screen on the community page.
 */
public class CommunityActivity extends H5AppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!getIntent().hasExtra("H5_URL")) {
            getIntent().putExtra("H5_URL", ApiUrls.getWebimUrl() + "h5/community");
        }
        super.onCreate(savedInstanceState);
    }
}
