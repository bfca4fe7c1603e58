// Replacement (stubs/) for the displaying-bitmaps sample's ImageCache: a memory cache of bitmaps.
package com.google.displayBitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

public class ImageCache {
	private final LruCache<String, Bitmap> memCache;

	public ImageCache(ImageCacheParams params) {
		memCache = new LruCache<String, Bitmap>(params.memCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount() / 1024;
			}
		};
	}

	public Bitmap getBitmapFromMemCache(String key) {
		return memCache.get(key);
	}

	public void addBitmapToCache(String key, Bitmap bitmap) {
		memCache.put(key, bitmap);
	}

	public static class ImageCacheParams {
		/** In kilobytes. */
		int memCacheSize = 5 * 1024;

		/**
		 * The cache lives in memory only, so the directory name is not used.
		 */
		public ImageCacheParams(Context context, String diskCacheDirectoryName) {
		}

		/** A share of the app's maximum memory. */
		public void setMemCacheSizePercent(float percent) {
			// No range check here, unlike the sample, which throws for a share outside 0.01 to
			// 0.8.
			memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
		}
	}
}
