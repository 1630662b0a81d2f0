/*
 * Robolectric tests of the work tab on MainTabActivity against a stub API server, with u1001
 * logged in and the privacy policy accepted. host opens the screen and waits until the categories
 * show and the async HTTP pool is idle. Helpers read category titles, find tiles by label, take
 * the next started intent, pick a department from the popup and tap through the window. The tests
 * cover department switching, tile launches and their click counts, the app centre reload, the
 * unread badge, banners, notices and search, scanned-code dispatch, and a failed load.
 */
package com.neusoft.snap.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.artnchina.yanxiu.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.snap.activities.FragmentHostActivity;
import com.neusoft.snap.activities.MainTabActivity;
import com.neusoft.snap.activities.StartTestSupport;
import com.neusoft.snap.activities.webView.H5AppActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.neusoft.snap.utils.HttpUtils;
import com.neusoft.snap.utils.SessionManager;
import com.neusoft.snap.utils.StatUtils;
import com.neusoft.snap.views.RecyclerPopup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import stubs.ApiServer;
import stubs.ApiTestHelper;

@RunWith(RobolectricTestRunner.class)
public class TaskFragmentTest {

    private ApiServer server;
    /**
     * tearDown destroys this controller unconditionally, so every test has to open the main screen
     * first.
     */
    private ActivityController<MainTabActivity> controller;
    private FragmentActivity activity;
    private View root;

    @Before
    public void setUp() throws Exception {
        server = ApiTestHelper.start();
        StartTestSupport.logIn("u1001");
        // With the policy accepted no policy dialog appears; the failure test depends on the
        // loading indicator being the only dialog.
        SessionManager.getInstance().setPrivacyPolicyAccepted(true);
    }

    @After
    public void tearDown() {
        controller.destroy();
        ApiTestHelper.stop(server);
    }

    /** The main screen, with the work tab shown first. */
    private void openMainScreen() {
        controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        activity = controller.get();
        // root is the decor view, so lookups and taps cover the whole window.
        root = activity.getWindow().getDecorView();
    }

