package com.landatix.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.landatix.activity.BmfwActivity;
import com.landatix.activity.BmfwWebActivity;
import com.landatix.activity.PMCheckActivity;
import com.landatix.activity.WeatherCheckActivity;
import com.landatix.adapter.QtfwGridAdapter;
import com.landatix.ehomeland.R;

import entity.BmfwData;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BmfwGridViewitemOnclickTest {

	@Test
	public void eachToolOpensItsScreen() {
		BmfwActivity activity = Robolectric.buildActivity(BmfwActivity.class).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.bianminfuwu_more_gridV);
		assertEquals(26, grid.getAdapter().getCount());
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

	@Test
	public void registrationGivesItsToastAndBlankCellsDoNothing() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		QtfwGridAdapter adapter = new QtfwGridAdapter();
		adapter.setData(Arrays.asList(new BmfwData("挂号", "", 0), new BmfwData(" ", "", 0)));
		BmfwGridViewitemOnclick listener = new BmfwGridViewitemOnclick(activity, adapter);
		listener.onItemClick(null, null, 1, 1);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertNull(ShadowToast.getLatestToast());
		listener.onItemClick(null, null, 0, 0);
		assertEquals("改模块暂未开发", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
