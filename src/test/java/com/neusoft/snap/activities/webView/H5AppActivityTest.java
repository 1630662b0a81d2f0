package com.neusoft.snap.activities.webView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.artnchina.yanxiu.R;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class H5AppActivityTest {
    public final List<UIEvent> returns = new ArrayList<UIEvent>();

    @UIEventHandler(UIEventType.ReturnFromH5Center)
    public void onReturn(UIEvent event) {
        returns.add(event);
    }

    @Test
    public void loadsTheUrlWithItsTitleAndReportsTheReturn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5AppActivity.class);
        intent.putExtra("H5_URL", "http://127.0.0.1:1/page");
        intent.putExtra("H5_TITLE", "考勤");
        intent.putExtra("H5_TITLE_FIX_FLAG", true);
        intent.putExtra("H5_RETURN_REFRESH_FLAG", true);
        ActivityController<H5AppActivity> controller = Robolectric.buildActivity(H5AppActivity.class, intent).setup();
        H5AppActivity activity = controller.get();

        WebView webView = (WebView) activity.findViewById(R.id.h5_webview);
        assertEquals("http://127.0.0.1:1/page", shadowOf(webView).getLastLoadedUrl());
        SnapTitleBar titleBar = (SnapTitleBar) activity.findViewById(R.id.title_bar);
        assertEquals("考勤", titleBar.getTitleView().getText().toString());

        UIEventManager.getInstance().register(this);
        try {
            titleBar.getLeftLayout().performClick();
            assertTrue(activity.isFinishing());
            controller.pause().stop().destroy();
        } finally {
            UIEventManager.getInstance().unregister(this);
        }
        assertEquals(1, returns.size());
    }
}
