/*
 * Shows a fixed introduction text: the caller passes a string resource id and a title, and
 * onCreate puts the title on the title bar and the resource's text into the content view.
 */
package com.neusoft.snap.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.artnchina.yanxiu.R;
import com.neusoft.libuicustom.SnapTitleBar;

public class WenLianOrgIntroduceActivity extends Activity {
    private SnapTitleBar titleBar;

    private TextView contentText;

    /**
     * introduceId must be a string resource id, since onCreate passes it to getString.
     */
    public static void start(Context context, int introduceId, String title) {
        Intent starter = new Intent(context, WenLianOrgIntroduceActivity.class);
        starter.putExtra("introduceId", introduceId);
        starter.putExtra("title", title);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wen_lian_org_introduce);
        titleBar = findViewById(R.id.org_introduce_title_bar);
        contentText = findViewById(R.id.org_introduce_tv);

        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        // A missing id defaults to 0. Only positive ids are looked up, so without one the text
        // view keeps its layout content, and an empty title keeps the title bar's default.
        int introduceId = intent.getIntExtra("introduceId", 0);
        String title = intent.getStringExtra("title");

        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitle(title);
        }

        if (introduceId > 0) {
            contentText.setText(getResources().getString(introduceId));
        }
    }
}
