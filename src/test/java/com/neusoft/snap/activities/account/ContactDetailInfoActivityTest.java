/*
 * Covers the contact card screen for several seeded users, each opened by userId while u1001 is
 * logged in through AccountTests.login. Each test waits in open until the name is filled, then
 * checks which rows are masked, hidden or disabled and which actions appear for the own card, a
 * friend, a tutor and a stranger. It then follows how the title-bar menu actions, friend UI events
 * and offline launches change the view, the local SnapDBManager store and the state the server
 * records.
 */
package com.neusoft.snap.activities.account;

import static com.neusoft.snap.activities.account.AccountTests.findText;
import static com.neusoft.snap.activities.account.AccountTests.login;
import static com.neusoft.snap.activities.account.AccountTests.shown;
import static com.neusoft.snap.activities.account.AccountTests.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.artnchina.yanxiu.R;
import com.neusoft.libuicustom.ActionSheetDialog;
import com.neusoft.libuicustom.ConfirmDialog;
import com.neusoft.libuicustom.SnapFormRow;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.snap.activities.chat.ChatActivity;
import com.neusoft.snap.activities.feed.PersonalNewHomePageActivity;
import com.neusoft.snap.activities.webView.H5AppActivity;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.yxy.activity.PersonalWorkActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.ApiServer;
import stubs.ApiTestHelper;

