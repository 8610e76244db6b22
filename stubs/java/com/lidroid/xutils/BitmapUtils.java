package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for xUtils' BitmapUtils: display() fetches the picture over HTTP off the main thread,
 * decodes it and sets it on the ImageView on the main thread; a failed load shows the configured
 * failure image, if any. No caches are kept.
 */
public class BitmapUtils {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	/** One pool for every instance; its threads end when idle. */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	private int failedImage;

	public BitmapUtils(Context context) {
	}

	public BitmapUtils(Context context, String diskCachePath) {
	}

	public void configThreadPoolSize(int size) {
	}

	public void configDiskCacheEnabled(boolean enabled) {
	}

	public void configMemoryCacheEnabled(boolean enabled) {
	}

	public void configDefaultLoadFailedImage(int resId) {
		failedImage = resId;
	}

	public void display(final ImageView view, final String url) {
		view.setTag(url);
		EXECUTOR.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap = load(url);
				MAIN.post(new Runnable() {
					public void run() {
						if (url == null || !url.equals(view.getTag())) {
							return;
						}
						if (bitmap != null) {
							view.setImageBitmap(bitmap);
						} else if (failedImage != 0) {
							view.setImageResource(failedImage);
						}
					}
				});
			}
		});
	}

	private static Bitmap load(String url) {
		try {
			InputStream in = new URL(url.trim()).openStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			return BitmapFactory.decodeByteArray(bytes.toByteArray(), 0, bytes.size());
		} catch (Exception e) {
			return null;
		}
	}
}
