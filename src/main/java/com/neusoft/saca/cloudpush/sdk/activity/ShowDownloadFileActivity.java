/*
 * Shows a pushed attachment (image, video, file or web page) and downloads it first when there is
 * no usable local copy. onCreate reads the message type and paths from the launching intent, sets
 * a status text, then either opens the local copy at once or starts a download through
 * DownloadFileUtil. The response handler built by getResponseHandler writes the body to the local
 * path, reports progress to the bar, and on success runs the same per-type dispatch as the local
 * branch, unpacking zipped web content first. Both success and failure finish this activity.
 */
package com.neusoft.saca.cloudpush.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.ResponseHandlerInterface;
import com.neusoft.saca.cloudpush.sdk.R;
import com.neusoft.saca.cloudpush.sdk.log.CPLog;
import com.neusoft.saca.cloudpush.sdk.message.MessageType;
import com.neusoft.saca.cloudpush.sdk.util.CommonUtil;
import com.neusoft.saca.cloudpush.sdk.util.DownloadFileUtil;
import com.neusoft.saca.cloudpush.sdk.util.FileUtils;
import com.neusoft.saca.cloudpush.sdk.util.MResource;
import com.neusoft.saca.cloudpush.sdk.util.PathUtil;
import com.neusoft.saca.cloudpush.sdk.util.ZipUtil;

import java.io.File;

import org.apache.http.Header;

