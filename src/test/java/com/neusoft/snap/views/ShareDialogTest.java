/*
 * Drives ShareDialog inside a bare FragmentActivity under Robolectric, clicking its buttons and
 * checking what each one starts, toasts or writes into the stub server's state. Each test opens
 * the dialog through open, which sets the chat mode and the share object before show. open then
 * flushes pending fragment transactions and idles the main looper, so the dialog's views exist
 * before findViewById. Clicks also idle the looper, so posted work runs before the assertions.
 * Started activities are read from the application shadow, toasts from ShadowToast, and server
 * side effects from server.state lists such as collections, chats and microblogs.
 */
package com.neusoft.snap.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.artnchina.yanxiu.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.neusoft.libuicustom.utils.ShareObj;
import com.neusoft.nmaf.forward.ForwardActivity;
import com.neusoft.snap.activities.StartTestSupport;
import com.neusoft.snap.activities.account.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import stubs.ApiServer;
import stubs.ApiTestHelper;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    /**
     * Loopback page link; tests compare it with what the server stored or what an intent carries.
     */
    private static final String URL = "http://127.0.0.1/blog/7";

    private FragmentActivity activity;
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiTestHelper.start();
        // setup() takes the activity through create, start and resume, so its fragment manager can
        // show dialogs.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private void logIn() throws Exception {
        // Logs in as a fixed user; the forward and wenlian tests call it only after checking the
        // logged-out path.
        StartTestSupport.logIn("u1001");
    }

    @After
    public void tearDown() {
        ApiTestHelper.stop(server);
    }

    /**
     * Builds a share object with all four fields set; blog("") gives an empty link, which the
     * wenlian test expects to fail.
     */
    private ShareObj blog(String url) {
        ShareObj obj = new ShareObj();
        obj.webpageUrl = url;
        obj.title = "春季写生展";
        obj.description = "学员作品选";
        obj.thumbImgUrl = "http://127.0.0.1/img/7.png";
        return obj;
    }

    private ShareDialog open(boolean inChat, ShareObj obj) {
        ShareDialog dialog = new ShareDialog();
        dialog.setInChat(inChat);
        dialog.setShareObj(obj);
        dialog.show(activity.getSupportFragmentManager(), "share");
        // show only commits the transaction; executing it now attaches the dialog at once.
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private void click(ShareDialog dialog, int id) {
        dialog.getDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextStarted() {
        // Each call pops one intent, so a second call returns the next started activity, or null
        // when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private void confirmLatestDialog() {
        // Presses confirm on the newest dialog, which is the confirmation raised after the click,
        // not the share dialog itself.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
    }

    private static void awaitToast(final String text) throws Exception {
        // Polls, because the toast follows an asynchronous server call.
        ApiTestHelper.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void eachModeShowsItsButtonsAndCancelCloses() {
        ShareDialog dialog = open(false, blog(URL));
        int[] outOfChat = {R.id.share_dialog_wenlian, R.id.share_dialog_qq, R.id.share_dialog_weibo,
                R.id.share_dialog_forward};
        for (int id : outOfChat) {
            assertEquals(View.VISIBLE, dialog.getDialog().findViewById(id).getVisibility());
        }
        // Out of chat the message button is hidden; in chat the four outer buttons are hidden and
        // message, WeChat, friend and collect show.
        assertEquals(View.GONE, dialog.getDialog().findViewById(R.id.share_dialog_message).getVisibility());
        click(dialog, R.id.share_dialog_cancel);
        activity.getSupportFragmentManager().executePendingTransactions();
        // After cancel and a flushed transaction, no fragment remains under the share tag.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("share"));

        dialog = open(true, blog(URL));
        for (int id : outOfChat) {
            assertEquals(View.GONE, dialog.getDialog().findViewById(id).getVisibility());
        }
        for (int id : new int[]{R.id.share_dialog_message, R.id.share_dialog_wechat,
                R.id.share_dialog_friend, R.id.share_dialog_collect}) {
            assertEquals(View.VISIBLE, dialog.getDialog().findViewById(id).getVisibility());
        }
    }

    @Test
    public void weChatSaysWhenMissingElseGetsTheDefaultPage() {
        // A null share object is accepted; with no WeChat package installed, the click only toasts
        // and starts nothing.
        click(open(false, null), R.id.share_dialog_wechat);
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registering the package in the shadow PackageManager makes WeChat look installed.
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        click(open(false, null), R.id.share_dialog_friend);
        Intent intent = nextStarted();
        assertEquals("com.tencent.mm", intent.getComponent().getPackageName());
        // With a null share object the default link and description are sent, and the app's
        // package name is used as the title.
        assertEquals("http://www.share-host.example/odata/yxy/",
                intent.getStringExtra("_wxwebpageobject_webpageUrl"));
        assertEquals("研修培训助推器", intent.getStringExtra("_wxobject_description"));
        assertEquals(activity.getPackageName(), intent.getStringExtra("_wxobject_title"));
        assertNotNull(intent.getByteArrayExtra("_wxobject_thumbdata"));
        // 朋友圈
        assertEquals(1, intent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
    }

    @Test
    public void collectKeepsTheLinkAndSaysWhetherItWorked() throws Exception {
        click(open(false, blog(URL)), R.id.share_dialog_collect);
        awaitToast("收藏成功！");
        // The stub server appends each collect request here; the message holds the link as msg and
        // the share fields in msgJson.
        JsonArray collections = (JsonArray) server.state.get("collections");
        JsonObject message = collections.get(0).getAsJsonObject().getAsJsonObject("message");
        assertEquals(URL, message.get("msg").getAsString());
        assertEquals("春季写生展", message.getAsJsonObject("msgJson").get("title").getAsString());

        // With the server stopped, the second collect ends in the failure toast, and the list
        // keeps its single entry.
        server.stop();
        click(open(false, blog(URL)), R.id.share_dialog_collect);
        awaitToast("收藏失败！");
        assertEquals(1, collections.size());
    }

    @Test
    public void smsOpensTheMessageScreenWithTheText() {
        click(open(true, blog(URL)), R.id.share_dialog_message);
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        // The empty smsto: address leaves the recipient to the user; the body ends with the
        // default link rather than the object's URL.
        assertEquals("smsto:", intent.getDataString());
        assertTrue(intent.getStringExtra("sms_body").endsWith("http://www.share-host.example/odata/yxy/"));
    }

    @Test
    public void qqAndWeiboGetTheShareAndQqReportsTheResult() {
        ShareDialog dialog = open(false, blog(URL));
        dialog.getDialog().findViewById(R.id.share_dialog_qq).performClick();
        // the dialog is gone before QQ answers
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNull(dialog.getActivity());
        // Idling runs the posted work, after which the QQ intent and the success toast are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        Intent qq = nextStarted();
        assertEquals("com.tencent.mobileqq", qq.getPackage());
        assertEquals("春季写生展", qq.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("学员作品选\n" + URL, qq.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("http://127.0.0.1/img/7.png", qq.getStringExtra("imageUrl"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // With checkActivities(true), startActivity throws when no app resolves the intent, and
        // none is registered for QQ here, so the share reports failure; the check is switched off
        // again before the Weibo case.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(open(false, blog(URL)), R.id.share_dialog_qq);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        click(open(false, blog(URL)), R.id.share_dialog_weibo);
        Intent weibo = nextStarted();
        assertEquals("com.sina.weibo", weibo.getPackage());
        assertEquals("春季写生展", weibo.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("学员作品选\n" + URL, weibo.getStringExtra(Intent.EXTRA_TEXT));
        // Weibo also receives thumbnail bytes under thumbData.
        assertNotNull(weibo.getByteArrayExtra("thumbData"));
    }

    @Test
    public void forwardAsksToLogInElseSendsToThePickedChat() throws Exception {
        click(open(false, blog(URL)), R.id.share_dialog_forward);
        // Logged out, forward opens the login screen instead of the chat picker.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        logIn();
        click(open(false, blog(URL)), R.id.share_dialog_forward);
        Intent intent = nextStarted();
        assertEquals(ForwardActivity.class.getName(), intent.getComponent().getClassName());
        // The picker is built from the very intent ShareDialog started, so it receives the share
        // payload.
        ForwardActivity picker = Robolectric.buildActivity(ForwardActivity.class, intent).setup().get();
        final ListView list = (ListView) picker.findViewById(R.id.forward_chat_list);
        // The picker fills its list asynchronously from the stub server's three chats.
        ApiTestHelper.await(() -> list.getAdapter().getCount() == 3);
        // Picks position 2, the third chat, whose stored messages are read back below.
        list.performItemClick(null, 2, 2);
        confirmLatestDialog();
        awaitToast("已发送");
        // After a send the picker finishes itself.
        assertTrue(picker.isFinishing());
        JsonObject chat = ((JsonArray) server.state.get("chats")).get(2).getAsJsonObject();
        JsonObject sent = chat.getAsJsonArray("messages").get(0).getAsJsonObject();
        assertEquals("url", sent.get("type").getAsString());
        assertEquals(URL, sent.get("msg").getAsString());
        // Sending also sets the chat's lastMsg to the link.
        assertEquals(URL, chat.get("lastMsg").getAsString());
    }

    @Test
    public void wenlianAsksToLogInElsePublishesAfterConfirming() throws Exception {
        click(open(false, blog(URL)), R.id.share_dialog_wenlian);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        logIn();
        click(open(false, blog(URL)), R.id.share_dialog_wenlian);
        JsonArray blogs = (JsonArray) server.state.get("microblogs");
        // Nothing is published until the confirmation dialog is accepted.
        assertEquals(0, blogs.size());
        confirmLatestDialog();
        awaitToast("发布成功");
        assertEquals(URL, blogs.get(0).getAsJsonObject().get("content").getAsString());
        // The post is stored with scope open.
        assertEquals("open", blogs.get(0).getAsJsonObject().get("scopeId").getAsString());

        click(open(false, blog("")), R.id.share_dialog_wenlian);
        confirmLatestDialog();
        awaitToast("发布失败");
        // The empty-link attempt stores nothing, and the failure does not finish the host
        // activity.
        assertEquals(1, blogs.size());
        assertFalse(activity.isFinishing());
    }
}
