/*
 * Checks that each of the four call buttons starts a dial intent carrying its own number.
 */
package com.landatix.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.landatix.ehomeland.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LianXiWuYeActivityTest {
	@Test
	public void eachButtonDialsItsNumber() {
		LianXiWuYeActivity a = Robolectric.buildActivity(LianXiWuYeActivity.class).setup().get();
		// ids and numbers pair up by position, so both arrays must keep the same length and order.
		int[] ids = { R.id.lxwy_wu_play, R.id.lxwy_liu_play, R.id.lxwy_qi_play, R.id.lxwy_ba_play };
		String[] numbers = { "81287386", "56446561", "56446571", "56446578" };
		for (int i = 0; i < ids.length; i++) {
			a.findViewById(ids[i]).performClick();
			Intent dial = shadowOf(a).getNextStartedActivity();
			// ACTION_DIAL only opens the dialer with the number filled in, so no call permission
			// is involved.
			assertEquals(Intent.ACTION_DIAL, dial.getAction());
			assertEquals("tel:" + numbers[i], dial.getDataString());
		}
	}
}
