/*
 * A process-wide LRU cache of bitmaps keyed by string, made on first use. getInstance is
 * synchronized so that only one instance is ever built.
 */
package com.neusoft.saca.cloudpush.sdk.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Decoded pictures by file path, within an eighth of the heap.
 */
public class ImageCache {

	private static ImageCache instance;
	private final LruCache<String, Bitmap> cache;

	private ImageCache() {
		// The capacity is maxMemory()/8 bytes. For a 256 MB heap that is 32 MB, and the least
		// recently used bitmaps are evicted beyond it.
		cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Weighs each entry in bytes so that it matches the byte capacity above; without
				// this override the limit would count entries instead of bytes.
				return value.getByteCount();
			}
		};
	}

	public static synchronized ImageCache getInstance() {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	public Bitmap put(String key, Bitmap bitmap) {
		return cache.put(key, bitmap);
	}

	public Bitmap get(String key) {
		return cache.get(key);
	}
}
