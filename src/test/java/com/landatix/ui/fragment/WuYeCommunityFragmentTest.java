/*
 * Runs one sequence of grid taps, grid(), on two hosts of the same property grid: the main
 * screen's property tab, and ZhangDanJiaoFeiActivity opened from the home tab. The sequence first
 * checks tiles that need no login, then logs in and binds a room. It finally walks the parking
 * tile through statuses 0 to 3, each stored with parking() and waited for through the isvalidate
 * field of the grid's listener.
 */
package com.landatix.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.landatix.activity.FirstMainActivity;
import com.landatix.activity.InforExamActivity;
import com.landatix.activity.JiaoFeiFuWuActivity;
import com.landatix.activity.LianXiWuYeActivity;
import com.landatix.activity.NoticeActivity;
import com.landatix.activity.TingCheActivity;
import com.landatix.activity.WuYeBaoXiuActivity;
import com.landatix.activity.WuyefeiActivity;
import com.landatix.activity.YeZhuRenZhengActivity;
import com.landatix.activity.ZhangDanJiaoFeiActivity;
import com.landatix.activity.ZhuangXiuListActivity;
import com.landatix.activity.ZuShouCheWeiTwoActivity;
import com.landatix.ehomeland.R;
import com.landatix.utils.Preference;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The property grid, as the main screen's property tab and as the screen the home tab's "more" opens. */
@RunWith(RobolectricTestRunner.class)
public class WuYeCommunityFragmentTest extends MainScreen {

	/**
	 * Taps one grid cell by position and returns the intent it started, after started() has
	 * checked the intent's class.
	 */
	static Intent tile(Activity host, int position, Class<?> type) throws Exception {
		GridView grid = (GridView) host.findViewById(R.id.zhangdanjiaofei_gridV);
		grid.performItemClick(null, position, position);
		return started(host, type);
	}

	/** Comes back to the host, as from the screen a tap opened, and taps the parking tile once. */
	Intent parkingTile(Activity host, final int status, Class<?> type) throws Exception {
		for (ActivityController<?> controller : opened) {
			if (controller.get() == host) {
				// Cycling the host from pause back to resume reruns its lifecycle callbacks, as
				// when the user returns from another screen.
				controller.pause().stop().restart().start().resume();
			}
		}
		GridView grid = (GridView) host.findViewById(R.id.zhangdanjiaofei_gridV);
		// isvalidate is read by reflection from the grid's click listener. Waiting until it equals
		// status makes the tap below use the value parking() just stored rather than an older one.
		final Object owner = grid.getOnItemClickListener();
		final Field asked = owner.getClass().getDeclaredField("isvalidate");
		asked.setAccessible(true);
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return asked.getInt(owner) == status;
			}
		});
		// Cell 4 is the parking tile.
		return tile(host, 4, type);
	}

	/** The jobs of the grid, the same on both hosts. */
	void grid(Activity host) throws Exception {
		tile(host, 0, NoticeActivity.class);
		tile(host, 2, LianXiWuYeActivity.class);
		assertEquals("宽带", tile(host, 8, JiaoFeiFuWuActivity.class).getStringExtra("keyWord"));
		tile(host, 11, ZhuangXiuListActivity.class);
		((GridView) host.findViewById(R.id.zhangdanjiaofei_gridV)).performItemClick(null, 3, 3);
		// Cell 3 tapped while logged out shows a dialog instead of starting a screen.
		assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_message)).getText()
				.toString().startsWith("您尚未登陆"));

		logIn();
		// With no bound room, cell 3 goes to owner verification. Once R811 is bound, cell 5 opens
		// the fee screen with custid "CR811" and stores feiyongleibie "5", and cell 1 opens repair
		// with rmid "R811".
		Intent verify = tile(host, 3, YeZhuRenZhengActivity.class);
		assertEquals("jiaofei", verify.getStringExtra("towards"));
		assertEquals("wuye", verify.getStringExtra("classify"));
		bindRoom("R811");
		Intent fee = tile(host, 5, WuyefeiActivity.class);
		assertEquals("qunuan", fee.getStringExtra("classify"));
		assertEquals("CR811", fee.getStringExtra("custid"));
		assertEquals("5", Preference.GetPreference(host, "feiyongleibie"));
		assertEquals("R811", tile(host, 1, WuYeBaoXiuActivity.class).getStringExtra("rmid"));

		// fresh() removed any parking application, so the first wait is for status 0. Status 0
		// opens TingCheActivity, 1 and 3 open InforExamActivity, and 2 opens
		// ZuShouCheWeiTwoActivity.
		assertEquals(0, parkingTile(host, 0, TingCheActivity.class).getIntExtra("isvalidate", -1));
		parking(1);
		assertEquals(1, parkingTile(host, 1, InforExamActivity.class).getIntExtra("isvalidate", -1));
		parking(2);
		parkingTile(host, 2, ZuShouCheWeiTwoActivity.class);
		parking(3);
		assertEquals(3, parkingTile(host, 3, InforExamActivity.class).getIntExtra("isvalidate", -1));
	}

	@Test
	public void propertyTab() throws Exception {
		FirstMainActivity main = main();
		main.findViewById(R.id.tab_wy_container).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		grid(main);
		// Here status 0 is stored and tapped with no lifecycle cycle in between, yet the tab is
		// expected to send 0, not the 3 that grid() left.
		parking(0);
		assertEquals(0, tile(main, 4, TingCheActivity.class).getIntExtra("isvalidate", -1));
	}

	@Test
	public void propertyScreenFromHome() throws Exception {
		FirstMainActivity main = main();
		ZhangDanJiaoFeiActivity screen = open(ZhangDanJiaoFeiActivity.class,
				tap(main, main.findViewById(R.id.wuyefuwu_more), ZhangDanJiaoFeiActivity.class));
		grid(screen);
		// A new screen with an empty intent, created after grid() stored status 3, is expected to
		// pass 3 at once.
		ZhangDanJiaoFeiActivity fresh = open(ZhangDanJiaoFeiActivity.class, new Intent());
		assertEquals(3, tile(fresh, 4, InforExamActivity.class).getIntExtra("isvalidate", -1));
	}
}
