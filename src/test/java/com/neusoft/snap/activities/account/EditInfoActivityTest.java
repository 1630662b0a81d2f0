/*
 * Robolectric tests drive the EditInfoActivity editor against a stub API server that is started
 * before each test and stopped after it, with user u1001 logged in. Helpers build the launching
 * intent, fill the edit box and click the title bar's right area to save. Tests then wait for the
 * editor to finish and read what the server kept through its shared state map. The cases cover
 * per-field validation messages, profile and multi-line fields, a feedback text that asks before
 * it is returned, a collection remark, and refusing a group application.
 */
package com.neusoft.snap.activities.account;

import static com.neusoft.snap.activities.account.AccountTests.login;
import static com.neusoft.snap.activities.account.AccountTests.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import com.artnchina.yanxiu.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.neusoft.libuicustom.ConfirmDialog;
import com.neusoft.snap.reponse.ApplyGroupResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubs.ApiServer;
import stubs.ApiTestHelper;

@RunWith(RobolectricTestRunner.class)
public class EditInfoActivityTest {
    /**
     * A fresh stub server for each test; its state map is what the stored helper reads.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiTestHelper.start();
        // login takes the running server, so it has to come after start.
        login(server, "u1001");
    }

    @After
    public void tearDown() {
        ApiTestHelper.stop(server);
    }

    /**
     * setClass fills in the component on whatever intent is passed, so callers can hand over a
     * bare intent. setup drives the activity through create and resume, so its views exist on
     * return.
     */
    private static EditInfoActivity open(Intent intent) {
        return Robolectric.buildActivity(EditInfoActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), EditInfoActivity.class)).setup().get();
    }

    /**
     * These are the two extras the editor reads: which field it edits and that field's current
     * value.
     */
    private static Intent field(String name, String value) {
        return new Intent().putExtra("edit_field_name", name).putExtra("edit_field_value", value);
    }

    private static EditText box(EditInfoActivity a) {
        return (EditText) a.findViewById(R.id.edit_info_et);
    }

    /**
     * Every submit in these tests goes through a click on the title bar's right layout.
     */
    private static void save(EditInfoActivity a) {
        a.findViewById(R.id.title_bar_right_layout).performClick();
    }

    @SuppressWarnings("unchecked")
    private JsonObject stored(String key, String id) {
        // server.state holds values of differing types, hence the unchecked cast to a map keyed by
        // id. Map.get gives null for an unknown id.
        return ((Map<String, JsonObject>) server.state.get(key)).get(id);
    }

    @Test
    public void fieldValidationRefusesBadValuesWithTheirMessages() {
        // Each row holds a field name, the text typed and the toast expected when saving it.
        String[][] cases = {
                {"name", "", "请输入内容"},
                {"name", "张 三", "只允许输入汉字、字母、数字、“_”“-”“.”符号"},
                {"email", "zhang@", "邮件格式不正确"},
                {"mobilephone", "12800000000", "手机号码格式不正确"},
                {"telephone", "010+6500", "号码格式不正确"},
                {"fax", "123456789012345678901", "号码格式不正确"},
        };
        for (String[] c : cases) {
            // The initial value "x" never matters, because the box is overwritten before saving.
            EditInfoActivity a = open(field(c[0], "x"));
            box(a).setText(c[1]);
            save(a);
            // The field name is the assertion message, so a failing row names itself.
            assertEquals(c[0], c[2], ShadowToast.getTextOfLatestToast());
            // A refused value leaves the editor open.
            assertFalse(c[0], a.isFinishing());
        }
    }

    @Test
    public void profileNameGoesToTheProfileUpdateAndComesBack() throws Exception {
        final EditInfoActivity a = open(field("name", "张晓明"));
        assertEquals("用户名", ((TextView) a.findViewById(R.id.title_bar_title)).getText().toString());
        box(a).setText("张小明");
        save(a);
        // The save is answered asynchronously, so the test polls until the editor finishes instead
        // of asserting right after the click.
        ApiTestHelper.await(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("张小明", shadowOf(a).getResultIntent().getStringExtra("edit_field_value"));
        // A saved name lands under the "profile" object of the user's stored record.
        assertEquals("张小明", stored("account.users", "u1001").getAsJsonObject("profile").get("name").getAsString());
    }

    @Test
    public void encodedFieldIsStoredDecodedAndMultiLineFieldCounts() throws Exception {
        final EditInfoActivity a = open(field("userinfo", "书法专业学员"));
        // The counter is a 120-character limit minus the current length. The 6-character start
        // value leaves 114, and the 7 characters typed next (two spaces and "&" included) leave
        // 113.
        assertEquals("还可输入 114 个字", ((TextView) a.findViewById(R.id.edit_info_text_count)).getText().toString());
        box(a).setText("书法 & 篆刻");
        assertEquals("还可输入 113 个字", ((TextView) a.findViewById(R.id.edit_info_text_count)).getText().toString());
        save(a);
        ApiTestHelper.await(a::isFinishing);
        // The "&" and the spaces come back unchanged in the user's "yxy" introduction, so whatever
        // encoding the request uses is undone before storing.
        assertEquals("书法 & 篆刻",
                stored("account.users", "u1001").getAsJsonObject("yxy").get("introduction").getAsString());
    }

    @Test
    public void feedbackShowsTheTextAndBackAsksBeforeReturningIt() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // start launches the editor for a result on the caller; the recorded intent is then reused
        // to build the editor directly.
        EditInfoActivity.start(caller, true, "introduce", "老师讲得很好", 0x65);
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        // Each open gets its own copy of the started intent, so the two runs below share no extras
        // object.
        EditInfoActivity a = open(new Intent(started));
        assertEquals("老师讲得很好", box(a).getText().toString());
        // With the text unchanged, back finishes at once and no confirmation dialog appears.
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertNull(shown(ConfirmDialog.class));

        a = open(new Intent(started));
        box(a).setText("老师讲得很好，课件清楚");
        a.onBackPressed();
        // Once the text has changed, back shows a ConfirmDialog instead. Confirming it returns
        // RESULT_OK with the edited text.
        shown(ConfirmDialog.class).findViewById(R.id.confirm_dialog_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("老师讲得很好，课件清楚", shadowOf(a).getResultIntent().getStringExtra("edit_field_value"));
    }

    @Test
    public void collectionRemarkIsSaved() throws Exception {
        // A collection owned by u1001 is seeded into the server's "collections" array. The same
        // object is checked for "remarks" afterwards, so the server is expected to update it in
        // place.
        JsonObject collected = new JsonObject();
        collected.addProperty("id", "c1");
        collected.addProperty("userId", "u1001");
        ((JsonArray) server.state.get("collections")).add(collected);
        // The remark editor takes the collection id and its current remark from extras and gets no
        // field name at all.
        final EditInfoActivity a = open(new Intent().putExtra("COLLECTION_DETAIL_ID", "c1")
                .putExtra("COLLECTION_DETAIL_REMARK", ""));
        box(a).setText("重点复习");
        save(a);
        ApiTestHelper.await(a::isFinishing);
        assertEquals("备注已保存", ShadowToast.getTextOfLatestToast());
        assertEquals("重点复习", shadowOf(a).getResultIntent().getStringExtra("COLLECTION_DETAIL_REMARK"));
        assertEquals("重点复习", collected.get("remarks").getAsString());
    }

    @Test
    public void groupApplicationIsRefusedOnceThenReadOnly() throws Exception {
        ApplyGroupResponse apply = new ApplyGroupResponse();
        apply.applyId = "a1";
        // The application starts with status "0". The refusal is expected to store status "2"
        // together with the typed rejectMessage.
        apply.status = "0";
        final EditInfoActivity a = open(new Intent().putExtra("APPLY_GROUP_REFUSE_INFO", apply));
        box(a).setText("名额已满");
        save(a);
        ApiTestHelper.await(a::isFinishing);
        JsonObject stored = stored("groupApplies", "a1");
        assertEquals("2", stored.get("status").getAsString());
        assertEquals("名额已满", stored.get("rejectMessage").getAsString());

        // Reopening with status "2" and a message gives a disabled box that shows that message.
        apply.status = "2";
        apply.rejectMessage = "名额已满";
        EditInfoActivity handled = open(new Intent().putExtra("APPLY_GROUP_REFUSE_INFO", apply));
        assertFalse(box(handled).isEnabled());
        assertEquals("名额已满", box(handled).getText().toString());
        // its blank right area submits nothing (offline, a submit would warn at once)
        shadowOf((ConnectivityManager) handled.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        int toasts = ShadowToast.shownToastCount();
        save(handled);
        // An unchanged toast count shows the click neither sent a request nor warned.
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
