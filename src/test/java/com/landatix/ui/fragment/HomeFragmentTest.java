/*
 * Drives the home tab of the main screen under Robolectric and checks where each tap leads. Every
 * test opens the main screen through main(), taps views, and reads the started intent with tap()
 * or started(), which wait on the main looper before asserting the target class. The banner()
 * helper waits for three pages that each show a bitmap. Between taps the tests set the test user's
 * login and bound rooms to steer which screen the property shortcuts choose.
 */
package com.landatix.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.landatix.activity.BmfwActivity;
import com.landatix.activity.FirstMainActivity;
import com.landatix.activity.LianXiWuYeActivity;
import com.landatix.activity.LoginActivity;
import com.landatix.activity.NoticeActivity;
import com.landatix.activity.POISearchActivity;
import com.landatix.activity.ProductListActivity;
import com.landatix.activity.ShengHuoGuaJiaActivity;
import com.landatix.activity.WuYeBaoXiuActivity;
import com.landatix.activity.YeZhuRenZhengActivity;
import com.landatix.activity.ZhangDanJiaoFeiActivity;
import com.landatix.activity.ZhaoShangActivity;
import com.landatix.adapter.FlowVpAdapter;
import com.landatix.ehomeland.R;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home tab of the main screen: banner, property and life shortcuts, convenience grid. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest extends MainScreen {

	/** Waits until the banner of a screen shows all its pictures, and returns its pager. */
	static ViewPager banner(final android.app.Activity screen) throws Exception {
		final ViewPager pager = (ViewPager) screen.findViewById(R.id.vp_home);
		// waitFor gives up silently after about five seconds, so the count assertion below is what
		// fails when the banner never fills.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				List<View> pages = ((FlowVpAdapter) pager.getAdapter()).getData();
				boolean shown = pages != null && pages.size() == 3;
				// The loop stops at the first page whose ImageView has no BitmapDrawable yet, so
				// shown is true only when all three carry a bitmap.
				for (int i = 0; shown && i < 3; i++) {
					shown = ((ImageView) pages.get(i)).getDrawable() instanceof BitmapDrawable;
				}
				return shown;
			}
		});
		assertEquals(3, pager.getAdapter().getCount());
		return pager;
	}

	@Test
	public void bannerTurnsEveryThreeSecondsAndOpensItsTargets() throws Exception {
		FirstMainActivity main = main();
		ViewPager pager = banner(main);
		assertEquals(0, pager.getCurrentItem());
		// Advancing the main looper by 3000 ms runs the banner's scheduled turn, moving it from
		// page 0 to page 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertEquals(1, pager.getCurrentItem());
		List<View> pages = ((FlowVpAdapter) pager.getAdapter()).getData();
		// The first page opens ZhaoShangActivity with an htmlUrl extra, and the second opens the
		// product list with a company_id extra.
		assertEquals("http://203.0.113.4:8880/xuni/zhaoshang.html",
				tap(main, pages.get(0), ZhaoShangActivity.class).getStringExtra("htmlUrl"));
		assertEquals("20150101000000000101", tap(main, pages.get(1), ProductListActivity.class).getExtras().getString("company_id"));
	}

	@Test
	public void propertyShortcutsAskForLogInAndFindTheRooms() throws Exception {
		FirstMainActivity main = main();
		tap(main, main.findViewById(R.id.tab_notice_container), NoticeActivity.class);
		tap(main, main.findViewById(R.id.tab_chats_container), LianXiWuYeActivity.class);
		tap(main, main.findViewById(R.id.wuyefuwu_more), ZhangDanJiaoFeiActivity.class);
		// Tapping repair while logged out shows a dialog instead of a screen; its negative button
		// opens LoginActivity and dismisses the dialog.
		main.findViewById(R.id.tab_report_container).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		tap(main, ask.findViewById(R.id.my_dialog_negative), LoginActivity.class);
		assertTrue(!ask.isShowing());

		// The notice, chat and more shortcuts above opened with no login. After logIn() the bill
		// shortcut opens, and repair with no bound room goes to owner verification tagged baoxiu.
		logIn();
		tap(main, main.findViewById(R.id.tab_play_container), ZhangDanJiaoFeiActivity.class);
		View repair = main.findViewById(R.id.tab_report_container);
		assertEquals("baoxiu", tap(main, repair, YeZhuRenZhengActivity.class).getExtras().getString("towards"));
		// With exactly one bound room, repair opens directly. bindRoom builds the extras, so R801
		// gives room "1号楼R801" and custid "CR801".
		bindRoom("R801");
		Intent one = tap(main, repair, WuYeBaoXiuActivity.class);
		assertEquals("1号楼R801", one.getStringExtra("room"));
		assertEquals("CR801", one.getStringExtra("custid"));
		// fresh() cleared the bindings before the test, so this second room makes exactly two, and
		// repair now asks which one in a dialog.
		bindRoom("R802");
		repair.performClick();
		// The room dialog is looked up only once queued main-looper work has had time to build its
		// list.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog().findViewById(R.id.renzheng_listview) != null;
			}
		});
		ListView rooms = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.renzheng_listview);
		assertEquals(2, rooms.getAdapter().getCount());
		// Position 1 is the second bound room, R802, and its rmid is what reaches the repair
		// screen.
		rooms.performItemClick(null, 1, 1);
		assertEquals("R802", started(main, WuYeBaoXiuActivity.class).getStringExtra("rmid"));
	}

	@Test
	public void lifeShortcutsAndConvenienceGridOpenTheirScreens() throws Exception {
		FirstMainActivity main = main();
		// ids and keywords are paired by index, so each shortcut must open the place search with
		// its own keyword.
		int[] ids = { R.id.shgj_zhongdiangong, R.id.shgj_ganxi, R.id.baomu_container, R.id.shgj_fangwuchuzu,
				R.id.shgj_jiadianweixiu };
		String[] keywords = { "钟点工", "干洗", "保姆", "房屋出租", "家电维修" };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(keywords[i], tap(main, main.findViewById(ids[i]), POISearchActivity.class).getStringExtra("keyword"));
		}
		Intent tuangou = tap(main, main.findViewById(R.id.tuangou_container), ZhaoShangActivity.class);
		assertTrue(tuangou.getBooleanExtra("isTuangou", false));
		assertEquals("http://m.nuomi.com/", tuangou.getStringExtra("htmlUrl"));
		tap(main, main.findViewById(R.id.shenghuoguajia_more), ShengHuoGuaJiaActivity.class);
		tap(main, main.findViewById(R.id.bianminfuwu_more), BmfwActivity.class);

		GridView grid = (GridView) main.findViewById(R.id.home_bmfw_gridV);
		assertEquals(12, grid.getAdapter().getCount());
		// The last of the twelve cells must lie within the grid's height, so the grid shows every
		// cell without scrolling.
		assertTrue(grid.getChildAt(11).getBottom() <= grid.getHeight());
		// Cell 4 answers with a toast. Cell 10 starts no screen, which is checked after idling so
		// that any queued start would have surfaced.
		grid.performItemClick(null, 4, 4);
		assertEquals("改模块暂未开发", ShadowToast.getTextOfLatestToast());
		grid.performItemClick(null, 10, 10);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void oneBannerAfterTheMainScreenIsRecreated() throws Exception {
		main();
		// opened.get(0) is the controller main() used. recreate() gives a new activity instance,
		// and its fragments are counted to confirm recreation leaves a single banner fragment.
		FirstMainActivity main = (FirstMainActivity) opened.get(0).recreate().get();
		banner(main);
		int banners = 0;
		for (android.app.Fragment fragment : main.getFragmentManager().getFragments()) {
			banners += fragment instanceof FlowVpFragment ? 1 : 0;
		}
		assertEquals(1, banners);
	}
}
