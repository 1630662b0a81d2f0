/*
 * Shows a single image in a zoomable pager and fetches it first when there is no local copy.
 * onCreate fills the PhotoPagerAdapter from the shared ImageCache, from a background
 * LoadLocalBigImgTask, or from a download whose handler decodes the saved file on success. The
 * adapter holds the decoded bitmaps and renders one PhotoView page per bitmap, with each addBitmap
 * call refreshing the pager. A successful download is remembered so that leaving with back reports
 * RESULT_OK to the caller.
 */
package com.neusoft.saca.cloudpush.sdk.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.ResponseHandlerInterface;
import com.neusoft.saca.cloudpush.sdk.log.CPLog;
import com.neusoft.saca.cloudpush.sdk.task.LoadLocalBigImgTask;
import com.neusoft.saca.cloudpush.sdk.util.DownloadFileUtil;
import com.neusoft.saca.cloudpush.sdk.util.ImageCache;
import com.neusoft.saca.cloudpush.sdk.util.ImageUtils;
import com.neusoft.saca.cloudpush.sdk.util.MResource;
import com.neusoft.saca.cloudpush.sdk.widget.photo.HackyViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import uk.co.senab.photoview.PhotoView;

public class ShowPhotoViewPagerActivity extends BaseActivity {
    private static final String TAG = "ShowPhotoViewPagerActivity";
    private static final String ISLOCKED_ARG = "isLocked";
    private ViewPager mViewPager;
    private MenuItem menuLockItem;
    private PhotoPagerAdapter pagerAdapter;
    private ProgressBar progressBar;
    /**
     * Becomes true only after a downloaded file has been decoded and added to the pager.
     * onBackPressed reads it.
     */
    private boolean isDownloaded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(MResource.getIdByName(getApplication(), "layout", "activity_photoview_pager"));
        mViewPager = (HackyViewPager) findViewById(MResource.getIdByName(getApplication(), "id", "view_pager"));
        progressBar = findViewById(MResource.getIdByName(getApplication(), "id", "pb_load_local"));
        String localPathFile = this.getIntent().getExtras().getString("localfile");
        String remotePath = this.getIntent().getExtras().getString("remotepath");

        pagerAdapter = new PhotoPagerAdapter();
        if (localPathFile != null && new File(localPathFile).exists()) {
            System.err.println("showbigimage file exists. directly show it");
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // The cache is keyed by the local file path, the same key used when a downloaded image
            // is stored.
            Bitmap bmp = ImageCache.getInstance().get(localPathFile);
            if (bmp == null) {
                // On a cache miss the file is decoded off the main thread. The task receives the
                // adapter and the progress bar so it can add the bitmap and update the bar, with
                // 640 by 960 as its size arguments.
                LoadLocalBigImgTask task = new LoadLocalBigImgTask(this, localPathFile, pagerAdapter, progressBar, 640, 960);
                // Above GINGERBREAD_MR1 the task is put on the thread pool, because plain
                // execute() on those releases runs tasks one after another on a single serial
                // executor.
                if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                } else {
                    task.execute();
                }
            } else {
                pagerAdapter.addBitmap(bmp);
            }
        } else {
            // With no local file and no remote path, nothing is loaded and the pager stays empty.
            if (remotePath != null) {
                DownloadFileUtil.getInstance().downloadFile(this, remotePath, null, getResponseHandler(localPathFile));
            }
        }

        // The adapter may be set while still empty, and bitmaps added later through addBitmap
        // notify the pager.
        mViewPager.setAdapter(pagerAdapter);

        // Restores the pager's lock flag from the saved state under the isLocked key, or unlocked
        // if the key is absent.
        if (savedInstanceState != null) {
            boolean isLocked = savedInstanceState.getBoolean(ISLOCKED_ARG, false);
            ((HackyViewPager) mViewPager).setLocked(isLocked);
        }
    }

    @Override
    public void onBackPressed() {
        // Otherwise the result is left as it was, so callers see RESULT_OK only after a download
        // was decoded.
        if (isDownloaded) {
            setResult(RESULT_OK);
        }
        finish();
    }


    private ResponseHandlerInterface getResponseHandler(final String localPathFile) {
        // The body is written to localPathFile, and that path is both decoded and used as the
        // cache key on success.
        ResponseHandlerInterface downloadResponseHandler = new FileAsyncHttpResponseHandler(new File(localPathFile)) {
            @Override
            public void onStart() {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, final File responseBody) {
                progressBar.setVisibility(View.GONE);
                // The saved file is decoded to fit the screen's pixel size, shown, and cached so
                // the next open of the same path takes the cache branch.
                runOnUiThread(new Runnable() {
                    public void run() {
                        DisplayMetrics metrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        int screenWidth = metrics.widthPixels;
                        int screenHeight = metrics.heightPixels;
                        Bitmap bmp = ImageUtils.decodeScaleImage(localPathFile, screenWidth, screenHeight);
                        // A failed decode adds no page and leaves isDownloaded false.
                        if (bmp != null) {
                            pagerAdapter.addBitmap(bmp);
                            ImageCache.getInstance().put(localPathFile, bmp);
                            isDownloaded = true;
                        }
                    }
                });


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, File responseBody) {
                CPLog.e("###", "offline file transfer error:" + statusCode);
                // Deletes the partial file so a later open does not treat it as complete at the
                // exists check.
                if (responseBody.exists()) {
                    responseBody.delete();
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                // For example, 300 of 1200 bytes gives 300*100/1200 = 25 percent.
                long progress = bytesWritten * 100 / totalSize;
                progressBar.setProgress((int) progress);

            }
        };

        return downloadResponseHandler;
    }


    /**
     * Backs the pager with a list of bitmaps in insertion order, one page for each.
     */
    public static class PhotoPagerAdapter extends PagerAdapter {
        private List<Bitmap> bitmaps;

        public PhotoPagerAdapter() {
            bitmaps = new ArrayList<Bitmap>();
        }

        @Override
        public int getCount() {
            return bitmaps.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Each page gets a new zoomable view filling the container. The view itself is
            // returned as the page key.
            PhotoView photoView = new PhotoView(container.getContext());
            photoView.setImageBitmap(bitmaps.get(position));
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Tapping a page only writes a log line.
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CPLog.d("View", "close");
                }
            });
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Works because instantiateItem returns the view itself as the page object.
            return view == object;
        }

        public void addBitmap(Bitmap bmp) {
            // Appends at the end, then notifies the pager so the count and the pages refresh.
            bitmaps.add(bmp);
            notifyDataSetChanged();
        }
    }

}
