/*
 * Checks the blog lists of BloomActivity and ResearchActivity against the stub server: paging by
 * pull-up, retry after a lost page, pull-down refresh, opening a blog, and the list after
 * recreation. Pull gestures go through Pulls on the PtrFrameLayout. Before each pull the ListView
 * is scrolled to its last or first row and the main looper is idled, so the list's position is
 * current.
 */
package com.neusoft.snap.yxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.artnchina.yanxiu.R;
import com.neusoft.snap.activities.webView.H5AppActivity;
import com.neusoft.snap.views.ptr.PtrFrameLayout;
import com.neusoft.snap.yxy.activity.BloomActivity;
import com.neusoft.snap.yxy.activity.ResearchActivity;
import com.neusoft.snap.yxy.response.Blog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.ApiServer;
import stubs.ApiTestHelper;

@RunWith(RobolectricTestRunner.class)
public class BloomFragmentTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiTestHelper.start();
    }

    @After
    public void tearDown() {
        ApiTestHelper.stop(server);
    }

    /** School tab: 23 blogs come in pages of 10, 10 and 3 (a load-more lost to the network is asked for again); the last page ends load-more; a pull down starts again at page 1. */
    @Test
    public void schoolBlogsPageToTheLastPageThenRefreshFromTheFirst() throws Exception {
        BloomActivity activity = Robolectric.buildActivity(BloomActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.bloom_view_pager);
        BloomFragment school = (BloomFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":0");
        final ListView list = (ListView) school.getView().findViewById(R.id.fragment_bloom_listview);
        PtrFrameLayout ptr = (PtrFrameLayout) school.getView().findViewById(R.id.fragment_bloom_ptr_layout);
        ApiTestHelper.await(() -> list.getCount() == 10);
        // With the server down the next load-more fails; waiting for getTop() to return to 0 lets
        // the pulled list settle after the failure.
        server.stop();
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        Pulls.pullUp(ptr);
        ApiTestHelper.await(() -> list.getTop() == 0);
        // A fresh server on a free port (0) replaces the stopped one, so the API URLs must be
        // pointed at its new base.
        server = new ApiServer().start(0);
        ApiTestHelper.pointApiUrlsAt(server.getBaseUrl());

        // The retry yields 20 rows, not 13, showing the lost page 2 was asked for again rather
        // than skipped; the next pull reaches 23.
        for (int expected : new int[]{20, 23}) {
            list.setSelection(list.getCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
            Pulls.pullUp(ptr);
            final int count = expected;
            ApiTestHelper.await(() -> list.getCount() == count);
        }
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        Pulls.pullUp(ptr);
        // Checked without waiting: with 23 rows and no page left, the pull-up must not move the
        // list.
        assertEquals("no load-more after the last page", 0, list.getTop());

        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        Pulls.pullDown(ptr);
        // Refresh replaces the 23 rows with page 1 only, starting again at b001.
        ApiTestHelper.await(() -> list.getCount() == 10);
        assertEquals("b001", ((Blog) list.getItemAtPosition(0)).getBlogId());

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(H5AppActivity.class.getName(), opened.getComponent().getClassName());
        // Clicking the first blog opens H5AppActivity with a URL ending in that blog's page.
        assertTrue(opened.getStringExtra("H5_URL").endsWith("blog/page?blogId=b001"));
    }

    /** Research results; after a rotation the restored list is the only one and still shows them. */
    @Test
    public void researchShowsTheResearchCategory() throws Exception {
        ActivityController<ResearchActivity> controller = Robolectric.buildActivity(ResearchActivity.class).setup();
        final ListView list = (ListView) controller.get().findViewById(R.id.fragment_bloom_listview);
        ApiTestHelper.await(() -> list.getCount() == 7);
        assertTrue(((Blog) list.getItemAtPosition(0)).getTitle().startsWith("科研"));
        // The first row's picture has been given a positive width.
        assertTrue(list.getChildAt(0).findViewById(R.id.item_blog_picture_iv).getLayoutParams().width > 0);

        // recreate() runs the configuration-change path, so fragments come back from saved state.
        ResearchActivity recreated = controller.recreate().get();
        assertEquals(1, recreated.getSupportFragmentManager().getFragments().size());
        final ListView restored = (ListView) recreated.findViewById(R.id.fragment_bloom_listview);
        ApiTestHelper.await(() -> restored.getCount() == 7);
    }
}
