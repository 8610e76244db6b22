/*
 * Loads images into ImageView widgets through an xUtils BitmapUtils with memory and disk caching
 * under an EHomeImageCache folder on external storage. Both constructors build the same folder and
 * configuration, and the second can also set a drawable for failed loads. The list form of display
 * also pauses loading while the list flings. A url maps to a cache file name made of its last path
 * segment plus .cache.
 */
package com.landatix.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.navisdk.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.cache.FileNameGenerator;

import java.io.File;
import java.util.concurrent.ExecutorService;

public class EHomeImageCache implements FileNameGenerator {

	private final static String IMAGECACHE = "EHomeImageCache";
	private Handler mHandler = new Handler();
	private MemoryCache mCache;
	private Context context;
	private FileCache fCache;
	private ExecutorService mExecutorService;

	private boolean isBigPic = false;
	// 是否是头像
	private boolean isHeadPicture = false;

	private BitmapUtils bitmapUtils;

	public EHomeImageCache(Context cx) {
		this.context = cx;

		// When external storage is not mounted, getSDCardPath returns an empty string, so this
		// resolves to the root-level path /EHomeImageCache.
		File internalStorage = new File(getSDCardPath() + File.separator
				+ IMAGECACHE);
		if (!internalStorage.exists()) {
			internalStorage.mkdirs();
		}

		bitmapUtils = new BitmapUtils(context, internalStorage.getAbsolutePath()
				.toString());
		// Ten worker threads load images in parallel, and both cache layers stay on so a repeated
		// url is served without reloading.
		bitmapUtils.configThreadPoolSize(10);
		bitmapUtils.configDiskCacheEnabled(true);
		bitmapUtils.configMemoryCacheEnabled(true);

	}

	public EHomeImageCache(Context cx, boolean isHeadPicture) {
		this.context = cx;
		File internalStorage = new File(getSDCardPath() + File.separator
				+ IMAGECACHE);
		if (!internalStorage.exists()) {
			internalStorage.mkdirs();
		}

		bitmapUtils = new BitmapUtils(context, internalStorage.getAbsolutePath()
				.toString());
		bitmapUtils.configThreadPoolSize(10);
		bitmapUtils.configDiskCacheEnabled(true);
		bitmapUtils.configMemoryCacheEnabled(true);

		// Only when this parameter is true is the failed-load drawable set; otherwise the
		// BitmapUtils default applies.
		if (isHeadPicture) {
			bitmapUtils
					.configDefaultLoadFailedImage(R.drawable.nsdk_drawable_rg_next_road_progressbar);
		}

	}

	public void disPlayImage(ImageView image, String url) {
		bitmapUtils.display(image, url);
	}

	// 列表滑动时暂停加载图片
	public void disPlayImage(ImageView image, String url, ListView lv) {
		// Each call installs a new scroll listener, replacing any earlier one on the list; with
		// these flags loading pauses during a fling but not during a slow scroll.
		lv.setOnScrollListener(new PauseOnScrollListener(bitmapUtils, false,
				true));
		bitmapUtils.display(image, url);
	}

	public void setIsBigPic(boolean isBigPic) {
		this.isBigPic = isBigPic;
	}

	// 根据url存储图片名
	private String convertUrlToFileName(String url) {
		// split drops trailing empty strings, so a/b/c.jpg gives c.jpg.cache, a/b/ gives b.cache,
		// and an empty url gives .cache.
		String[] strs = url.split("/");
		return strs[strs.length - 1] + ".cache";
	}

	@Override
	public String generate(String url) {
		String fileName = convertUrlToFileName(url);
		return fileName;
	}

	protected String getSDCardPath() {
		String path = "";
		boolean isSDCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);

		File file = null;
		if (isSDCardExist) {
			file = Environment.getExternalStorageDirectory();
		}

		if (file != null) {
			path = file.toString();
		}

		return path;
	}

}
