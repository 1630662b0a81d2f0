/*
 * Displays the raw scanned text and offers two ways out. The title bar's back area finishes
 * without setting a result, so the caller sees RESULT_CANCELED. The rescan button returns
 * RESULT_OK with "cmd" set to CMD_RESCAN, for the caller to check in onActivityResult.
 */
package com.neusoft.snap.activities.qrcode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.artnchina.yanxiu.R;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;

/**
 * Shows the text of a scanned code that nothing else handles (extra "qrCodeStr"). "Scan again"
 * returns RESULT_OK with the int extra "cmd" = 1.
 */
public class QrcodeResultActivity extends NmafFragmentActivity {

    /**
     * The value the caller compares "cmd" against; it is the only command this screen returns.
     */
    public static final int CMD_RESCAN = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_result);
        SnapTitleBar titleBar = (SnapTitleBar) findViewById(R.id.qrcode_result_title_bar);
        titleBar.setTitle(getString(R.string.qrcode_result_title));
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.qrcode_result_text)).setText(getIntent().getStringExtra("qrCodeStr"));
        findViewById(R.id.qrcode_result_rescan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is set before finish so that it reaches the caller when this screen
                // closes.
                setResult(RESULT_OK, new Intent().putExtra("cmd", CMD_RESCAN));
                finish();
            }
        });
    }
}