@RunWith(RobolectricTestRunner.class)
public class ContactDetailInfoActivityTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiTestHelper.start();
        // Sets the server session user and caches u1001's seeded profile, which lets the screen
        // tell the user's own card from other people's.
        login(server, "u1001");
    }

    @After
    public void tearDown() {
        ApiTestHelper.stop(server);
    }

    /**
     * Waits only until the name is shown, meaning the profile has loaded; fields filled by later
     * requests, such as the brief or the area, need their own waits.
     */
    private ContactDetailInfoActivity open(String userId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactDetailInfoActivity.class)
                .putExtra("userId", userId);
        final ContactDetailInfoActivity activity = Robolectric.buildActivity(ContactDetailInfoActivity.class,
                intent).setup().get();
        ApiTestHelper.await(() -> !"".equals(text(activity, R.id.tvContactName)));
        return activity;
    }

    /**
     * Form rows are read through SnapFormRow.getText and everything else is cast to TextView, so
     * any other view type fails with ClassCastException.
     */
    private static String text(ContactDetailInfoActivity a, int id) {
        View v = a.findViewById(id);
        return v instanceof SnapFormRow ? ((SnapFormRow) v).getText().toString()
                : ((TextView) v).getText().toString();
    }

    private static SnapTitleBar titleBar(ContactDetailInfoActivity a) {
        return (SnapTitleBar) a.findViewById(R.id.title_bar);
    }

    @Test
    public void friendCardStarsThenDeletesTheFriend() throws Exception {
        // u1003 is a friend whose profile hides mobile, work phone and e-mail.
        final ContactDetailInfoActivity a = open("u1003");
        assertEquals("王芳", text(a, R.id.tvContactName));
        // hideMobile masks mobile, work phone and e-mail; the masked rows are not tappable
        assertEquals("未公开", text(a, R.id.formrow_mobile_phone));
        assertEquals("未公开", text(a, R.id.formrow_work_email));
        assertFalse(a.findViewById(R.id.formrow_work_email).isEnabled());
        assertEquals(View.VISIBLE, a.findViewById(R.id.single_talk_layout).getVisibility());
        assertTrue(a.findViewById(R.id.single_talk_layout).isEnabled());
        assertEquals(View.VISIBLE, a.findViewById(R.id.personal_work_layout).getVisibility());
        // The student dynamics load separately; the 暂无 placeholder means an empty list has been
        // received and shown.
        ApiTestHelper.await(() -> findText(a.findViewById(R.id.contact_detail_student_dynamic_layout), "暂无") != null);
        a.findViewById(R.id.personal_work_layout).performClick();
        assertEquals(PersonalWorkActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.friend_froup_layout).performClick();
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(PersonalNewHomePageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("u1003", home.getStringExtra("userId"));
        // the friend is kept in the local store
        assertEquals("王芳", SnapDBManager.getInstance(a).queryContact("u1003").getUserName());

        // a friend's card shows the title-bar menu
        assertEquals(View.VISIBLE, titleBar(a).getRightLayout().getVisibility());
        // Starring goes menu, then action sheet item, then confirm dialog; the store flag is
        // polled because the change arrives after a server reply.
        titleBar(a).getRightLayout().performClick();
        tapInDialog(ActionSheetDialog.class, a.getString(R.string.set_star_friends));
        shown(ConfirmDialog.class).findViewById(R.id.confirm_dialog_confirm).performClick();
        ApiTestHelper.await(() -> SnapDBManager.getInstance(a).queryContact("u1003").getStarFriend());
        assertEquals("已设为星标好友", ShadowToast.getTextOfLatestToast());

        // Once the friend is starred, the sheet must offer the cancel item; if it did not,
        // findText would return null and the tap would fail.
        titleBar(a).getRightLayout().performClick();
        tapInDialog(ActionSheetDialog.class, a.getString(R.string.cancel_star_friends));
        shown(ConfirmDialog.class).findViewById(R.id.confirm_dialog_confirm).performClick();
        ApiTestHelper.await(() -> !SnapDBManager.getInstance(a).queryContact("u1003").getStarFriend());

        titleBar(a).getRightLayout().performClick();
        // Deleting must switch the card to stranger mode (add-friend shown, menu hidden) and
        // remove the contact from the local store.
        tapInDialog(ActionSheetDialog.class, a.getString(R.string.delete_friends));
        shown(ConfirmDialog.class).findViewById(R.id.confirm_dialog_confirm).performClick();
        ApiTestHelper.await(() -> "已解除好友关系".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, a.findViewById(R.id.add_friend_layout).getVisibility());
        assertEquals(View.GONE, titleBar(a).getRightLayout().getVisibility());
        assertEquals(null, SnapDBManager.getInstance(a).queryContact("u1003"));
    }

    @Test
    public void ownCardDialsAndMailsWithoutFriendActions() throws Exception {
        // On the user's own card there are no friend actions, chat is disabled, and the contact
        // rows are unmasked and tappable.
        ContactDetailInfoActivity a = open("u1001");
        assertEquals(View.GONE, titleBar(a).getRightLayout().getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.add_friend_layout).getVisibility());
        assertFalse(a.findViewById(R.id.single_talk_layout).isEnabled());
        assertEquals("13800000001", text(a, R.id.formrow_mobile_phone));
        a.findViewById(R.id.formrow_mobile_phone).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        // The phone row opens the dialer with a tel: URI instead of placing the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());
        a.findViewById(R.id.formrow_work_email).performClick();
        assertEquals("mailto:zhangxm@example.com", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void friendEventsOfThisContactUpdateTheActions() throws Exception {
        ContactDetailInfoActivity a = open("u1003");
        // Sender u1003 and recipient u1001 match this card and the logged-in user; the screen only
        // reacts to friend events about the contact it shows.
        ReceivedMessageBodyBean body = new ReceivedMessageBodyBean();
        body.setSender("u1003");
        body.setRecipient("u1001");
        UIEvent deleted = new UIEvent();
        deleted.setType(UIEventType.FriendMsgDelete);
        deleted.putData("data", body);
        UIEventManager.getInstance().broadcast(deleted);
        // Runs the work the event handler posted to the main thread before the views are checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.add_friend_layout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.friend_froup_layout).getVisibility());
        assertEquals(View.GONE, titleBar(a).getRightLayout().getVisibility());

        // Acceptance reverses the deletion: the friend layout and menu come back and the
        // add-friend action goes away.
        UIEvent accepted = new UIEvent();
        accepted.setType(UIEventType.FriendMsgAccept);
        accepted.putData("data", body);
        UIEventManager.getInstance().broadcast(accepted);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, a.findViewById(R.id.add_friend_layout).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.friend_froup_layout).getVisibility());
        assertEquals(View.VISIBLE, titleBar(a).getRightLayout().getVisibility());
    }

    @Test
    public void tutorCardShowsBriefCoursesDynamicsAndCertification() throws Exception {
        // u1002 is a tutor: the contact rows are hidden, and the brief, courses and dynamics come
        // from further requests.
        final ContactDetailInfoActivity a = open("u1002");
        // a tutor: no contact rows, brief, courses and type-1 dynamics
        assertEquals(View.GONE, a.findViewById(R.id.formrow_mobile_phone).getVisibility());
        ApiTestHelper.await(() -> "中国书法院教授，擅长行草。".equals(text(a, R.id.contact_detail_brief_tv)));
        assertNotNull(findText(a.findViewById(R.id.contact_detail_cpurse_info), "书法一班:行书技法"));
        ApiTestHelper.await(() -> findText(a.findViewById(R.id.contact_detail_dynamic_layout), "临帖心得") != null);
        // the dynamic with a link opens it, the one without does nothing
        ((View) findText(a.findViewById(R.id.contact_detail_dynamic_layout), "行草讲座").getParent()).performClick();
        Intent h5 = shadowOf(a).getNextStartedActivity();
        assertEquals(H5AppActivity.class.getName(), h5.getComponent().getClassName());
        assertTrue(h5.getStringExtra("H5_URL").endsWith("h5/lecture/1"));
        // certified contact: the gallery row shows and opens the artist page
        assertEquals(View.VISIBLE, a.findViewById(R.id.formrow_certify).getVisibility());
        a.findViewById(R.id.formrow_certify).performClick();
        assertTrue(shadowOf(a).getNextStartedActivity().getStringExtra("H5_URL").endsWith("id=art-2002"));
        // the department: root marker and leading hyphen stripped, "*," position is undefined
        ApiTestHelper.await(() -> "北京".equals(text(a, R.id.contact_detail_area_tv)));
        assertEquals(a.getString(R.string.position_undefined), text(a, R.id.contact_detail_info_dep_position_value));
        assertEquals("书法一班", text(a, R.id.contact_detail_info_dep_value));

        // a friend request that needs verification asks for the message first
        a.findViewById(R.id.add_friend_layout).performClick();
        android.app.AlertDialog verify = shown(android.app.AlertDialog.class);
        verify.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        final com.google.gson.JsonArray requests = (com.google.gson.JsonArray) server.state.get("account.friendRequests");
        ApiTestHelper.await(() -> requests.size() == 1);
        assertEquals("我是张晓明", requests.get(0).getAsJsonObject().get("message").getAsString());
    }

    @Test
    public void maskedVpStrangerIsAddedWithoutVerificationAndChatOpens() throws Exception {
        // u1004 masks company and mobile, and the chat entry is INVISIBLE rather than GONE, so it
        // keeps its place in the layout.
        final ContactDetailInfoActivity a = open("u1004");
        assertEquals(a.getString(R.string.privacy_unopen), text(a, R.id.contact_detail_company));
        assertEquals(a.getString(R.string.privacy_unopen), text(a, R.id.formrow_mobile_phone));
        assertFalse(a.findViewById(R.id.formrow_mobile_phone).isEnabled());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.single_talk_layout).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.add_friend_layout).getVisibility());
        assertEquals(View.GONE, titleBar(a).getRightLayout().getVisibility());

        // No verification is needed here: adding succeeds directly, shows the friend_added toast,
        // opens the chat with the contact's name and finishes the card.
        a.findViewById(R.id.add_friend_layout).performClick();
        ApiTestHelper.await(a::isFinishing);
        assertEquals(a.getString(R.string.friend_added), ShadowToast.getTextOfLatestToast());
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("赵书记", chat.getStringExtra("userName"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void cardWithoutWorkPlaceOrPositionFillsOnlineAndFromTheLocalStore() throws Exception {
        // Edits u1003's seeded profile in the server state before opening, removing workPlace and
        // the first department's position to reach the fallback branches.
        com.google.gson.JsonObject profile = ((java.util.Map<String, com.google.gson.JsonObject>)
                server.state.get("account.users")).get("u1003").getAsJsonObject("profile");
        profile.remove("workPlace");
        profile.getAsJsonArray("deptInfos").get(0).getAsJsonObject().remove("position");
        ContactDetailInfoActivity a = open("u1003");
        assertEquals(View.VISIBLE, a.findViewById(R.id.personal_work_layout).getVisibility());
        assertEquals(a.getString(R.string.position_undefined), text(a, R.id.contact_detail_info_dep_position_value));
        // The first, online visit stores the contact locally; with no active network the second
        // launch must build the card from that store and still show the personal work entry.
        a.finish();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        a = Robolectric.buildActivity(ContactDetailInfoActivity.class,
                new Intent().putExtra("userId", "u1003")).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.personal_work_layout).getVisibility());
    }

    @Test
    public void offlineCardComesFromTheLocalStore() throws Exception {
        // The online visit saves the contact to the local store; then both the server and the
        // network are turned off.
        open("u1003").finish();
        ApiTestHelper.stop(server);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        ContactDetailInfoActivity a = Robolectric.buildActivity(ContactDetailInfoActivity.class,
                new Intent().putExtra("userId", "u1003")).setup().get();
        assertEquals("王芳", text(a, R.id.tvContactName));
        assertEquals("未公开", text(a, R.id.formrow_mobile_phone));
        // starring offline only says so
        titleBar(a).getRightLayout().performClick();
        // Starring while offline only shows network_error and leaves the stored star flag false.
        tapInDialog(ActionSheetDialog.class, a.getString(R.string.set_star_friends));
        shown(ConfirmDialog.class).findViewById(R.id.confirm_dialog_confirm).performClick();
        assertEquals(a.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        assertFalse(SnapDBManager.getInstance(a).queryContact("u1003").getStarFriend());
    }
}
