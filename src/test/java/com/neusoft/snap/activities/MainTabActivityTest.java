/*
 * Drives the main tab screen under Robolectric against the local API server that ApiTestHelper
 * starts before each test, with user u1001 logged in first. The tests cover first-use tab
 * switching, the privacy dialog, the guide overlay and the session keep-alive, then the
 * double-press back exit, and finally restoring the selected tab across recreation while reacting
 * to broadcast UI events. MainTabActivity.currentFragment is static, so tab assertions read state
 * left by the most recently created activity. The test instance receives conference events only
 * after it registers itself, and tearDown unregisters it after every test.
 */
package com.neusoft.snap.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.artnchina.yanxiu.R;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.snap.fragments.AddressListFragment;
import com.neusoft.snap.fragments.SettingFragment;
import com.neusoft.snap.fragments.TaskFragment;
import com.neusoft.snap.utils.SessionManager;
import com.neusoft.snap.views.SnapDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.ApiServer;
import stubs.ApiTestHelper;

@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {
    private ApiServer server;
    /**
     * Filled by onConference on whatever thread the event manager delivers on; the restore test
     * polls its size with ApiTestHelper.await instead of reading it once.
     */
    private final List<UIEvent> conferences = new ArrayList<UIEvent>();

    @Before
    public void setUp() throws Exception {
        server = ApiTestHelper.start();
        // Every test starts logged in, which the keep-alive check in the first-use test depends
        // on.
        StartTestSupport.logIn("u1001");
    }

    @After
    public void tearDown() {
        // Runs even when a test never registered, so a registration from one test cannot keep this
        // instance receiving events during the next one.
        UIEventManager.getInstance().unregister(this);
        ApiTestHelper.stop(server);
    }

    /**
     * Bound to ConferenceMsg by the annotation; it is only called while this instance is
     * registered with UIEventManager.
     */
    @UIEventHandler(UIEventType.ConferenceMsg)
    public void onConference(UIEvent event) {
        conferences.add(event);
    }

    @Test
    public void firstUseShowsTabsPrivacyPolicyAndGuideAndKeepsTheSessionAlive() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // The work tab is the default: it is both the shown fragment and the selected button right
        // after setup.
        assertTrue(MainTabActivity.currentFragment instanceof TaskFragment);
        assertTrue(main.findViewById(R.id.btn_work).isSelected());
        main.findViewById(R.id.btn_setting).performClick();
        assertTrue(MainTabActivity.currentFragment instanceof SettingFragment);
        assertFalse(main.findViewById(R.id.btn_work).isSelected());

        // The dialog is expected on first use because no acceptance has been stored yet in this
        // fresh Robolectric environment.
        SnapDialog dialog = privacyDialog();
        assertTrue(dialog.isShowing());
        Spanned text = (Spanned) ((TextView) dialog.findViewById(R.id.snap_dialog_message)).getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The first clickable span must begin at the opening book-title bracket, so the link
        // covers the bracketed title and not the surrounding text.
        assertEquals('《', text.charAt(text.getSpanStart(links[0])));
        // A null view is enough here, and the expected effect is starting the H5 page with the
        // terms URL in the H5_URL extra.
        links[0].onClick(null);
        assertEquals(ApiUrls.getTermsPageUrl(), shadowOf(main).getNextStartedActivity().getStringExtra("H5_URL"));
        // Confirming must both close the dialog and store acceptance in SessionManager, which is
        // what suppresses the dialog on the next launch.
        dialog.findViewById(R.id.snap_dialog_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(SessionManager.getInstance().isPrivacyPolicyAccepted());

        View guide = main.findViewById(R.id.ivGuide);
        assertEquals(View.VISIBLE, guide.getVisibility());
        // The guide takes three taps: after two it is still visible, and the third hides it and
        // writes guide=false into the neusoft-start preferences.
        guide.performClick();
        guide.performClick();
        assertEquals(View.VISIBLE, guide.getVisibility());
        guide.performClick();
        assertEquals(View.GONE, guide.getVisibility());
        assertFalse(main.getSharedPreferences("neusoft-start", Context.MODE_PRIVATE).getBoolean("guide", true));
        ApiTestHelper.await(() -> (Integer) server.state.get("start.keepAlive") > 0);

        // Clears the shown-dialog list, so privacyDialog cannot find the first activity's dialog
        // and the null check below sees only this launch.
        ShadowDialog.reset();
        // A second launch reads the stored flags, so neither the guide nor the privacy dialog
        // should appear.
        main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        assertEquals(View.GONE, main.findViewById(R.id.ivGuide).getVisibility());
        assertEquals(null, privacyDialog());
    }

    /**
     * Returns the first SnapDialog among the dialogs shown since the last reset, in the order they
     * were shown, or null if none.
     */
    private static SnapDialog privacyDialog() {
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof SnapDialog) {
                return (SnapDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesAndALaterSinglePressDoesNot() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.onBackPressed();
        assertEquals(main.getString(R.string.press_again_and_exit), ShadowToast.getTextOfLatestToast());
        // Sleeps past the two-second window in real time, so the next press counts as a first
        // press again and only shows the toast.
        Thread.sleep(2100);
        // Clears the previous toast so the assertion that follows proves a new toast was shown.
        ShadowToast.reset();
        main.onBackPressed();
        assertEquals(main.getString(R.string.press_again_and_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // After another expired window, one press still does not exit; only the immediate second
        // press finishes the activity.
        Thread.sleep(2100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void restoresTheShownTabAndHandlesItsEvents() throws Exception {
        UIEventManager.getInstance().register(this);
        // The conference extras are expected to lead the activity to broadcast a ConferenceMsg
        // event carrying conferenceType.
        Intent intent = new Intent().putExtra("conferenceId", "conf-1").putExtra("conferenceType", "video");
        ActivityController<MainTabActivity> controller =
                Robolectric.buildActivity(MainTabActivity.class, intent).setup();
        ApiTestHelper.await(() -> conferences.size() == 1);
        assertEquals("video", conferences.get(0).getData("conferenceType"));

        controller.get().findViewById(R.id.btn_address_list).performClick();
        // Recreating destroys and rebuilds the activity, so the checks below prove the
        // address-list tab is restored from saved state and not reset to the default.
        controller.recreate();
        assertTrue(MainTabActivity.currentFragment instanceof AddressListFragment);
        assertTrue(controller.get().findViewById(R.id.btn_address_list).isSelected());

        UIEventManager.getInstance().broadcast(new UIEvent(UIEventType.RefreshMicroBlog));
        // RefreshMicroBlog shows the settings tab badge; DisMissMicroBlog hides it with INVISIBLE,
        // not GONE, so the tab layout keeps its space.
        ApiTestHelper.await(() -> controller.get().settingTabText.getVisibility() == View.VISIBLE);
        UIEventManager.getInstance().broadcast(new UIEvent(UIEventType.DisMissMicroBlog));
        ApiTestHelper.await(() -> controller.get().settingTabText.getVisibility() == View.INVISIBLE);
    }
}
