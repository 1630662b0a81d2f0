package com.neusoft.snap.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.artnchina.yanxiu.R;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;

import java.util.TreeSet;

/**
 * The plainest working screen, for targets that have no code of their own in this app: a title bar
 * with the screen's title, and below it what the caller passed.
 */
public abstract class PlainScreenActivity extends NmafFragmentActivity {

    private final int titleRes;
    private final String titleExtra;

    protected PlainScreenActivity(int titleRes) {
        this(titleRes, null);
    }

    /** The title is the caller's extra titleExtra when it passes one, else titleRes. */
    protected PlainScreenActivity(int titleRes, String titleExtra) {
        this.titleRes = titleRes;
        this.titleExtra = titleExtra;
    }

    protected String getScreenTitle() {
        String title = titleExtra == null ? null : getIntent().getStringExtra(titleExtra);
        return TextUtils.isEmpty(title) ? getString(titleRes) : title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        SnapTitleBar titleBar = (SnapTitleBar) findViewById(R.id.plain_screen_title_bar);
        titleBar.setTitle(getScreenTitle());
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        StringBuilder passed = new StringBuilder();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : new TreeSet<>(extras.keySet())) {
                passed.append(key).append(": ").append(extras.get(key)).append('\n');
            }
        }
        ((TextView) findViewById(R.id.plain_screen_content)).setText(passed);
    }
}
