package com.neusoft.saca.cloudpush.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.neusoft.saca.cloudpush.sdk.R;
import com.neusoft.saca.cloudpush.sdk.message.MessageType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import stubs.PushServer;

/** The two viewers download what a pushed message names from the push-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ViewerActivitiesTest {

	private PushServer server;
	private File dir;

	@Before
	public void setUp() throws Exception {
		server = new PushServer();
		Context context = RuntimeEnvironment.getApplication();
		dir = new File(context.getCacheDir(), "push");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void downloadFileOpensThePictureAndTheUnpackedPage() throws Exception {
		File photo = new File(dir, "image/1-photo.png");
		Activity activity = Robolectric.buildActivity(ShowDownloadFileActivity.class,
				viewer(MessageType.IMAGE, "photo.png", photo).putExtra("messagetype", MessageType.IMAGE.getCode())).setup().get();
		waitFor(activity);
		assertTrue(photo.exists());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShowPhotoViewPagerActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(photo.getPath(), next.getStringExtra("localfile"));

		File zip = new File(dir, "web/2-page.zip");
		File index = new File(dir, "web/2/index.html");
		activity = Robolectric.buildActivity(ShowDownloadFileActivity.class,
				viewer(MessageType.WEBLINK, "page.zip", zip).putExtra("localfile_web", index.getPath())).setup().get();
		waitFor(activity);
		assertTrue(index.exists());
		next = shadowOf(activity).getNextStartedActivity();
		assertEquals(BrowserWebActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("file://" + index.getPath(), next.getStringExtra("weburl"));
	}

	@Test
	public void photoViewerDownloadsShowsAndReportsIt() throws Exception {
		File photo = new File(dir, "image/3-photo.png");
		Activity activity = Robolectric.buildActivity(ShowPhotoViewPagerActivity.class,
				viewer(MessageType.IMAGE, "photo.png", photo)).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
		long end = System.currentTimeMillis() + 30000;
		while (pager.getAdapter().getCount() == 0 && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, pager.getAdapter().getCount());
		activity.onBackPressed();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	private Intent viewer(MessageType type, String name, File local) {
		return new Intent().putExtra("messagetype", type.getCode())
				.putExtra("remotepath", server.getUrl() + "files/" + name).putExtra("localfile", local.getPath());
	}

	private static void waitFor(Activity activity) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (!activity.isFinishing() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(activity.isFinishing());
	}
}
