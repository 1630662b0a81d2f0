/*
 * Tests the tutor home screen and the class search screen against the ApiServer. tutorHome checks
 * the banner, the first page of tutors, a typed name search with a further page, the letter grid
 * filter, and a row opening a contact card. classSearch replaces the yxy/search route with a
 * handler that can hold chosen replies on latches, so the screen's handling of early pulls and
 * late replies can be checked. rowName is the shared reader for a bound row's name.
 */
package com.neusoft.snap.yxy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.artnchina.yanxiu.R;
import com.neusoft.snap.activities.account.ContactDetailInfoActivity;
import com.neusoft.snap.activities.group.team.TeamGroupMemActivity;
import com.neusoft.snap.activities.webView.H5AppActivity;
import com.neusoft.snap.views.bannerview.ImageCycleView;
import com.neusoft.snap.yxy.Pulls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;

import stubs.ApiServer;
import stubs.ApiTestHelper;
import stubs.YxyRoutes;

@RunWith(RobolectricTestRunner.class)
public class TeacherListActivityTest {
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
     * Works only for a row with a bound view holder, so callers await or idle before calling it.
     */
    static String rowName(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.item_mem_name)).getText().toString();
    }

    /** Banner, first list, a name search paged on the name endpoint, the ">" letter, a row opening the card. */
    @Test
    public void tutorHome() throws Exception {
        TeacherListActivity activity = Robolectric.buildActivity(TeacherListActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.teacher_recycler);
        ImageCycleView banner = (ImageCycleView) activity.findViewById(R.id.teacher_banner_view);
        // The banner's first child is its ViewPager. Both its adapter and the ten list rows fill
        // asynchronously, so the await checks both.
        final ViewPager pages = (ViewPager) banner.getChildAt(0);
        ApiTestHelper.await(() -> list.getAdapter().getItemCount() == 10 && pages.getAdapter() != null);
        assertEquals(2, pages.getAdapter().getCount());
        // Clicking the first banner page must open H5AppActivity with an H5_URL ending in the
        // page's path.
        pages.getChildAt(0).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(H5AppActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("H5_URL").endsWith("h5/tutor/1"));

        ((EditText) activity.findViewById(R.id.teacher_search_edit)).setText("张");
        // Setting the text starts the search. Checking the first row's name keeps the earlier
        // ten-row list, which has the same count, from satisfying the wait.
        ApiTestHelper.await(() -> list.getAdapter().getItemCount() == 10 && rowName(list, 0).equals("张明"));
        // In this frame a pull-down adds rows rather than reloading, so the count goes from 10 to
        // 12.
        Pulls.pullDown(activity.findViewById(R.id.teacher_ptr_layout));
        ApiTestHelper.await(() -> list.getAdapter().getItemCount() == 12);

        GridView letters = (GridView) activity.findViewById(R.id.teacher_letter_grid);
        // Drives the grid's item listener directly, with a null view and position 23. The filtered
        // list then holds one tutor.
        letters.performItemClick(null, 23, 23);
        ApiTestHelper.await(() -> list.getAdapter().getItemCount() == 1);
        // Idles again so that row 0 is bound before its name is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Ursula", rowName(list, 0));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactDetailInfoActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("t27", card.getStringExtra("userId"));
    }

    /** Class search: a pull before typing stops at once; a reply to an earlier keystroke that comes last is dropped; class rows open the class members. */
    @Test
    public void classSearch() throws Exception {
        // Builds YxyRoutes from the same seed files, so the custom handler below still answers
        // with real search results.
        final YxyRoutes yxy = new YxyRoutes(server.seed("yxy/people.json").getAsJsonArray(), server.seed("yxy/blogs.json")
                .getAsJsonArray(), server.seed("yxy/classes.json").getAsJsonObject(), server.seed("yxy/timetable.json").getAsJsonArray());
        final CountDownLatch firstKey = new CountDownLatch(1);
        final CountDownLatch nextPage = new CountDownLatch(1);
        // Blocking inside the handler holds back just that reply. A search for name 201 waits on
        // firstKey, any curPage 2 request waits on nextPage, and every other request is answered
        // at once.
        server.route("yxy/search", req -> {
            if ("201".equals(req.param("name"))) {
                firstKey.await();
            }
            if ("2".equals(req.param("curPage"))) {
                nextPage.await();
            }
            return ApiServer.json(yxy.search(req.params));
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YxySearchActivity.class)
                .putExtra("SEARCH_TYPE", "班级");
        YxySearchActivity activity = Robolectric.buildActivity(YxySearchActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.yxy_search_recycler);
        // With the search box still empty, the pull must be over right after the drag, with no
        // idle and no reply awaited.
        Pulls.pullDown(activity.findViewById(R.id.yxy_search_ptr_layout));
        assertEquals("the pull indicator is not left running", 0, list.getTop());

        ((EditText) activity.findViewById(R.id.yxy_search_edit)).setText("201");
        ((EditText) activity.findViewById(R.id.yxy_search_edit)).setText("2016");
        // Two keystrokes send searches for 201 and 2016. The 201 reply is held, so reaching six
        // rows can only come from 2016.
        ApiTestHelper.await(() -> list.getAdapter().getItemCount() == 6);
        // the next page is held, so only the late reply for "201" can end this pull
        Pulls.pullDown(activity.findViewById(R.id.yxy_search_ptr_layout));
        // Releasing firstKey lets the stale 201 reply through. The count is checked as soon as the
        // indicator has reset.
        firstKey.countDown();
        ApiTestHelper.await(() -> list.getTop() == 0);
        assertEquals(6, list.getAdapter().getItemCount());
        // The held second page is released only now. After idling, row 0 must still be the first
        // 2016 class.
        nextPage.countDown();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("编剧2016级1班", rowName(list, 0));
        // The class row hands both its id and its display name to TeamGroupMemActivity.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent members = shadowOf(activity).getNextStartedActivity();
        assertEquals(TeamGroupMemActivity.class.getName(), members.getComponent().getClassName());
        assertEquals("c44a020161", members.getStringExtra("TEAM_TEAM_ID"));
        assertEquals("编剧2016级1班", members.getStringExtra("TEAM_TEAM_NAME"));
    }
}
