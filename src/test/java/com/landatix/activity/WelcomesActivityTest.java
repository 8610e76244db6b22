/*
 * Walks the app's start from the launcher intent: the welcome pages, choosing a community, the
 * main screen's tabs, and the My eHome tab's login, rows and logout, under Robolectric with the
 * server that Steps starts. Every test begins with start, which chains the welcome screen into the
 * chooser and then the main screen through Steps.next, so each screen is the one the previous
 * screen actually started. Steps records every controller it opens and destroys them after each
 * test. Login goes through LoginActivityTest.logIn, and the from preference decides where it
 * leads.
 */
package com.landatix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.landatix.ehomeland.R;
import com.landatix.sample.SPFUtil;
import com.landatix.utils.Preference;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The start, from the launcher: welcome pages, choosing the community, the main screen and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class WelcomesActivityTest extends Steps {
	@Before
	public void freshStart() {
		// The static main-screen instance outlives a test, so it is cleared to keep one test's
		// screen from being found by the next.
		FirstMainActivity.instance = null;
	}

	/** Goes from the launcher to the main screen, choosing the second community of the first circle. */
	FirstMainActivity start() throws Exception {
		WelcomesActivity welcome = open(WelcomesActivity.class, new Intent(Intent.ACTION_MAIN));
		ViewPager pager = (ViewPager) welcome.findViewById(R.id.view_pager);
		assertEquals(4, pager.getAdapter().getCount());
		// Jumps to the last of the 4 pages and idles the looper so that page is laid out before
		// its start button is looked up inside the pager.
		pager.setCurrentItem(3);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		pager.findViewById(R.id.bgbutton).performClick();
		ChooseMyHomeActivity choose = next(welcome, ChooseMyHomeActivity.class);
		// Circle 0, community 1 gives the title that the first test checks.
		choose(choose, 0, 1);
		return next(choose, FirstMainActivity.class);
	}

	/** Chooses the given community of the given circle, once the circles have come. */
	static void choose(ChooseMyHomeActivity choose, int circle, int community) throws Exception {
		final ListView list = (ListView) choose.findViewById(R.id.choose_home_lv);
		// The circles come from the server, so the list is polled until it has rows: 2 circles,
		// the first listing three communities.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() > 0;
			}
		});
		assertEquals(2, list.getAdapter().getCount());
		TextView row = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.moban_homeinclrcle);
		assertEquals("阳光花园  翠湖小区  锦绣家园  ", row.getText().toString());
		// Tapping a circle opens an AlertDialog of its communities; tapping one of those finishes
		// the chooser.
		shadowOf(list).performItemClick(circle);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(community);
		assertTrue(choose.isFinishing());
	}

	static void click(FirstMainActivity main, int id) {
		main.findViewById(id).performClick();
		// Idles after the click so that tab switches and posted work finish before the caller
		// asserts.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void choosingACommunityOpensTheMainScreenWithItsNotices() throws Exception {
		FirstMainActivity main = start();
		assertEquals("翠湖小区", ((TextView) main.findViewById(R.id.main_title_tv)).getText().toString());
		click(main, R.id.tab_notice_container);
		NoticeActivity notices = next(main, NoticeActivity.class);
		final ListView list = (ListView) notices.findViewById(R.id.gonggao_lv);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() > 0;
			}
		});
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("电梯年检", ((entity.NoticeData) list.getAdapter().getItem(0)).getTitle());
	}

	@Test
	public void tabsShowTheirPagesAndTheTopBarLeadsOn() throws Exception {
		FirstMainActivity main = start();
		int[] tabs = { R.id.tab_home_container, R.id.tab_wy_container, R.id.tab_community_container,
				R.id.tab_shop_container, R.id.tab_user_container };
		int[] texts = { R.id.tab_home_text, R.id.tab_wy_text, R.id.tab_community_text, R.id.tab_shop_text,
				R.id.tab_user_text };
		// For each of the 5 tabs, only that tab's fragment is visible and only its label has the
		// highlight colour; the others are gray.
		for (int tab = 0; tab < 5; tab++) {
			click(main, tabs[tab]);
			for (int i = 0; i < 5; i++) {
				assertEquals(i == tab, main.fragmentMap.get(i).isVisible());
				assertEquals(i == tab ? Color.parseColor("#1565C0") : Color.GRAY,
						((TextView) main.findViewById(texts[i])).getCurrentTextColor());
			}
		}
		click(main, R.id.tab_home_container);
		click(main, R.id.main_title_container);
		ChooseMyHomeActivity choose = next(main, ChooseMyHomeActivity.class);
		choose(choose, 1, 0);
		// Choosing from the main screen starts no new screen; it only stores the community's name.
		assertEquals(null, shadowOf(choose).getNextStartedActivity());
		assertEquals("西山名苑", Preference.GetPreference(main, "homename"));
		click(main, R.id.tab_wy_container);
		assertEquals("社区", ((TextView) main.findViewById(R.id.main_title_tv)).getText().toString());
		click(main, R.id.main_title_container);
		assertEquals(ShengHuoGuaJiaActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		click(main, R.id.main_search_image);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您尚未登陆!", shadowOf(ask).getMessage().toString());
		// Not logged in, the search button asks first. Confirming starts login with from set to
		// "CommunityFbuActivity", and after login that preference is cleared.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		LoginActivity login = next(main, LoginActivity.class);
		assertEquals("CommunityFbuActivity", Preference.GetPreference(main, "from"));
		LoginActivityTest.logIn(login, "13800000001", "123456");
		assertEquals(CommunityFbuActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals("", Preference.GetPreference(main, "from"));

		// One back press only toasts instead of closing the app.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void myEhomeTabLogsInAndOpensTheUsersScreens() throws Exception {
		FirstMainActivity main = start();
		click(main, R.id.tab_user_container);
		TextView name = (TextView) main.findViewById(R.id.myehome_name);
		assertEquals("登录/注册", name.getText().toString());
		// The order row requires a login and sets from to "myehomefragment". Logging in closes
		// this main screen and starts a new one on tab 4 showing the user's name.
		click(main, R.id.myehome_order);
		LoginActivity login = next(main, LoginActivity.class);
		assertEquals("myehomefragment", Preference.GetPreference(main, "from"));
		LoginActivityTest.logIn(login, "13800000001", "123456");
		assertTrue(main.isFinishing());
		main = next(login, FirstMainActivity.class);
		assertTrue(main.fragmentMap.get(4).isVisible());
		name = (TextView) main.findViewById(R.id.myehome_name);
		assertEquals("张三", name.getText().toString());

		int[] rows = { R.id.myehome_order, R.id.myehome_address, R.id.myehome_renzheng, R.id.myehome_zhuangxiu,
				R.id.myehome_chewei, R.id.myehome_jifen };
		Class<?>[] screens = { MyOrderActivity.class, ReceiveAddressManageActivity.class, MyRenZhengActivity.class,
				MyZhuangxiuOrderListActivity.class, CheWeiOrderActivity.class, JiFenShopActivity.class };
		// Each row starts its screen in turn. The address row also passes tag "myodermanage", and
		// the points row passes the same company_id that the points-mall tests use.
		for (int i = 0; i < rows.length; i++) {
			click(main, rows[i]);
			Intent started = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			if (i == 1) {
				assertEquals("myodermanage", started.getStringExtra("tag"));
			}
			if (i == 5) {
				assertEquals("10150702090000000000", started.getStringExtra("company_id"));
			}
		}
		// Logout clears the login state and puts the login prompt back on the same name view.
		click(main, R.id.myehome_logout);
		assertFalse(SPFUtil.getLoginState(main));
		assertEquals("登录/注册", name.getText().toString());
	}
}
