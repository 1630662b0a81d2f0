/*
 * Robolectric tests of three QR code screens. QrcodeCaptureActivity's camera result is decoded and
 * its text handed back, while a blank picture is refused with a toast. QrcodeResultActivity
 * returns cmd 1 when asked to scan again. QrcodeLoginResultActivity sends a confirmed PC login to
 * a stub server. qrPicture builds a real QR bitmap with ZXing for the capture test.
 */
package com.neusoft.snap.activities.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;

import com.artnchina.yanxiu.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.neusoft.nmaf.im.ProfileManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubs.ApiServer;
import stubs.ApiTestHelper;

@RunWith(RobolectricTestRunner.class)
public class QrcodeScreensTest {

    /**
     * This encodes text into a 200x200 ZXing BitMatrix and copies each cell into a black or white
     * ARGB pixel of a bitmap of the same size.
     */
    private static Bitmap qrPicture(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[200 * 200];
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                // Pixels go in row-major order, so index y*200+x; BitMatrix.get takes x first.
                pixels[y * 200 + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        bitmap.setPixels(pixels, 0, 200, 0, 0, 200, 200);
        return bitmap;
    }

    /** The camera's picture is decoded and its text handed back; a picture without a code is refused. */
    @Test
    public void scannerReturnsTheTextOfThePicture() throws Exception {
        QrcodeCaptureActivity activity = Robolectric.setupActivity(QrcodeCaptureActivity.class);
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.qrcode_capture_camera).performClick();
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        // An all-white picture has no code to find.
        Bitmap blank = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        // The camera returns its picture as a Bitmap in the "data" extra.
        shadow.receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", blank));
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.qrcode_not_found), ShadowToast.getTextOfLatestToast());

        // The same request is answered a second time; the screen is still open after the refused
        // picture.
        shadow.receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", qrPicture("QRCard,u1002")));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("QRCard,u1002", shadow.getResultIntent().getStringExtra("result"));
    }

    @Test
    public void resultScreenAsksToScanAgain() {
        // The result screen gets the text to show from the "qrCodeStr" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QrcodeResultActivity.class).putExtra("qrCodeStr", "hello");
        QrcodeResultActivity activity = Robolectric.buildActivity(QrcodeResultActivity.class, intent).setup().get();
        activity.findViewById(R.id.qrcode_result_rescan).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("cmd", -1));
    }

    /** Confirming a PC login tells the server which code the user let in; the screen then closes. */
    @Test
    public void confirmingPcLoginReachesTheServer() throws Exception {
        ApiServer server = ApiTestHelper.start();
        // Only this test needs the server; finally stops it even when an assertion fails.
        try {
            // Saving u1001 as the current user provides the userId the server records with the
            // login.
            ProfileManager.getInstance().saveCurrentUser("{\"userId\":\"u1001\"}");
            QrcodeLoginResultActivity.start(RuntimeEnvironment.getApplication(), "pc-token-1", "pc");
            // start launches from the application context, so the started intent is read from the
            // application's shadow.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            ActivityController<QrcodeLoginResultActivity> controller =
                    Robolectric.buildActivity(QrcodeLoginResultActivity.class, started).setup();
            final QrcodeLoginResultActivity activity = controller.get();
            activity.findViewById(R.id.qrcode_login_confirm).performClick();
            ApiTestHelper.await(() -> activity.isFinishing());

            // Each confirmation is appended to "worktab.pcLogins"; exactly one is expected here.
            JsonArray logins = (JsonArray) server.state.get("worktab.pcLogins");
            assertEquals(1, logins.size());
            JsonObject login = logins.get(0).getAsJsonObject();
            assertEquals("pc-token-1", login.get("qrCodeStr").getAsString());
            assertEquals("pc", login.get("type").getAsString());
            assertEquals("u1001", login.get("userId").getAsString());
        } finally {
            ApiTestHelper.stop(server);
        }
    }
}
