/*
 * Checks XuanTuPianActivity's picture grid against ten images that are inserted into MediaStore
 * through the activity's own content resolver before setup, so the first query already finds them.
 * Picks are kept in the static Bimp.ImageMap, which outlives the activity, so the test clears it
 * at both ends and checks that the picks survive a stop and restart and remain in the map after
 * the ok button finishes the activity.
 */
package com.landatix.activity;

import static com.landatix.activity.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.landatix.ehomeland.R;
import com.landatix.utils.Bimp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class XuanTuPianActivityTest {

	@Test
	public void upToNinePicturesArePickedAndKeptForTheCaller() throws Exception {
		// ImageMap is static, so entries left by another test would shift every count checked
		// here.
		Bimp.ImageMap.clear();
		ActivityController<XuanTuPianActivity> controller = Robolectric.buildActivity(XuanTuPianActivity.class);
		// The ten PNG entries are split five under DCIM/Camera and five under
		// Pictures/Screenshots, and all ten are expected to appear in the grid.
		for (int i = 0; i < 10; i++) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DISPLAY_NAME, "p" + i + ".png");
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
			values.put(MediaStore.Images.Media.RELATIVE_PATH, i < 5 ? "DCIM/Camera" : "Pictures/Screenshots");
			controller.get().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		Activity activity = controller.setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.xuantu_Grid);
		waitFor(() -> grid.getChildCount() == 10);
		// Ten taps against a limit of nine: the tenth produces the limit toast and leaves the map
		// at 9.
		for (int i = 0; i < 10; i++) {
			grid.getChildAt(i).performClick();
		}
		assertEquals("图片数量最多为9个!", ShadowToast.getTextOfLatestToast());
		assertEquals(9, Bimp.ImageMap.size());
		// Tapping an already picked cell removes it again, so the map goes from 9 to 8.
		grid.getChildAt(3).performClick();
		assertEquals(8, Bimp.ImageMap.size());
		// Position 3 is now unpicked and child 0 is still picked; binding position 3 into child
		// 0's view checks that toggle1 is hidden on a reused view instead of keeping the old tick.
		View recycled = grid.getAdapter().getView(3, grid.getChildAt(0), grid);
		assertEquals(View.GONE, recycled.findViewById(R.id.toggle1).getVisibility());

		// After the lifecycle round trip the grid is looked up again and position 3 is picked once
		// more, which takes the map from 8 back to 9.
		controller.pause().stop().restart().resume();
		GridView again = (GridView) activity.findViewById(R.id.xuantu_Grid);
		waitFor(() -> again.getChildCount() == 10);
		again.getChildAt(3).performClick();
		assertEquals(9, Bimp.ImageMap.size());

		activity.findViewById(R.id.ok_button).performClick();
		// Finishing keeps all nine entries for whichever screen reads ImageMap next; the map is
		// cleared afterwards only for the sake of later tests.
		assertTrue(activity.isFinishing());
		assertEquals(9, Bimp.ImageMap.size());
		Bimp.ImageMap.clear();
	}
}
