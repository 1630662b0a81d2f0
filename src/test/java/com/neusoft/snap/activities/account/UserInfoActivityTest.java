/*
 * Robolectric tests of UserInfoActivity, the profile screen, against a stub API server, with user
 * u1001 logged in. setUp waits until both the profile and the yxy user info have filled their
 * rows. The tests follow edits through EditInfoActivity and feed the editor's result back through
 * the shadow, checking the row, the cached current user and the server record. They also cover
 * avatar picking and upload, the gender panel, the QR code screen and opening the full avatar.
 */
package com.neusoft.snap.activities.account;

import static com.neusoft.snap.activities.account.AccountTests.findText;
import static com.neusoft.snap.activities.account.AccountTests.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.artnchina.yanxiu.R;
import com.google.gson.JsonObject;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.im.ProfileManager;
import com.neusoft.snap.activities.ImagePagerActivity;
import com.neusoft.snap.views.PhotoDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubs.ApiServer;
import stubs.ApiTestHelper;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
    private ApiServer server;
    /**
     * The activity field can be replaced inside a test; the text helper always reads whichever
     * activity it holds at that moment.
     */
    private ActivityController<UserInfoActivity> controller;
    private UserInfoActivity activity;

    @Before
    public void setUp() throws Exception {
        server = ApiTestHelper.start();
        login(server, "u1001");
        controller = Robolectric.buildActivity(UserInfoActivity.class).setup();
        activity = controller.get();
        // The position comes from the yxy user info and the name from the profile, so waiting on
        // both means both loads have answered.
        ApiTestHelper.await(() -> "馆员".equals(text(R.id.detail_info_position))
                && "张晓明".equals(text(R.id.detail_info_name)));
    }

    @After
    public void tearDown() {
        ApiTestHelper.stop(server);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsFillAndAnEditedFieldShowsAndIsCached() throws Exception {
        assertEquals("zhangxm@example.com", text(R.id.detail_info_email));
        assertEquals(null, AccountTests.shown(android.app.Dialog.class)); // both loads ended the loading
        assertEquals("书法专业学员", text(R.id.detail_info_introduce));
        // the work place row shows the work place, each department row its own position
        assertEquals("北京书法院", text(R.id.detail_info_address));
        View deps = activity.findViewById(R.id.detail_info_dep_layout);
        assertNotNull(findText(deps, "班长"));
        assertNotNull(findText(deps, "组员"));
        assertNotNull(findText(activity.findViewById(R.id.detail_info_out_layout), "干事"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.detail_info_name_arrow).getVisibility());

        // the position row edits the position loaded from the yxy user info
        activity.findViewById(R.id.detail_info_position_layout).performClick();
        // The position row starts the editor for a result, with field name "position" and the
        // loaded value.
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("position", edit.getStringExtra("edit_field_name"));
        assertEquals("馆员", edit.getStringExtra("edit_field_value"));

        activity.findViewById(R.id.detail_info_email_layout).performClick();
        edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The editor is built from the very intent the email row started.
        final EditInfoActivity editor = Robolectric.buildActivity(EditInfoActivity.class, edit).setup().get();
        ((TextView) editor.findViewById(R.id.edit_info_et)).setText("zxm@example.org");
        editor.findViewById(R.id.title_bar_right_layout).performClick();
        ApiTestHelper.await(editor::isFinishing);
        assertEquals(editor.getString(R.string.edit_suc), ShadowToast.getTextOfLatestToast());
        // The saved email is stored under the user's "yxy" object on the server.
        assertEquals("zxm@example.org", user("u1001").getAsJsonObject("yxy").get("email").getAsString());

        // Handing the editor's result to the profile screen updates both the row and the cached
        // current user.
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertEquals("zxm@example.org", text(R.id.detail_info_email));
        assertEquals("zxm@example.org", ProfileManager.getInstance().getCurrentUser().getEmail());
    }

    @Test
    public void profileKeepsItsContactValuesWhenTheUserInfoFails() throws Exception {
        // The user info route is overridden before a new screen is built, so only that screen's
        // loads see the 500. Phone and email still show, taken from the profile.
        server.route("yxy/user/info", req -> ApiServer.status(500, "down"));
        activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        ApiTestHelper.await(() -> "张晓明".equals(text(R.id.detail_info_name)));
        assertEquals("13800000001", text(R.id.detail_info_phone));
        assertEquals("zhangxm@example.com", text(R.id.detail_info_email));
    }

    @SuppressWarnings("unchecked")
    private JsonObject user(String userId) {
        // This uses the same unchecked state map as the editor tests, keyed by user id.
        return ((java.util.Map<String, JsonObject>) server.state.get("account.users")).get(userId);
    }

    @Test
    public void pickedAvatarIsUploadedShownAndReported() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(picture);
        // A real 1200x900 PNG is written so the picked file can be read and uploaded.
        Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        activity.findViewById(R.id.user_info_avatar_layout).performClick();
        // Running the main looper lets the dialog fragment's transaction complete before it is
        // looked up by tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        PhotoDialog dialog = (PhotoDialog) activity.getSupportFragmentManager().findFragmentByTag("change_photo");
        findText(dialog.getView(), "从相册选择").performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick result carries a file Uri pointing at the picture written above.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        ApiTestHelper.await(() -> activity.getString(R.string.changephotosuccess)
                .equals(ShadowToast.getTextOfLatestToast()));
        // After a successful upload the progress bar is hidden as INVISIBLE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.progress_bar).getVisibility());
        ((SnapTitleBar) activity.findViewById(R.id.title_bar)).getLeftLayout().performClick();
        assertTrue(activity.isFinishing());
        // Leaving through the title bar's left area after an avatar change gives result code -8.
        assertEquals(-8, shadowOf(activity).getResultCode());
    }

    @Test
    public void refusedAvatarUploadHidesTheProgress() throws Exception {
        // The upload route answers code 1 with a message; the progress bar must still go away.
        server.route("mobile/avatar/upload", req -> ApiServer.json("{\"code\":1,\"msg\":\"上传失败\"}"));
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        // An empty file is enough because the upload is refused anyway. onAvatarPicked is called
        // directly, skipping the dialog.
        picture.createNewFile();
        activity.onAvatarPicked(picture.getPath());
        // The progress bar shows at once, before the upload answers.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress_bar).getVisibility());
        ApiTestHelper.await(() -> activity.findViewById(R.id.progress_bar).getVisibility() != View.VISIBLE);
    }

    @Test
    public void genderPanelSavesQrCodeAndFullAvatarOpen() throws Exception {
        // Tapping the sex row shows the choice group. Picking a choice and pressing back leads to
        // a save that updates the row, the cached user and the server profile.
        activity.findViewById(R.id.detail_info_sex_layout).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.detail_info_sex_group).getVisibility());
        activity.findViewById(R.id.detail_info_sex_woman).performClick();
        activity.onBackPressed();
        ApiTestHelper.await(() -> "女".equals(text(R.id.detail_info_sex)));
        assertEquals("女", ProfileManager.getInstance().getCurrentUser().getGender());
        assertEquals("女", user("u1001").getAsJsonObject("profile").get("gender").getAsString());

        activity.findViewById(R.id.detail_info_qrcode_layout).performClick();
        Intent qr = shadowOf(activity).getNextStartedActivity();
        // The QR screen is built from the started intent and shows the user's name and a generated
        // image.
        QRCodeActivity qrActivity = Robolectric.buildActivity(QRCodeActivity.class, qr).setup().get();
        assertEquals("张晓明", ((TextView) qrActivity.findViewById(R.id.qr_code_name)).getText().toString());
        assertNotNull(((ImageView) qrActivity.findViewById(R.id.qr_code_image)).getDrawable());

        activity.findViewById(R.id.detail_info_head_img).performClick();
        Intent pager = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        // The full avatar opens in ImagePagerActivity with a URL ending in the user's
        // original-size avatar path.
        assertTrue(pager.getStringArrayExtra("image_urls")[0].endsWith("avatar/user/u1001/original"));
    }
}
