/*
 * Prepares a photo for upload in three steps. scaleImage decodes the file at a reduced size,
 * compressImage lowers the JPEG quality until the bytes fit a size limit, and bitMaptoFile writes
 * the result to a new file in the cache directory. compressImage and bitMaptoFile share the
 * compressed map. When bitMaptoFile gets the exact Bitmap that compressImage returned, it writes
 * the bytes already chosen and skips a second encode at quality 100.
 */
package com.android.base.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelvanex.android.application.IApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 图片缩放、压缩与保存(上传前处理)
 */
public class BitMapUtils {

	static final String TAG = "BitMapUtils";

	/**
	 * JPEG bytes that compressImage settled on, kept for its result so that bitMaptoFile writes
	 * those very bytes instead of encoding again.
	 */
	private static final Map<Bitmap, byte[]> compressed = Collections.synchronizedMap(new WeakHashMap<Bitmap, byte[]>());

	/**
	 * 按比例缩小解码，使宽高都不超过 w x h
	 * @return 图片，文件不存在或无法解码时为 null
	 */
	public static Bitmap scaleImage(String path, int w, int h) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass only reads the width and height into opts, without allocating the pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		// A missing or unreadable file leaves outWidth and outHeight at 0 or below.
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			LogHelpter.e(TAG, "can not decode " + path);
			return null;
		}
		// inSampleSize is a power of two, e.g. 2000x1500 into 480x800 takes 8 (250x187).
		int sample = 1;
		while (opts.outWidth / sample > w || opts.outHeight / sample > h) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	/**
	 * 压缩为 JPEG，逐步降低质量直到不超过 maxKb(质量最低为 10)
	 * @return 压缩后的图片，bitmap 为 null 时为 null
	 */
	public static Bitmap compressImage(Bitmap bitmap, int maxKb) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Quality drops in steps of 10 and stops at 10, even if the bytes are still over the
		// limit. For example, with maxKb 200, a 500 KB image at 100 might try 90, then 80, and so
		// on until it fits.
		while (out.size() > maxKb * 1024 && quality > 10) {
			out.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		byte[] data = out.toByteArray();
		// The chosen bytes are decoded again, so the returned Bitmap shows the JPEG loss.
		Bitmap result = BitmapFactory.decodeByteArray(data, 0, data.length);
		if (result != null) {
			compressed.put(result, data);
		}
		return result;
	}

	/**
	 * 把图片写成缓存目录下的一个新 JPEG 文件
	 * @return 文件，bitmap 为 null 或写入失败时为 null
	 */
	public static File bitMaptoFile(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		// remove rather than get, so a second call with the same Bitmap encodes again at quality
		// 100.
		byte[] data = compressed.remove(bitmap);
		if (data == null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			data = out.toByteArray();
		}
		FileOutputStream fos = null;
		try {
			// A new file each time: an earlier file may still be on its way up.
			File file = File.createTempFile("upload_", ".jpg", IApplication.context.getCacheDir());
			fos = new FileOutputStream(file);
			fos.write(data);
			return file;
		} catch (IOException e) {
			// On failure the file may already exist but be empty or cut short. The caller only
			// gets null.
			LogHelpter.e(TAG, e.getMessage());
			return null;
		} finally {
			if (fos != null) {
				try {
					// A failure while closing is ignored, and the file is still returned.
					fos.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
