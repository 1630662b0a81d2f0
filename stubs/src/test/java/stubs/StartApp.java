package stubs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.artnchina.yanxiu.R;
import com.neusoft.saca.cloudpush.sdk.config.XmlConfigUtil;
import com.neusoft.saca.cloudpush.sdk.util.PathUtil;
import com.neusoft.snap.activities.SplashActivity;
import com.neusoft.snap.utils.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The README's start command (the host's part, not the app's): starts the back-end stand-in and the
 * push-server stand-in on 127.0.0.1 with the seed data (the push SDK's config file on storage points
 * at the latter), then runs the app under Robolectric as a phone would, through the real start flow: SplashActivity with the
 * permissions granted by the host, the start page of the first launch, login with a seeded account
 * (u1001 / 123456) and the main screen with its privacy-policy dialog, guide and tabs. Each screen
 * reached is drawn into a PNG under target/start/. Run it with
 * {@code mvn -B -ntp test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private static final int WIDTH = 480;
    private static final int HEIGHT = 800;
    private final File outDir = new File("target/start");
    private int shots;

    @Test
    public void start() throws Exception {
        ApiServer api = ApiTestHelper.start();
        PushServer push = new PushServer();
        pointPushSdkAt(push.getUrl());
        System.out.println("back end: " + api.getBaseUrl() + ", push server: " + push.getUrl());
        try {
            outDir.mkdirs();
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);

            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            ApiTestHelper.await(() -> !SessionManager.getInstance().getToken().isEmpty());
            shot("splash", splash.getWindow().getDecorView());
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));

            Activity startPage = next(splash);
            shot("start-page", startPage.getWindow().getDecorView());
            startPage.findViewById(R.id.start_page_enter_btn).performClick();

            final Activity login = next(startPage);
            ((EditText) login.findViewById(R.id.login_username)).setText("u1001");
            ((EditText) login.findViewById(R.id.login_password)).setText("123456");
            shot("login", login.getWindow().getDecorView());
            login.findViewById(R.id.login_btn).performClick();
            ApiTestHelper.await(() -> login.isFinishing());

            Activity main = next(login);
            settle();
            shot("main-guide", main.getWindow().getDecorView());
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.findViewById(R.id.snap_dialog_confirm) != null) {
                    shot("privacy-policy", dialog.getWindow().getDecorView(), View.MeasureSpec.AT_MOST);
                    dialog.findViewById(R.id.snap_dialog_confirm).performClick();
                }
            }
            View guide = main.findViewById(R.id.ivGuide);
            while (guide.getVisibility() == View.VISIBLE) {
                guide.performClick();
            }
            settle();
            shot("main-work", main.getWindow().getDecorView());
            for (int id : new int[]{R.id.btn_conversation, R.id.btn_address_list, R.id.btn_setting}) {
                main.findViewById(id).performClick();
                settle();
                shot("main-" + main.getResources().getResourceEntryName(id).substring(4), main.getWindow().getDecorView());
            }
            System.out.println("screens: " + outDir.getAbsolutePath());
        } finally {
            push.stop();
            ApiTestHelper.stop(api);
        }
    }

    /** Writes the push server's URL into the SDK's config file on storage, which overrides its resource. */
    private static void pointPushSdkAt(String url) throws Exception {
        File config = new File(PathUtil.getSdkRootPath(RuntimeEnvironment.getApplication()),
                XmlConfigUtil.CONFIG_NAME + ".xml");
        try (OutputStream out = new FileOutputStream(config)) {
            out.write(("<config><serverUrl>" + url + "</serverUrl></config>").getBytes("UTF-8"));
        }
    }

    /** The activity that the given one started, created as the system would. */
    @SuppressWarnings("unchecked")
    private static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Lets the requests of a screen come back (the stand-in answers within a moment). */
    private static void settle() throws Exception {
        long end = System.currentTimeMillis() + 1500;
        ApiTestHelper.await(() -> System.currentTimeMillis() > end);
    }

    private void shot(String name, View view) throws Exception {
        shot(name, view, View.MeasureSpec.EXACTLY);
    }

    private void shot(String name, View view, int heightMode) throws Exception {
        view.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, heightMode));
        view.layout(0, 0, WIDTH, view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(outDir, String.format("%02d-%s.png", ++shots, name));
        try (OutputStream out = new FileOutputStream(file)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("screen: " + file.getPath());
    }
}
