package wseemann.media;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.util.HashMap;

/**
 * Stand-in for FFmpegMediaMetadataRetriever (native FFmpeg cannot load here): the members the
 * push SDK calls, handed on to the platform's MediaMetadataRetriever.
 */
public class FFmpegMediaMetadataRetriever {

	public static final int OPTION_CLOSEST_SYNC = MediaMetadataRetriever.OPTION_CLOSEST_SYNC;

	private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();

	public void setDataSource(String path) {
		if (path.startsWith("http://") || path.startsWith("https://")) {
			retriever.setDataSource(path, new HashMap<String, String>());
		} else {
			retriever.setDataSource(path);
		}
	}

	public Bitmap getFrameAtTime() {
		return retriever.getFrameAtTime();
	}

	public Bitmap getFrameAtTime(long timeUs, int option) {
		return retriever.getFrameAtTime(timeUs, option);
	}

	public void release() {
		try {
			retriever.release();
		} catch (Exception e) {
		}
	}
}