    private void host() throws Exception {
        openMainScreen();
        // A non-empty title list means the first app list has been rendered.
        ApiTestHelper.await(() -> !titles().isEmpty());
        // the tab loads its apps twice on start (the list and the auto refresh): wait for every answer
        Field client = HttpUtils.class.getDeclaredField("client");
        client.setAccessible(true);
        final ThreadPoolExecutor pool = (ThreadPoolExecutor) ((AsyncHttpClient) client.get(null)).getThreadPool();
        // The pool counts as idle when no task is running and none is queued. Idling the main
        // looper afterwards delivers the callbacks the finished requests posted.
        ApiTestHelper.await(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Titles of the categories shown, in order. */
    private List<String> titles() {
        // Only visible title views are collected, in the child order of layout_task.
        List<String> titles = new ArrayList<>();
        ViewGroup list = (ViewGroup) root.findViewById(R.id.layout_task);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.tv_item_task_list_title);
            if (title != null && title.getVisibility() == View.VISIBLE) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    /**
     * This does a depth-first search for an icon_text_grid_text TextView whose text equals the
     * name and returns that view's parent as the tile. The first match in child order wins; it
     * returns null when there is none.
     */
    private static View tile(View view, String name) {
        if (view instanceof TextView && view.getId() == R.id.icon_text_grid_text && name.equals(((TextView) view).getText().toString())) {
            return (View) view.getParent();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = tile(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Each call consumes one started intent and returns null once none are left.
     */
    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private void pickDept(int position) {
        root.findViewById(R.id.layoutOrg).performClick();
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView recycler = (RecyclerView) content.findViewById(R.id.recyclerView);
        // The popup's list is measured and laid out at 400x400 by hand so view holders exist.
        // Without that, findViewHolderForAdapterPosition returns null.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 400, 400);
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The apps of a department by category, its buttons, and the switcher to another department. */
    @Test
    public void listsTheAppsOfEachDepartment() throws Exception {
        host();
        assertEquals("研修学院", text(R.id.orgNameTextView));
        assertEquals(Arrays.asList("研修学习", "服务"), titles());
        // In the first department both the add and the manage entries show; in the second only add
        // shows.
        assertEquals(View.VISIBLE, root.findViewById(R.id.task_add_layout).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.task_manage_layout).getVisibility());
        // the icon comes from the server through the image loader
        final ImageView icon = (ImageView) tile(root, "班级").findViewById(R.id.icon_text_grid_icon);
        ApiTestHelper.await(() -> icon.getDrawable() instanceof BitmapDrawable);

        pickDept(1);
        assertEquals("美术系", text(R.id.orgNameTextView));
        assertEquals(Arrays.asList("办公", "专业"), titles());
        assertEquals(View.VISIBLE, root.findViewById(R.id.task_add_layout).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.task_manage_layout).getVisibility());
        assertNull(tile(root, "班级"));
        // personal but not admin: the personal entry keeps to the right, so a tap on the name opens the switcher
        for (int i = 0; i < 3; i++) {
            root.findViewById(R.id.ivGuide).performClick(); // the first-run guide, tapped away
        }
        // The name is tapped through the window rather than with performClick, so the views that
        // overlap it decide who gets the touch. The expected outcome is no started screen and a
        // showing popup.
        tap(root.findViewById(R.id.orgNameTextView));
        assertNull(next());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    /** The department popup shows in its anchor's window, whatever context built it. */
    @Test
    public void popupTakesTheAnchorsWindow() throws Exception {
        openMainScreen();
        View anchor = root.findViewById(R.id.layoutOrg);
        // The popup is built with the application context, not an activity. Its window token must
        // still be the anchor's.
        new RecyclerPopup.PopupBuilder(RuntimeEnvironment.getApplication()).setWidth(100).setHeight(100).build().showAtView(anchor);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(anchor.getWindowToken());
        assertEquals(anchor.getWindowToken(), ((WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams()).token);
    }

    /** A finger's tap at the middle of the view, delivered from the window down as the screen does. */
    private void tap(View view) {
        // Advancing the main looper one second first runs any posts delayed up to then before the
        // view's position is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre of the view in window coordinates, dispatched to the root so hit-testing
        // starts at the top of the window.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertOpens(String tileName, String activityName) {
        tile(root, tileName).performClick();
        Intent intent = next();
        // The regex strips everything through the last dot, leaving the simple class name; the
        // tile name is the failure message.
        assertEquals(tileName, activityName, intent.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        // StatUtils counts clicks under "WORK|workType|" plus the tile name. A count of 1 holds
        // only because each tile is opened once per test.
        assertEquals(1, activity.getSharedPreferences(StatUtils.PREFS_NAME, Context.MODE_PRIVATE)
                .getInt("WORK|workType|" + tileName, 0));
    }

    /** Each tile opens its screen with its extras, and each click is counted. */
    @Test
    public void tilesOpenTheirScreens() throws Exception {
        host();
        assertOpens("导师", "TeacherListActivity");
        assertOpens("绽放", "BloomActivity");
        assertOpens("研修", "ResearchActivity");
        tile(root, "班级").performClick();
        // The class tile opens FragmentHostActivity hosting ConversationFragment.
        assertEquals(ConversationFragment.class.getName(), next().getStringExtra(FragmentHostActivity.FRAGMENT_CLASS));
        assertOpens("课堂", "H5AppActivity");
        assertOpens("投稿", "H5AppActivity");
        assertOpens("意见反馈", "FeedbackActivity");
        tile(root, "问卷").performClick();
        // The questionnaire tile starts nothing and only shows a toast.
        assertNull(next());
        assertEquals("功能开发中", ShadowToast.getTextOfLatestToast());
        tile(root, "成绩查询").performClick();
        Intent web = next();
        // The score page URL is the base URL with the user id and app id a09, and the intent asks
        // for a cleared cache and cookies.
        assertEquals(server.getBaseUrl() + "h5/score?userId=u1001&app=a09", web.getStringExtra("H5_URL"));
        assertTrue(web.getBooleanExtra("snap_webview_clear_cache", false) && web.getBooleanExtra("H5_COOKIECO_FLAG", false));

        // The tiles from here on belong to the second department.
        pickDept(1);
        assertOpens("问答社区", "CommunityActivity");
        tile(root, "网盘").performClick();
        Intent disk = next();
        assertEquals("0", disk.getStringExtra("DISK_TYPE"));
        assertEquals("我的网盘", disk.getStringExtra("DISK_TITLE"));
        assertOpens("邮件", "MailMainActivity");
        assertOpens("语音会议", "TeleconfrenceActivity");
        tile(root, "视频会议").performClick();
        assertEquals("video", next().getStringExtra("type"));
        assertOpens("发起群聊", "CreateGroupActivity");
        assertOpens("活动", "InviteListActivity");
        assertOpens("项目", "ProjectListActivity");
        assertOpens("日历", "InviteCalenderActivity");
        assertOpens("专业分会", "PrefessionalBranchListActivity");
        assertOpens("产品", "ProductListActivity");
        assertOpens("专家智答", "ExpertActivity");
    }

    /** The app centre opens on the department, and coming back from it reloads the apps. */
    @Test
    public void appCentreReloadsOnReturn() throws Exception {
        host();
        root.findViewById(R.id.task_manage_layout).performClick();
        // The manage entry opens the app centre for root department d1 in zh-CN; the add entry
        // opens the personal centre titled for the user's own apps.
        assertEquals(server.getBaseUrl() + "webim/mobile/appcenter?username=u1001&rootid=d1&lang=zh-CN",
                next().getStringExtra("H5_URL"));
        root.findViewById(R.id.task_add_layout).performClick();
        Intent centre = next();
        assertEquals(server.getBaseUrl() + "webim/mobile/personal/appcenter?username=u1001&rootid=d1&lang=zh-CN",
                centre.getStringExtra("H5_URL"));
        assertEquals("我的应用", centre.getStringExtra("H5_TITLE"));

        // what adding an app in the centre does on the server
        JsonArray orgs = (JsonArray) server.state.get("worktab.orgs");
        // deepCopy gives the new app its own object, so changing its id and name leaves the seeded
        // app as it was.
        JsonObject app = orgs.get(0).getAsJsonObject().getAsJsonArray("appList").get(0).deepCopy().getAsJsonObject();
        app.addProperty("appId", "a99");
        app.addProperty("name", "书法课");
        synchronized (orgs) {
            orgs.get(0).getAsJsonObject().getAsJsonArray("appList").add(app);
        }
        ActivityController<H5AppActivity> page = Robolectric.buildActivity(H5AppActivity.class, centre).setup();
        page.get().finish();
        // The app centre page is finished and run through pause, stop and destroy, after which the
        // tab is expected to reload and show the new app.
        page.pause().stop().destroy();
        ApiTestHelper.await(() -> tile(root, "书法课") != null);
    }

    /** The unread count of the class app shows on the class tile, which is not the first of its category. */
    @Test
    public void unreadCountShowsOnTheClassTile() throws Exception {
        host();
        UIEvent event = new UIEvent(UIEventType.UnReadMsgCount);
        // An UnReadMsgCount event carrying 3 is broadcast; the class tile's badge shows it and
        // other tiles' badges stay GONE.
        event.putData("unReadCount", 3);
        UIEventManager.getInstance().broadcast(event);
        ApiTestHelper.await(() -> ((TextView) tile(root, "班级").findViewById(R.id.icon_text_grid_badge)).getText().toString().equals("3"));
        assertEquals(View.VISIBLE, tile(root, "班级").findViewById(R.id.icon_text_grid_badge).getVisibility());
        assertEquals(View.GONE, tile(root, "导师").findViewById(R.id.icon_text_grid_badge).getVisibility());
    }

    /** Banners and notices open their pages; the search opens with the chosen type. */
    @Test
    public void bannerNoticesAndSearch() throws Exception {
        host();
        final TextSwitcher notices = (TextSwitcher) root.findViewById(R.id.task_search_switcher);
        // Polls until the notice area is visible and its first notice is shown.
        ApiTestHelper.await(() -> root.findViewById(R.id.task_search_switcher_layout).getVisibility() == View.VISIBLE
                && "2024 级研修班开学通知".equals(((TextView) notices.getCurrentView()).getText().toString()));
        notices.getCurrentView().performClick();
        assertEquals(server.getBaseUrl() + "h5/notice/1", next().getStringExtra("H5_URL"));
        // the notices stand still while the screen is paused and rotate again once it resumes
        final View shown = notices.getCurrentView();
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Four idle seconds while paused leave the same notice in view. Resuming makes it change
        // again.
        assertEquals(shown, notices.getCurrentView());
        controller.resume();
        ApiTestHelper.await(() -> notices.getCurrentView() != shown);

        // The first child of banner_view holds the pages; the test waits until they are added.
        final ViewGroup pager = (ViewGroup) ((ViewGroup) root.findViewById(R.id.banner_view)).getChildAt(0);
        ApiTestHelper.await(() -> pager.getChildCount() > 0);
        ((ImageView) pager.getChildAt(0)).performClick();
        assertEquals(server.getBaseUrl() + "h5/news/1", next().getStringExtra("H5_URL"));

        AppCompatSpinner spinner = (AppCompatSpinner) root.findViewById(R.id.task_search_spinner);
        // The spinner listener is called directly with position 1 and a null view, so the search
        // then carries the second type.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 1, 1);
        root.findViewById(R.id.task_search_tv).performClick();
        assertEquals("班级", next().getStringExtra("SEARCH_TYPE"));
    }

    /**
     * Robolectric records the scanner start in both its started lists, so next() discards the
     * copy. After the result is fed back, the next started intent is returned, or null when
     * nothing started.
     */
    private Intent scan(String result) {
        root.findViewById(R.id.task_search_scan).performClick();
        ShadowActivity.IntentForResult scanner = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("QrcodeCaptureActivity", scanner.intent.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        next(); // the same start, in the other list
        shadowOf(activity).receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra("result", result));
        return next();
    }

    /** The QR dispatch rules, first match wins. */
    @Test
    public void scannedCodesGoWhereTheirRuleSays() throws Exception {
        host();
        assertEquals("https://example.org/a", scan("https://example.org/a").getStringExtra("H5_URL"));
        assertEquals("WEBIM,http://x", scan("WEBIM,http://x").getStringExtra("qrCodeStr"));
        assertEquals("HTTP://a.example/?q=1,2", scan("HTTP://a.example/?q=1,2").getStringExtra("H5_URL"));
        assertEquals("u1002", scan("QRCard,u1002").getStringExtra("userId"));
        assertEquals("t1", scan("GroupQRCard,t1,书法班").getStringExtra("TEAM_TEAM_ID"));
        assertEquals("code9", scan("pc,code9,u1001").getStringExtra("qrCodeStr"));
        // A pc code naming a user other than the logged-in one starts nothing.
        assertNull(scan("pc,code9,u9999"));

        // A token with a current time is needed so the attendance URL can carry it.
        SessionManager.getInstance().setToken("tk1");
        SessionManager.getInstance().setTokenTime(System.currentTimeMillis());
        Intent attendance = scan("kaoqin,c7");
        assertEquals(ApiUrls.getAttendanceUrl() + "?courseId=c7&userId=u1001&token=tk1", attendance.getStringExtra("H5_URL"));
        assertEquals("考勤", attendance.getStringExtra("H5_TITLE"));

        // anything else shows on the result screen, which can ask to scan again
        root.findViewById(R.id.task_search_scan).performClick();
        ShadowActivity.IntentForResult scanner = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra("result", "hello"));
        // Text no rule matches opens the result screen for a result, and its cmd 1 answer starts
        // the scanner again.
        ShadowActivity.IntentForResult shown = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("hello", shown.intent.getStringExtra("qrCodeStr"));
        shadowOf(activity).receiveResult(shown.intent, Activity.RESULT_OK, new Intent().putExtra("cmd", 1));
        assertEquals("QrcodeCaptureActivity",
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getShortClassName().replaceAll(".*\\.", ""));
    }

    /** With the server down the loading indicator ends, the tab says so and shows no apps. */
    @Test
    public void failureShowsTheMessage() throws Exception {
        // The server is stopped before the screen opens, so every load fails.
        ApiTestHelper.stop(server);
        openMainScreen();
        // the loading indicator was shown (the only dialog, as the privacy policy is accepted)
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading indicator is the only dialog shown; it must be dismissed once the failure
        // toast appears.
        assertEquals(Arrays.asList(loading), ShadowDialog.getShownDialogs());
        ApiTestHelper.await(() -> RuntimeEnvironment.getApplication().getString(R.string.getdataunsuccess)
                .equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, root.findViewById(R.id.no_data_text).getVisibility());
        assertFalse(loading.isShowing());
    }
}
