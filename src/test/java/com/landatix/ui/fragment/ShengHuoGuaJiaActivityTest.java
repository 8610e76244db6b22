/*
 * Reaches the life-helper screen from the main screen's property tab and opens it for real with
 * the intent that tap produced. It then checks the screen's banner, the sizes and targets of its
 * two grids, and its back button.
 */
package com.landatix.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.landatix.activity.FirstMainActivity;
import com.landatix.activity.POISearchActivity;
import com.landatix.activity.ShengHuoGuaJiaActivity;
import com.landatix.activity.ZhaoShangActivity;
import com.landatix.ehomeland.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The life-helper screen, from the property tab's title: banner and both grids. */
@RunWith(RobolectricTestRunner.class)
public class ShengHuoGuaJiaActivityTest extends MainScreen {
	@Test
	public void bannerAndGridsOpenTheirSearchesAndPages() throws Exception {
		FirstMainActivity main = main();
		main.findViewById(R.id.tab_wy_container).performClick();
		// Passing the started intent to open() builds the screen with the extras the main screen
		// sent. It also registers the screen so close() destroys it after the test.
		ShengHuoGuaJiaActivity screen = (ShengHuoGuaJiaActivity) open(ShengHuoGuaJiaActivity.class,
				tap(main, main.findViewById(R.id.main_title_container), ShengHuoGuaJiaActivity.class));
		HomeFragmentTest.banner(screen);

		GridView services = (GridView) screen.findViewById(R.id.bianminfuwu_gridV);
		assertEquals(6, services.getAdapter().getCount());
		// In the six-cell grid, cell 2 opens a place search and cell 5 opens the group-buy page.
		// In the 34-cell grid, the last cell, 33, also opens a search.
		services.performItemClick(null, 2, 2);
		assertEquals("家电清洗", started(screen, POISearchActivity.class).getStringExtra("keyword"));
		services.performItemClick(null, 5, 5);
		assertTrue(started(screen, ZhaoShangActivity.class).getBooleanExtra("isTuangou", false));
		GridView others = (GridView) screen.findViewById(R.id.shenghuofuwu_gridV);
		assertEquals(34, others.getAdapter().getCount());
		others.performItemClick(null, 33, 33);
		assertEquals("婚庆摄影", started(screen, POISearchActivity.class).getStringExtra("keyword"));
		screen.findViewById(R.id.shenghuofuwu_back).performClick();
		assertTrue(screen.isFinishing());
	}
}
