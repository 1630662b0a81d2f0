/*
 * Grabs a preview frame from a video URL with FFmpegMediaMetadataRetriever off the UI thread. It
 * saves the frame as a thumbnail at localFilePath, sized by width and height, and then broadcasts
 * the caller's intent. The broadcast goes out whether or not a frame was obtained, so its arrival
 * alone does not mean the thumbnail was written.
 */
package com.neusoft.saca.cloudpush.sdk.task;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.neusoft.saca.cloudpush.sdk.util.ImageUtils;

import wseemann.media.FFmpegMediaMetadataRetriever;

public class LoadVideoImageTask extends AsyncTask<Void, Void, Bitmap> {

	private Context context;
	private String remoteUrl;
	private String localFilePath;
	private Intent intent;
	private int height, width;

	public LoadVideoImageTask(Context context, Intent intent, String remoteUrl, String localFilePath, int width, int height) {
		this.context = context;
		this.localFilePath = localFilePath;
		this.intent = intent;
		this.width = width;
		this.height = height;
		this.remoteUrl = remoteUrl;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		Bitmap videoBit = loadInBackground();
		return videoBit;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
		// Saving runs in onPostExecute, on the UI thread, and only for a non-null frame.
		if (result != null) {
			ImageUtils.saveVideoThumb(result, localFilePath, width, height);
		}
		context.sendBroadcast(intent);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onCancelled(Bitmap bit) {
		super.onCancelled(bit);
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
	}
	
	/**
	 * Returns null without creating a retriever when remoteUrl is null. Otherwise it first takes
	 * the retriever's default frame. Only if that works does it ask for the sync frame closest to
	 * 4,000,000 microseconds (4 seconds), keeping the first frame when that call returns null. An
	 * IllegalArgumentException is printed, and the method returns whatever bitmap was set so far.
	 * The finally block calls release() on every path.
	 */
	private Bitmap loadInBackground() {
		Bitmap bitmap = null;
		if (remoteUrl == null)
			return bitmap;
		FFmpegMediaMetadataRetriever retriever = new FFmpegMediaMetadataRetriever();
		try {
            retriever.setDataSource(remoteUrl);
            bitmap = retriever.getFrameAtTime();
            if(bitmap != null){
                // try a later frame, keep the first one if none is returned
                Bitmap frame = retriever.getFrameAtTime(4000000L, FFmpegMediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (frame != null) {
                    bitmap = frame;
                }
            }
            if(bitmap !=null){
                Log.i("FFmpegMediaMetadataRetriever", "Extracted frame");
            }else{
                Log.e("FFmpegMediaMetadataRetriever", "Failed to extract frame");
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            retriever.release();
        }

		return bitmap;
	}
}
