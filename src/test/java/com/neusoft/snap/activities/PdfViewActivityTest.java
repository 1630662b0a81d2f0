/*
 * Tests the PDF screen, which is launched through PdfViewActivity.start from a plain caller
 * activity. It asks the API server for a guide-book path, downloads that file into the download
 * directory and renders it. Failures show a toast: one message when the file download fails, and
 * the network error string when the request itself fails.
 */
package com.neusoft.snap.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.artnchina.yanxiu.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.neusoft.snap.storage.StorageDirs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubs.ApiServer;
import stubs.ApiTestHelper;

@RunWith(RobolectricTestRunner.class)
public class PdfViewActivityTest {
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
     * Takes the intent that start() actually sent instead of building one, so the extras start()
     * sets are part of what is tested.
     */
    private PdfViewActivity open(String teamId) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PdfViewActivity.start(caller, teamId);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(PdfViewActivity.class, intent).setup().get();
    }

    @Test
    public void guideBookIsDownloadedAndShown() throws Exception {
        PdfViewActivity activity = open("c001");
        final PDFView pdfView = (PDFView) activity.findViewById(R.id.pdf_view);
        // Rendering finishes asynchronously, so the test waits for any pages before checking that
        // the served file has exactly three.
        ApiTestHelper.await(() -> pdfView.getPageCount() > 0);
        assertEquals(3, pdfView.getPageCount());
        File[] files = StorageDirs.getDownloadDir().listFiles();
        // Exactly one file is expected, which means the download is written once under a .pdf
        // name.
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".pdf"));
    }

    @Test
    public void failuresShowTheirMessage() throws Exception {
        // The guidebook reply still reports status 200 but points at a file the server does not
        // have, so the request succeeds and only the download fails.
        server.route("yxy/guidebook", req -> {
            com.google.gson.JsonObject reply = new com.google.gson.JsonObject();
            reply.addProperty("status", "200");
            com.google.gson.JsonObject model = new com.google.gson.JsonObject();
            model.addProperty("attachmentPath", server.getBaseUrl() + "yxy/guidebook/file/missing.pdf");
            reply.add("model", model);
            return ApiServer.json(reply);
        });
        open("c001");
        ApiTestHelper.await(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));

        // With the server stopped the guidebook request itself fails, which must produce
        // network_error and not the download-failed toast.
        server.stop();
        final PdfViewActivity activity = open("c001");
        ApiTestHelper.await(() -> activity.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
    }
}
