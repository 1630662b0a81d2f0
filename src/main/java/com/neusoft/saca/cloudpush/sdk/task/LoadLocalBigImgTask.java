/*
 * Loads one local image at a requested size for the photo pager, decoding it off the UI thread.
 * The progress bar is shown before decoding only when the file reports a non-zero rotation degree,
 * and it is hidden once decoding ends. Each run hands exactly one bitmap to the pager adapter:
 * either the decoded image, which is also cached by path, or a bundled placeholder drawable if
 * decoding returned null.
 */
package com.neusoft.saca.cloudpush.sdk.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.neusoft.saca.cloudpush.sdk.R;
import com.neusoft.saca.cloudpush.sdk.activity.ShowPhotoViewPagerActivity;
import com.neusoft.saca.cloudpush.sdk.util.ImageCache;
import com.neusoft.saca.cloudpush.sdk.util.ImageUtils;

public class LoadLocalBigImgTask extends AsyncTask<Void, Void, Bitmap> {
	private Context context;
	private String path;
	private ProgressBar pb;
	private ShowPhotoViewPagerActivity.PhotoPagerAdapter pagerAdapter;
	private int height, width;

	public LoadLocalBigImgTask(Context context, String path, ShowPhotoViewPagerActivity.PhotoPagerAdapter pagerAdapter, ProgressBar pb, int width, int height) {
		this.context = context;
		this.path = path;
		this.pagerAdapter = pagerAdapter;
		this.pb = pb;
		this.width = width;
		this.height = height;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// onPreExecute runs on the UI thread before doInBackground, so this degree lookup also
		// happens on the UI thread.
		int degree = ImageUtils.readPictureDegree(path);
		if (degree != 0)
			pb.setVisibility(View.VISIBLE);
		else
			pb.setVisibility(View.INVISIBLE);
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		Bitmap bitmap = ImageUtils
				.decodeScaleImage(path, width, height);
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
		pb.setVisibility(View.INVISIBLE);
		if (result != null) {
			ImageCache.getInstance().put(path, result);
		} else {
			// The placeholder is not cached, so a later attempt for the same path decodes the file
			// again instead of finding the fallback.
			result = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.signin_local_gallry);
		}
		
		pagerAdapter.addBitmap(result);
	}
}