public class ShowDownloadFileActivity extends BaseActivity {
    private static final String TAG = "ShowNormalFileActivity";
    private ProgressBar progressBar;
    /**
     * Replaced in onCreate with the type from the intent; the download callbacks read this field
     * when they fire to choose how to open the result.
     */
    private MessageType type = MessageType.NOTIFICATION;
    /**
     * Set only when a WEBLINK payload is a zip archive. While it is non-null the local branch is
     * skipped, so the archive is always fetched again, and its parent directory becomes the unpack
     * target.
     */
    private String weblocalFile = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(getApplication(), "layout", "activity_show_file"));

        progressBar = findViewById(MResource.getIdByName(getApplication(), "id", "progressBar"));
        TextView loadingStatus = findViewById(MResource.getIdByName(getApplication(), "id", "textView"));
        // The launching intent must carry extras. When messagetype is absent it falls back to 1,
        // and the resulting type picks both the status text and the later dispatch.
        final String remotepath = this.getIntent().getExtras().getString("remotepath");
        final String localPathFile = this.getIntent().getExtras().getString("localfile");
        type = MessageType.valueOf(this.getIntent().getExtras().getInt("messagetype", 1));
        switch (type) {
            // IMAGE and NOTIFICATION keep whatever text the layout defines.
            case IMAGE:
                break;
            case VIDEO:
                MResource.getIdByName(getApplication(), "string", "downloading_show_video");
                loadingStatus.setText(R.string.downloading_show_video);
                break;
            case FILE:
                loadingStatus.setText(MResource.getIdByName(getApplication(), "string", "downloading_show_file"));
                break;
            case NOTIFICATION:
                break;
            case WEBLINK:
                loadingStatus.setText(MResource.getIdByName(getApplication(), "string", "downloading_show_webfile"));
                // zipped web content is unpacked next to the web index file
                if (ZipUtil.isZipFile(localPathFile)) {
                    weblocalFile = this.getIntent().getExtras().getString("localfile_web");
                }
                break;
            default:
                break;
        }

        // The local copy is opened directly only when the path is given, the file exists and the
        // payload is not a zipped web package.
        File lfile = localPathFile != null ? new File(localPathFile) : null;
        if (localPathFile != null && lfile.exists() && weblocalFile==null) {
            switch (type) {
                case IMAGE:

                    Intent intent = new Intent(this, ShowPhotoViewPagerActivity.class);
                    intent.putExtra("localfile", localPathFile);
                    intent.putExtra("remotepath", remotepath);
                    startActivity(intent);
                    finish();
                    break;
                case VIDEO:
                    Intent intent_vedio = new Intent(Intent.ACTION_VIEW);
                    intent_vedio.setDataAndType(FileUtils.getUri(this, lfile), "video/mp4");
                    intent_vedio.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent_vedio);
                    finish();
                    break;
                case FILE:
                	FileUtils.openFile(lfile, this);
                    finish();
                    break;
                // NOTIFICATION neither opens anything nor finishes, so this screen stays visible.
                case NOTIFICATION:
                    break;
                case WEBLINK:
                    Intent broserWebActivity = new Intent(this, BrowserWebActivity.class);
                    broserWebActivity.putExtra("weburl", "file://" + localPathFile);
                    startActivity(broserWebActivity);
                    finish();
                    break;
                default:
                    break;
            }
        } else {
            // With no usable local file, a WEBLINK whose localfile value is itself a web link is
            // passed to the browser unchanged, with no download.
            if (MessageType.WEBLINK.equals(type) && CommonUtil.isWeblink(localPathFile)) {
                Intent broserWebActivity = new Intent(this, BrowserWebActivity.class);
                broserWebActivity.putExtra("weburl", localPathFile);
                startActivity(broserWebActivity);
                finish();
            } else {
                // Any other case downloads remotepath into localPathFile, and the handler's
                // callbacks then open the result and close this screen.
                DownloadFileUtil.getInstance().downloadFile(this, remotepath, null, getResponseHandler(localPathFile, remotepath));
            }
        }
    }

    /**
     * The handler saves the response to localPathFile, the same path later opened, unpacked or
     * deleted. Each terminal callback ends by finishing the activity.
     */
    private ResponseHandlerInterface getResponseHandler(final String localPathFile, final String remoteFilePath) {
        ResponseHandlerInterface
                responseHandler = new FileAsyncHttpResponseHandler(new File(localPathFile)) {

                    @Override
                    public void onStart() {
                        CPLog.d(TAG, "offline file download start.");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, File responseBody) {
                        CPLog.d(TAG, "offline file transfer ok:" + statusCode);
                        Intent intent;
                        File ufFile;
                        switch (type) {
                            case IMAGE:
                                intent = new Intent(ShowDownloadFileActivity.this, ShowPhotoViewPagerActivity.class);
                                intent.putExtra("localfile", localPathFile);
                                intent.putExtra("remotepath", remoteFilePath);
                                startActivity(intent);
                                break;
                            case VIDEO:
                                Intent intent_vedio = new Intent(Intent.ACTION_VIEW);
                                intent_vedio.setDataAndType(FileUtils.getUri(ShowDownloadFileActivity.this, new File(localPathFile)), "video/mp4");
                                intent_vedio.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                startActivity(intent_vedio);
                                break;
                            case FILE:
                            	FileUtils.openFile(responseBody, ShowDownloadFileActivity.this);
                                break;
                            case NOTIFICATION:
                                break;
                            case WEBLINK:
                                // Archive contents are unpacked into the directory that holds the
                                // expected web index file, and that directory is created if
                                // needed.
                                ufFile = new File(weblocalFile).getParentFile();
                                if (!ufFile.exists()) {
                                    ufFile.mkdir();
                                }

                                // An unzip failure or a missing index file only triggers a short
                                // toast. The browser is still started with the computed index
                                // path.
                                if (!ZipUtil.upZipFile(responseBody, ufFile.getAbsolutePath())) {
                                    Toast.makeText(ShowDownloadFileActivity.this, "解压文件失败: " + responseBody.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                                }
                                String indexFile = PathUtil.getWebIndexFile(ufFile.getAbsolutePath());
                                if (!new File(indexFile).exists()) {
                                    Toast.makeText(ShowDownloadFileActivity.this, "模板文件丢失: " + weblocalFile, Toast.LENGTH_SHORT).show();
                                }
                                Intent broserWebActivity = new Intent(ShowDownloadFileActivity.this, BrowserWebActivity.class);
                                broserWebActivity.putExtra("weburl", "file://" + indexFile);
                                startActivity(broserWebActivity);
                                break;
                            default:
                                break;
                        }
                        // Runs for every type, NOTIFICATION included, so a successful download
                        // always closes this screen.
                        ShowDownloadFileActivity.this.finish();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable error, File responseBody) {
                        CPLog.e(TAG, "offline file transfer error:" + statusCode);
                        Toast.makeText(ShowDownloadFileActivity.this, "下载文件失败: " + remoteFilePath, Toast.LENGTH_SHORT).show();
                        // Removing the partial file keeps a later launch from finding it at the
                        // exists check and opening a truncated copy.
                        if (responseBody.exists()) {
                            responseBody.delete();
                        }
                        ShowDownloadFileActivity.this.finish();
                    }

                    @Override
                    public void onProgress(long bytesReaded, long fileSize) {
                        // For example, 512 of 2048 bytes gives 512*100/2048 = 25. Multiplying
                        // before dividing keeps whole-percent precision in long arithmetic.
                        long progress = bytesReaded * 100 / fileSize;
                        progressBar.setProgress((int) progress);
                    }

                };

        return responseHandler;
    }


}
