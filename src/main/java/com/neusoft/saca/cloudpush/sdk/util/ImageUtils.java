/*
 * Bitmap helpers for the SDK's pictures and video thumbnails. decodeScaleImage reads the bounds
 * first, picks a power-of-two sample size, decodes, then rotates by the angle from
 * readPictureDegree. saveVideoThumb fits a frame to the given size with ThumbnailUtils and writes
 * it as PNG, logging failures.
 */
package com.neusoft.saca.cloudpush.sdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;

import com.neusoft.saca.cloudpush.sdk.log.CPLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

	private static final String TAG = "ImageUtils";

	/** Decodes a picture at most about width x height, turned upright; null when it cannot. */
	public static Bitmap decodeScaleImage(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// In a bounds-only pass decodeFile returns no pixels but fills outWidth and outHeight, so
		// the size is known before any memory is spent.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the sample while halving once more still keeps both sides at or above the
		// target. For 4000x3000 to 1000x700: 2 gives 2000x1500, 4 gives 1000x750, and 8 would give
		// 500 wide, so the sample is 4.
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		// Must be reset, or the second decode would again return no bitmap.
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		int degree = readPictureDegree(path);
		if (bitmap != null && degree != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(degree);
			// createBitmap with the matrix makes a new rotated bitmap; for 90 or 270 degrees the
			// width and height swap.
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}
		return bitmap;
	}

	/** The rotation that the picture's EXIF data asks for, in degrees. */
	public static int readPictureDegree(String path) {
		try {
			// A missing tag reads as ORIENTATION_NORMAL and gives 0; any orientation other than
			// the three rotations also gives 0.
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			// An unreadable file or EXIF block counts as no rotation.
			return 0;
		}
	}

	/** Saves a width x height PNG thumbnail of a video frame. */
	public static void saveVideoThumb(Bitmap bitmap, String path, int width, int height) {
		File file = new File(path);
		// Creates the parent directories first so that FileOutputStream can open the path.
		file.getParentFile().mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// PNG is lossless, so compress ignores the quality of 100.
			ThumbnailUtils.extractThumbnail(bitmap, width, height).compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			CPLog.e(TAG, "save video thumb error", e);
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
			}
		}
	}
}
