/*
 * Shows a class's guide book PDF. onCreate reads the team id from the intent and, when the network
 * is available, asks the guide book endpoint for the attachment record. A status of "200" with a
 * model leads to downloading the attachment path into the download directory under a timestamped
 * name, and the downloaded file is then rendered in the PDFView. The loading indicator shown when
 * the first request starts stays up across both requests and is hidden when rendering completes or
 * when a step fails or is cancelled.
 */
package com.neusoft.snap.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.artnchina.yanxiu.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.network.http.FileHttpResponseHandler;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.utils.HttpUtils;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.utils.ToastUtils;
import com.neusoft.snap.yxy.response.AttachmentResp;

import java.io.File;

import org.apache.http.Header;
import org.json.JSONObject;

public class PdfViewActivity extends NmafFragmentActivity {
    private SnapTitleBar titleBar;
    private PDFView pdfView;

    /**
     * Resolved once for each instance when the field is initialised.
     */
    private String cacheDir = com.neusoft.snap.storage.StorageDirs.getDownloadDir().getAbsolutePath();
    private String fileName;
    private String teamId;

    /**
     * The team id travels as the TEAM_ID extra and is sent as the classId request parameter.
     */
    public static void start(Context context, String teamId) {
        Intent starter = new Intent(context, PdfViewActivity.class);
        starter.putExtra("TEAM_ID", teamId);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_view);
        titleBar = findViewById(R.id.pdf_view_title_bar);
        pdfView = findViewById(R.id.pdf_view);

        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        teamId = getIntent().getStringExtra("TEAM_ID");

        // Without a network, only an error toast is shown and the page stays empty.
        if (NetworkUtils.isNetworkAvailable()) {
            loadAttachment();
        } else {
            ToastUtils.showError(PdfViewActivity.this, getString(R.string.network_error));
        }

    }

    private void loadAttachment() {
        String baseUrl = ApiUrls.getGuideBookByIdUrl();

        RequestParams requestParams = new RequestParams();
        requestParams.put("classId", teamId);

        HttpUtils.get(baseUrl, requestParams, new HttpResponseHandler() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(JSONObject response) {
                // If any check fails here (no parsed response, a status other than the string
                // "200", or no model), control falls through to hiding the loader with no message
                // shown.
                AttachmentResp attachmentResp = JsonUtils.parse(response.toString(), AttachmentResp.class);

                if (attachmentResp != null) {
                    if (TextUtils.equals(attachmentResp.getStatus(), "200")) {
                        if (attachmentResp.getModel() != null) {
                            String path = attachmentResp.getModel().getAttachmentPath();
                            // Naming the file by the current millisecond time writes each download
                            // to a new file, so earlier downloads are not overwritten.
                            fileName = System.currentTimeMillis() + ".pdf";
                            File file = new File(cacheDir, fileName);
                            downloadFile(path, file);
                            // Returns early so the loader stays visible until the download handler
                            // hides it.
                            return;
                        }
                    }
                }

                PdfViewActivity.this.hideLoading();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                PdfViewActivity.this.hideLoading();
                ToastUtils.showError(PdfViewActivity.this, getString(R.string.network_error));
            }
        });
    }

    private void downloadFile(String remotePath, File targetFile) {
        // No request parameters are sent. The loader started by loadAttachment is still showing,
        // which is why onStart does nothing.
        HttpUtils.download(remotePath, null, new FileHttpResponseHandler(targetFile, false, false) {

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                ToastUtils.showError(PdfViewActivity.this, "下载失败");
                PdfViewActivity.this.hideLoading();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                // The loader is hidden only when PDFView reports the document loaded, not when the
                // download finishes.
                pdfView.fromFile(file).onLoad(new OnLoadCompleteListener() {
                    @Override
                    public void loadComplete(int pageCount) {
                        PdfViewActivity.this.hideLoading();
                    }
                }).load();
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onCancel() {
                PdfViewActivity.this.hideLoading();
            }
        });
    }
}
