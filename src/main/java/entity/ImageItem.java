package entity;

import android.graphics.Bitmap;

import com.landatix.utils.BitmapCache;

/**
 * One picture of the album: its MediaStore id, thumbnail and file paths, and whether it is picked.
 */
public class ImageItem {
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected = false;
	private Bitmap bitmap;

	/** The picture, decoded once at a reduced size. */
	public Bitmap getBitmap() {
		if (bitmap == null) {
			bitmap = BitmapCache.decode(imagePath);
		}
		return bitmap;
	}
}
