/*
 * Decodes a message image thumbnail off the UI thread and shows it in an ImageView. doInBackground
 * unpacks its arguments by position, prefers the thumbnail file when it exists and otherwise
 * decodes the full-size file. onPostExecute then binds the bitmap to the view and caches it.
 */
package com.neusoft.saca.cloudpush.sdk.task;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.neusoft.saca.cloudpush.sdk.message.CloudPushMessage;
import com.neusoft.saca.cloudpush.sdk.util.ImageCache;
import com.neusoft.saca.cloudpush.sdk.util.ImageUtils;

import java.io.File;

public class LoadImageTask extends AsyncTask<Object, Void, Bitmap> {
	private ImageView iv = null;
	String localFullSizePath = null;
	String thumbnailPath = null;
	String remotePath = null;
	CloudPushMessage message = null;
	Activity activity;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Bitmap doInBackground(Object... args) {
		Bitmap bitmap = null;
		thumbnailPath = (String) args[0];
		localFullSizePath = (String) args[1];
		remotePath = (String) args[2];
		iv = (ImageView) args[4];
		activity = (Activity) args[5];
		message = (CloudPushMessage) args[6];

		File file = new File(thumbnailPath);
		// Both branches ask for a 160 by 160 target size.
		if (file.exists()) {
			bitmap = ImageUtils.decodeScaleImage(thumbnailPath, 160, 160);
		} else {
			bitmap = ImageUtils.decodeScaleImage(localFullSizePath, 160, 160);
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		// A null result leaves the view untouched. The bitmap is cached under thumbnailPath even
		// when it came from the full-size file, so later lookups by that key find it.
		if (result != null) {
			iv.setImageBitmap(result);
			ImageCache.getInstance().put(thumbnailPath, result);
			iv.setClickable(true);
			iv.setTag(thumbnailPath);
			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
		}
	}

}
