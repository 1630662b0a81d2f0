/*
 * Hosts a WebView with JavaScript and DOM storage enabled and loads H5_URL into it. The title bar
 * follows the page title unless the title is fixed. Back navigation first walks the WebView's
 * history and leaves the activity only when there is no page to go back to. The title bar's back
 * area routes through the same onBackPressed. Every extra is read in onCreate, so subclasses
 * supply defaults by putting extras into getIntent() before they call super.onCreate.
 */
package com.neusoft.snap.activities.webView;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.artnchina.yanxiu.R;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;

/**
 * 网页：在 WebView 中打开 H5_URL。
 * H5_TITLE 为标题；H5_TITLE_FIX_FLAG 为 true 时标题固定，否则跟随网页标题；
 * H5_RETURN_REFRESH_FLAG 为 true 时关闭页面后发出 ReturnFromH5Center；
 * snap_webview_clear_cache 为 true 时先清缓存。
 */
public class H5AppActivity extends NmafFragmentActivity {
    private WebView webView;
    private SnapTitleBar titleBar;
    /**
     * Read once in onCreate; when true, page titles reported by onReceivedTitle are ignored and
     * the H5_TITLE text stays.
     */
    private boolean titleFixed;

    public static void gotoActivity(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, H5AppActivity.class);
        intent.putExtra("H5_URL", url);
        intent.putExtra("H5_TITLE", title);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_app);
        Intent intent = getIntent();
        titleBar = (SnapTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(intent.getStringExtra("H5_TITLE"));
        titleFixed = intent.getBooleanExtra("H5_TITLE_FIX_FLAG", false);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        webView = (WebView) findViewById(R.id.h5_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Clearing before loadUrl makes the first load fetch fresh content; the true argument also
        // removes cached files on disk.
        if (intent.getBooleanExtra("snap_webview_clear_cache", false)) {
            webView.clearCache(true);
        }
        // With any WebViewClient set, clicked links load inside this WebView instead of being
        // handed to an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Empty titles are skipped, so a page without a title does not blank out the
                // H5_TITLE heading.
                if (!titleFixed && !TextUtils.isEmpty(title)) {
                    titleBar.setTitle(title);
                }
            }
        });
        String url = intent.getStringExtra("H5_URL");
        // A missing or empty URL leaves the WebView blank rather than loading an empty address.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // The page history is used first, so back moves within the site before it closes the
        // screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // isFinishing() tells a real close apart from a destroy during a configuration change, so
        // rotating the screen does not broadcast ReturnFromH5Center.
        if (isFinishing() && getIntent().getBooleanExtra("H5_RETURN_REFRESH_FLAG", false)) {
            UIEventManager.getInstance().broadcast(new UIEvent(UIEventType.ReturnFromH5Center));
        }
        super.onDestroy();
    }
}
