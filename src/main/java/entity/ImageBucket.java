package entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One album (MediaStore bucket) and its pictures.
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList = new ArrayList<ImageItem>();
}
