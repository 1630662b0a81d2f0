/*
 * Robolectric tests of the personal-works screen, run against an ApiServer that ApiTestHelper
 * starts before each test and stops after it. One user's works list fills, and tapping an image
 * opens the image pager. A user with no works gets the empty tip instead of the list. A separate
 * check makes sure the email register page closes from its back area. Screens are opened through
 * PersonalWorkActivity.start, so the test runs with exactly the intent and extras that method
 * builds.
 */
package com.neusoft.snap.yxy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.artnchina.yanxiu.R;
import com.neusoft.snap.activities.ImagePagerActivity;
import com.neusoft.snap.activities.account.EmailRegisteActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.ApiServer;
import stubs.ApiTestHelper;

@RunWith(RobolectricTestRunner.class)
public class PersonalWorkActivityTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiTestHelper.start();
    }

    @After
    public void tearDown() {
        ApiTestHelper.stop(server);
    }

    /**
     * Starts from a plain Activity and takes the intent that start() recorded on that Activity's
     * shadow, then builds the screen from that intent.
     */
    private static PersonalWorkActivity open(String userId) {
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        PersonalWorkActivity.start(caller, userId);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(PersonalWorkActivity.class, intent).setup().get();
    }

    @Test
    public void worksListWithImagesThatOpenThePager() throws Exception {
        final PersonalWorkActivity a = open("u1001");
        final RecyclerView list = (RecyclerView) a.findViewById(R.id.personal_work_recycler);
        // Replies are handled on the main looper, which await idles. It waits for both two adapter
        // items and two laid-out children, because getChildAt(0) below needs a row that is
        // actually attached.
        ApiTestHelper.await(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        View row = list.getChildAt(0);
        assertEquals("作品:兰亭序临本  领域:书法",
                ((TextView) row.findViewById(R.id.item_personal_work_title)).getText().toString());
        ViewGroup images = (ViewGroup) row.findViewById(R.id.item_personal_work_img_layout);
        assertEquals(2, images.getChildCount());
        // Taps the second thumbnail of the first work. The assertion below expects that image, w2,
        // at the head of the pager's URL array.
        images.getChildAt(1).performClick();
        Intent pager = shadowOf(a).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        assertTrue(pager.getStringArrayExtra("image_urls")[0].endsWith("media/works/w2.png"));
        assertEquals(View.GONE, a.findViewById(R.id.personal_work_no_tip_tv).getVisibility());
    }

    @Test
    public void noWorksShowsTheTip() throws Exception {
        final PersonalWorkActivity a = open("u1003");
        // Waits on the tip's visibility rather than on the list, since in this case the list stays
        // hidden and never fills.
        ApiTestHelper.await(() -> a.findViewById(R.id.personal_work_no_tip_tv).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.personal_work_recycler).getVisibility());
    }

    @Test
    public void emailRegisterPageOpensAndCloses() {
        EmailRegisteActivity a = Robolectric.buildActivity(EmailRegisteActivity.class).setup().get();
        // No server reply is needed here, because the title bar's left area must finish the
        // activity on its own.
        a.findViewById(R.id.title_bar_left_layout).performClick();
        assertTrue(a.isFinishing());
    }
}
