// Replacement (stubs/) for the displaying-bitmaps sample's ImageResizer: loads a drawable resource
// id or a file path into an ImageView off the main thread, scaled down near the image size, through
// the memory cache.
package com.google.displayBitmap;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;

public class ImageResizer {
	private final Resources resources;
	private int imageSize;
	private int loadingImage;
	private ImageCache imageCache;
	/** The latest key asked for each view, so a recycled view shows only its latest image. */
	private final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();

	public ImageResizer(Context context, int imageSize) {
		this.resources = context.getResources();
		this.imageSize = imageSize;
	}

	public void setImageSize(int imageSize) {
		this.imageSize = imageSize;
	}

	/** Shown while an image loads. */
	public void setLoadingImage(int resId) {
		loadingImage = resId;
	}

	/**
	 * The cache is kept here, not in a retained fragment.
	 */
	public void addImageCache(FragmentManager fragmentManager, ImageCache.ImageCacheParams cacheParams) {
		imageCache = new ImageCache(cacheParams);
	}

	/**
	 * @param data an Integer drawable resource id or a String file path
	 */
	public void loadImage(final Object data, final ImageView imageView) {
		if (data == null) {
			return;
		}
		final int size = imageSize;
		final String key = data + "@" + size;
		pending.put(imageView, key);
		Bitmap cached = imageCache == null ? null : imageCache.getBitmapFromMemCache(key);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		if (loadingImage != 0) {
			imageView.setImageResource(loadingImage);
		}
		// execute() runs on Android's serial executor, one load at a time, whereas the sample runs
		// loads on two threads.
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				Bitmap bitmap = decode(data, size);
				if (bitmap != null && imageCache != null) {
					imageCache.addBitmapToCache(key, bitmap);
				}
				return bitmap;
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				// An earlier task for the same view still decodes and caches its bitmap but is not
				// shown; the sample cancels that task instead.
				if (bitmap != null && key.equals(pending.get(imageView))) {
					imageView.setImageBitmap(bitmap);
				}
			}
		}.execute();
	}

	private Bitmap decode(Object data, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		decode(data, options);
		options.inSampleSize = 1;
		// Halves while both sides stay at least the requested size.
		while (size > 0 && options.outWidth / (options.inSampleSize * 2) >= size
				&& options.outHeight / (options.inSampleSize * 2) >= size) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return decode(data, options);
	}

	private Bitmap decode(Object data, BitmapFactory.Options options) {
		if (data instanceof Integer) {
			return BitmapFactory.decodeResource(resources, (Integer) data, options);
		}
		return BitmapFactory.decodeFile(data.toString(), options);
	}
}
