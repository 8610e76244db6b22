package com.landatix.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Decodes album pictures off the main thread (the thumbnail when there is one, else the reduced
 * picture), keeps them softly by path and hands them to the callback on the main thread.
 */
public class BitmapCache {
	private static final int SIZE = 256;
	private Handler handler = new Handler(Looper.getMainLooper());
	private Map<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();

	public interface ImageCallback {
		void imageLoad(ImageView imageView, Bitmap bitmap, Object... params);
	}

	public void displayBmp(final ImageView iv, final String thumbPath, final String sourcePath,
			final ImageCallback callback) {
		SoftReference<Bitmap> cached = imageCache.get(sourcePath);
		if (cached != null && cached.get() != null) {
			callback.imageLoad(iv, cached.get(), sourcePath);
			return;
		}
		new Thread() {
			public void run() {
				Bitmap bitmap = null;
				if (thumbPath != null && new File(thumbPath).isFile()) {
					bitmap = BitmapFactory.decodeFile(thumbPath);
				}
				if (bitmap == null) {
					bitmap = decode(sourcePath);
				}
				final Bitmap result = bitmap;
				handler.post(new Runnable() {
					public void run() {
						if (result != null) {
							imageCache.put(sourcePath, new SoftReference<Bitmap>(result));
						}
						callback.imageLoad(iv, result, sourcePath);
					}
				});
			}
		}.start();
	}

	/** The picture at path, sampled down to about SIZE pixels on its longer side; null if unreadable. */
	public static Bitmap decode(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= SIZE) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
