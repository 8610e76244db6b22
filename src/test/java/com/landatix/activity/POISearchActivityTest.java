/*
 * Checks the nearby-place search screen. The search keyword arrives as an intent extra; the test
 * waits for results and reads the single row's name, phone and distance. Clicking the row yields
 * an intent with the place's uid, which is used to build the details screen. A keyword with no
 * match must instead raise the empty-result toast.
 */
package com.landatix.activity;

import static com.landatix.activity.Waits.text;
import static com.landatix.activity.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.landatix.ehomeland.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class POISearchActivityTest {

	@Test
	public void nearbyPlacesAreListedAndARowOpensItsDetails() throws Exception {
		Activity activity = Robolectric
				.buildActivity(POISearchActivity.class, new Intent().putExtra("keyword", "干洗")).setup().get();
		ListView lv = (ListView) activity.findViewById(R.id.poi_lv);
		// Rows arrive after setup() returns, so the test polls before counting.
		waitFor(() -> lv.getAdapter().getCount() > 0);
		assertEquals(1, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("洁白干洗店", text(row, R.id.poi_list_name));
		assertEquals("电话:010-55550103", text(row, R.id.poi_list_phone));
		// The distance is shown in whole metres, with 距离 before and 米 after.
		assertEquals("距离17229米", text(row, R.id.poi_list_juli));

		shadowOf(lv).performItemClick(0);
		// The row click only records an intent; its uid extra is what the details screen later
		// loads from.
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals("poi3", details.getStringExtra("uid"));
		// The details screen is built from the exact intent the list produced, so it receives the
		// same uid.
		Activity detail = Robolectric.buildActivity(PoiSearchDetailsActivity.class, details).setup().get();
		View root = detail.getWindow().getDecorView();
		// The details fill in after setup() returns, so the test waits for a non-empty name.
		waitFor(() -> text(root, R.id.poi_details_name).length() > 0);
		assertEquals("洁白干洗店", text(root, R.id.poi_details_name));
		assertEquals("地址:林校路3号", text(root, R.id.poi_details_address));
	}

	@Test
	public void nothingFoundGivesTheToast() throws Exception {
		Robolectric.buildActivity(POISearchActivity.class, new Intent().putExtra("keyword", "婚庆摄影")).setup();
		// No matching place produces a toast rather than a list, so the test waits on the toast
		// text.
		waitFor(() -> "查询结果为空".equals(ShadowToast.getTextOfLatestToast()));
	}
}
