/*
 * Robolectric tests for the picture browser in its two modes. In the first, remote URLs arrive in
 * a "msg" Bundle and are fetched from the test server started once for the class. In the second,
 * local album pictures are read from the shared Bimp.ImageMap. Both check the page count and the
 * counter text, which shows the current index plus one over the total.
 */
package com.landatix.activity;

import static com.landatix.activity.Waits.text;
import static com.landatix.activity.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.landatix.ehomeland.R;
import com.landatix.utils.Bimp;

import entity.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowsPictureActivityTest {
	/**
	 * The one picture the server provides; it is listed three times, so the pager gets three
	 * identical pages.
	 */
	static final String PICTURE = "http://203.0.113.4:8880/xuni/ImagesUpload/upload/news1.png";

	@BeforeClass
	public static void startServer() throws Exception {
		// Started once before any test, because the remote test needs it answering as soon as the
		// activity loads its pages.
		server.EHomeServer.start();
	}

	@Test
	public void remotePicturesAreShownWithTheCounterAndATapCloses() throws Exception {
		Bundle msg = new Bundle();
		msg.putStringArrayList("picUrls", new ArrayList<String>(Arrays.asList(PICTURE, PICTURE, PICTURE)));
		// Index 1 is the second picture, so the counter must read "2/3".
		msg.putInt("index", 1);
		Activity activity = Robolectric.buildActivity(BrowsPictureActivity.class, new Intent().putExtra("msg", msg))
				.setup().get();
		ViewPager vp = (ViewPager) activity.findViewById(R.id.vp);
		assertEquals(3, vp.getAdapter().getCount());
		assertEquals(1, vp.getCurrentItem());
		assertEquals("2/3", text(activity.getWindow().getDecorView(), R.id.browspic_index));
		ImageView page = (ImageView) vp.getChildAt(0);
		// The download is asynchronous, so the test waits for a BitmapDrawable to arrive before it
		// taps the page.
		waitFor(() -> page.getDrawable() instanceof BitmapDrawable);
		page.performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void localPicturesOfTheAlbumAreShown() {
		// ImageMap is static and shared, so it is cleared both before and after the test to keep
		// these entries out of other tests.
		Bimp.ImageMap.clear();
		for (int i = 0; i < 2; i++) {
			ImageItem item = new ImageItem();
			item.imagePath = new File("stubs/server/data/pictures/news1.png").getAbsolutePath();
			// Keys start at 4 rather than 0, yet two pages are expected, so the page count follows
			// the number of entries.
			Bimp.ImageMap.put(i + 4, item);
		}
		Activity activity = Robolectric.buildActivity(BrowsPictureActivity.class,
				new Intent().putExtra("isLocality", true).putExtra("index", 1)).setup().get();
		ViewPager vp = (ViewPager) activity.findViewById(R.id.vp);
		assertEquals(2, vp.getAdapter().getCount());
		assertEquals("2/2", text(activity.getWindow().getDecorView(), R.id.browspic_index));
		assertNotNull(((ImageView) vp.getChildAt(0)).getDrawable());
		Bimp.ImageMap.clear();
	}
}
