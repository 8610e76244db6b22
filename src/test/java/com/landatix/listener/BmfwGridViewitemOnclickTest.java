/*
 * Builds BmfwActivity, checks that its grid offers 26 tools, and taps three of them, reading each
 * started intent: position 3 opens BmfwWebActivity with a webData bundle holding the tool's name
 * and url, while positions 1 and 2 open WeatherCheckActivity and PMCheckActivity.
 */
package com.landatix.listener;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.landatix.activity.BmfwActivity;
import com.landatix.activity.BmfwWebActivity;
import com.landatix.activity.PMCheckActivity;
import com.landatix.activity.WeatherCheckActivity;
import com.landatix.ehomeland.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BmfwGridViewitemOnclickTest {

	@Test
	public void eachToolOpensItsScreen() {
		BmfwActivity activity = Robolectric.buildActivity(BmfwActivity.class).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.bianminfuwu_more_gridV);
		assertEquals(26, grid.getAdapter().getCount());
		// getNextStartedActivity takes each intent off the queue, so every check sees only the
		// intent from the tap just made.
		shadowOf(grid).performItemClick(3);
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(BmfwWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("汇率", web.getBundleExtra("webData").getString("name"));
		assertEquals("http://t.uc.cn/7_Agmi", web.getBundleExtra("webData").getString("url"));
		shadowOf(grid).performItemClick(1);
		assertEquals(WeatherCheckActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		shadowOf(grid).performItemClick(2);
		assertEquals(PMCheckActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
