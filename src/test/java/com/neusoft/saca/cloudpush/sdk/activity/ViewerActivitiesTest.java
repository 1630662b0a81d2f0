/*
 * Runs the download and photo viewer screens against a local PushServer that serves files under
 * files/. Each case builds an intent naming the remote file and the local path to save it to. The
 * download screen runs until it finishes, and the screen it opens next shows how each message
 * type's file was handled.
 */
package com.neusoft.saca.cloudpush.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;

import com.neusoft.saca.cloudpush.sdk.R;
import com.neusoft.saca.cloudpush.sdk.message.MessageType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import stubs.ApiTestHelper;
import stubs.PushServer;

/** The two viewers download what a pushed message names from the push-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ViewerActivitiesTest {

	private PushServer server;

	@Before
	public void setUp() throws Exception {
		server = new PushServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void downloadFileOpensThePictureTheFileAndTheUnpackedPage() throws Exception {
		String photo = local("image/1-photo.png");
		// An image message saves the file at the given path and opens the photo pager with that
		// path as localfile.
		Intent next = download(viewer("photo.png", photo).putExtra("messagetype", MessageType.IMAGE.getCode()));
		assertTrue(new File(photo).exists());
		assertEquals(ShowPhotoViewPagerActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(photo, next.getStringExtra("localfile"));

		String file = local("file/2-page.zip");
		// A file message hands the file on through ACTION_VIEW with a content uri and the zip mime
		// type.
		next = download(viewer("page.zip", file).putExtra("messagetype", MessageType.FILE.getCode()));
		assertEquals(Intent.ACTION_VIEW, next.getAction());
		assertEquals("content", next.getData().getScheme());
		assertEquals("application/zip", next.getType());

		String zip = local("web/3-page.zip");
		String index = local("web/3/index.html");
		next = download(viewer("page.zip", zip).putExtra("messagetype", MessageType.WEBLINK.getCode()).putExtra("localfile_web", index));
		assertTrue(new File(index).exists());
		assertEquals(BrowserWebActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("file://" + index, next.getStringExtra("weburl"));
	}

	@Test
	public void photoViewerDownloadsShowsAndReportsIt() throws Exception {
		String photo = local("image/4-photo.png");
		Activity activity = Robolectric.buildActivity(ShowPhotoViewPagerActivity.class, viewer("photo.png", photo)).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
		// The pager fills once the photo has downloaded, so the wait is on its adapter holding one
		// page. Going back must then report RESULT_OK.
		ApiTestHelper.await(() -> pager.getAdapter().getCount() == 1);
		activity.onBackPressed();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	/** Where PathUtil keeps an app's pushed files. */
	private static String local(String name) {
		return new File(Environment.getExternalStorageDirectory(), "neusoft/cloudpush/data/yanxiu/" + name).getPath();
	}

	private Intent viewer(String name, String local) {
		// The remote path is the server's url plus files/ and the name, so it works only while
		// server is running.
		return new Intent().putExtra("remotepath", server.getUrl() + "files/" + name).putExtra("localfile", local);
	}

	/** Runs the download screen until it finishes; returns the screen it opened. */
	private static Intent download(Intent intent) throws Exception {
		Activity activity = Robolectric.buildActivity(ShowDownloadFileActivity.class, intent).setup().get();
		// isFinishing becomes true once the screen has handled the file, and only then can its
		// next started activity be read.
		ApiTestHelper.await(activity::isFinishing);
		return shadowOf(activity).getNextStartedActivity();
	}
}
