/*
 * Checks that the keyWord extra selects which charge's contact details the screen shows, and that
 * its link opens the property-contact screen.
 */
package com.landatix.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.landatix.ehomeland.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JiaoFeiFuWuActivityTest {
	@Test
	public void keyWordPicksTheContacts() {
		JiaoFeiFuWuActivity a = Robolectric.buildActivity(JiaoFeiFuWuActivity.class,
				new Intent().putExtra("keyWord", "电费")).setup().get();
		assertEquals("电费", ((TextView) a.findViewById(R.id.jiaofeifuwu_name_tv)).getText().toString());
		assertEquals("大兴区供电局", ((TextView) a.findViewById(R.id.yi_content)).getText().toString());
		assertEquals("95598", ((TextView) a.findViewById(R.id.si_content)).getText().toString());
	}

	@Test
	public void reclaimedWaterLinkOpensTheContacts() {
		JiaoFeiFuWuActivity a = Robolectric.buildActivity(JiaoFeiFuWuActivity.class,
				new Intent().putExtra("keyWord", "中水")).setup().get();
		a.findViewById(R.id.zs_lianxiwuye).performClick();
		// Only the target class of the started intent is checked; Robolectric records the intent
		// without running that screen.
		assertEquals(LianXiWuYeActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
