/*
 * Builds a list of the device's image albums (MediaStore buckets), each holding its pictures with
 * their file path and any thumbnail path. One shared instance keeps the ContentResolver and the
 * grouped result. init must be called with a Context before the first getImagesBucketList, because
 * the build queries through that resolver. A build reads the whole thumbnail table into a map
 * first, then walks the image table and files each image under its bucket, so the result is reused
 * until a refresh is asked for.
 */
package com.landatix.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import entity.ImageBucket;
import entity.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's pictures and their thumbnails from MediaStore and groups them by album.
 */
public class AlbumHelper {
	/**
	 * Created on the first getHelper call and shared by every caller afterwards, together with its
	 * cached albums.
	 */
	private static AlbumHelper instance;
	private ContentResolver cr;
	/**
	 * Keyed by BUCKET_ID; the LinkedHashMap keeps albums in the order the image cursor first meets
	 * them, which is the order of the returned list.
	 */
	private Map<String, ImageBucket> bucketList = new LinkedHashMap<String, ImageBucket>();
	/**
	 * Set after the first build, so later calls without refresh reuse bucketList instead of
	 * querying again.
	 */
	private boolean hasBuilt = false;

	public static AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		cr = context.getContentResolver();
	}

	/** Every album with its pictures; read again when refresh is true. Never null. */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || !hasBuilt) {
			buildImagesBucketList();
		}
		// A new list is returned each time, so callers can reorder it freely; the ImageBucket
		// objects inside are still the shared ones.
		return new ArrayList<ImageBucket>(bucketList.values());
	}

	private void buildImagesBucketList() {
		// Cleared first so a refresh does not append a second copy of every picture to its album.
		bucketList.clear();
		// Thumbnail paths by IMAGE_ID; if two rows share an id, the later row wins.
		Map<String, String> thumbnails = new HashMap<String, String>();
		Cursor cur = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, new String[] {
				MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA }, null, null, null);
		if (cur != null) {
			while (cur.moveToNext()) {
				thumbnails.put(cur.getString(0), cur.getString(1));
			}
			cur.close();
		}
		cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID,
				MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME }, null, null, null);
		if (cur != null) {
			while (cur.moveToNext()) {
				ImageBucket bucket = bucketList.get(cur.getString(2));
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = cur.getString(3);
					bucketList.put(cur.getString(2), bucket);
				}
				ImageItem item = new ImageItem();
				item.imageId = cur.getString(0);
				item.imagePath = cur.getString(1);
				// Stays null when no thumbnail row matched this image's id.
				item.thumbnailPath = thumbnails.get(item.imageId);
				bucket.imageList.add(item);
				// count grows with imageList, so for buckets built here it equals
				// imageList.size().
				bucket.count++;
			}
			cur.close();
		}
		hasBuilt = true;
	}
}
