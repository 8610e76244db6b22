/*
 * Tests the community tab of FirstMainActivity, using main, logIn, open, tap, started, opened and
 * USER from MainScreen. circle selects the tab and its second page and waits for the first ten
 * posts. scrollToEnd and pull drive paging and refreshing by calling the fragment's scroll
 * callback and the refresh layout's private listener directly. Results are read back from
 * server.Data lists and EHomeServer.PICTURES, and the tests that add a like or a post undo it in
 * finally, because later tests see the same data.
 */
package com.landatix.ui.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.landatix.activity.BrowsPictureActivity;
import com.landatix.activity.CommunityDetailsActivity;
import com.landatix.activity.CommunityFbuActivity;
import com.landatix.activity.FirstMainActivity;
import com.landatix.activity.LoginActivity;
import com.landatix.activity.XuanTuPianActivity;
import com.landatix.adapter.CommunityDetailsAdapter;
import com.landatix.ehomeland.R;
import com.landatix.sample.SPFUtil;
import com.landatix.ui.json.Community_Json;
import com.landatix.utils.Bimp;

import entity.ImageItem;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.Data;
import server.EHomeServer;

/** The community tab of the main screen: its two pages, the posts list, likes, a post's details, posting. */
@RunWith(RobolectricTestRunner.class)
public class CommunityFragmentTest extends MainScreen {

	/** Opens the 圈子 page of the community tab and waits for its first page of posts. */
	static ListView circle(FirstMainActivity main) throws Exception {
		main.findViewById(R.id.tab_community_container).performClick();
		// Idling the main looper lets the work posted by the tab click run before the page's text
		// view is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.community_quanzi_tv).performClick();
		final ListView list = (ListView) main.findViewById(R.id.community_lv);
		// Both conditions are needed: ten rows in the adapter, and at least one laid-out child,
		// because callers go on to use getChildAt(0).
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 10 && list.getChildCount() > 0;
			}
		});
		assertEquals(10, list.getAdapter().getCount());
		return list;
	}

	static void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Takes any Adapter, so the same wait serves both the posts list and the details adapter.
	 */
	static void waitForCount(final android.widget.Adapter adapter, final int count) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return adapter.getCount() == count;
			}
		});
		assertEquals(count, adapter.getCount());
	}

	/** Scrolls the list to its end and lets it come to rest there. */
	static void scrollToEnd(CommunityFragment fragment, ListView list) {
		// The list is moved to its last row and laid out, then the idle scroll state is passed to
		// the fragment by hand, since no real fling takes place to report it.
		list.setSelection(list.getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		fragment.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** What a pull on the refresh layout ends in. */
	static void pull(FirstMainActivity main) throws Exception {
		// SwipeRefreshLayout keeps its listener in the private field mListener; reading it out and
		// calling onRefresh runs the same refresh that a pull would, without any touch events.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(R.id.community_swiperefresh))).onRefresh();
	}

	@Test
	public void pagesSwitchAndPostsComePageByPage() throws Exception {
		FirstMainActivity main = main();
		ListView list = circle(main);
		ViewPager pager = (ViewPager) main.findViewById(R.id.community_container_vp);
		TextView jingxuan = (TextView) main.findViewById(R.id.community_jingxuan_tv);
		TextView quanzi = (TextView) main.findViewById(R.id.community_quanzi_tv);
		// circle leaves the pager on page 1; the selected page's text is "#dddddd" and the other
		// page's text is "#1e88e5", and the colours swap when page 0 is selected.
		assertEquals(1, pager.getCurrentItem());
		assertEquals(Color.parseColor("#dddddd"), quanzi.getCurrentTextColor());
		pager.setCurrentItem(0);
		assertEquals(Color.parseColor("#dddddd"), jingxuan.getCurrentTextColor());
		assertEquals(Color.parseColor("#1e88e5"), quanzi.getCurrentTextColor());
		pager.setCurrentItem(1);

		CommunityFragment fragment = null;
		// The last CommunityFragment among the child fragments of fragmentMap's entry at key 2 is
		// kept and later given the scroll callback.
		for (android.support.v4.app.Fragment child : main.fragmentMap.get(2).getChildFragmentManager().getFragments()) {
			fragment = child instanceof CommunityFragment ? (CommunityFragment) child : fragment;
		}
		scrollToEnd(fragment, list);
		// Reaching the end loads the next page, taking the list from 10 to 12 rows.
		waitForCount(list.getAdapter(), 12);

		String port = System.getProperty("http.proxyPort");
		// With the port broken, the refresh must fail with its toast, and a scroll to the end then
		// gets half a second in which no more posts can arrive; the port is restored in finally.
		System.setProperty("http.proxyPort", "1");
		try {
			pull(main);
			waitForToast("刷新失败!");
			scrollToEnd(fragment, list);
			Thread.sleep(500);
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		// A successful refresh replaces the list with the first page, so the count goes back from
		// 12 to 10 instead of growing.
		pull(main);
		waitForToast("刷新成功");
		assertEquals(10, list.getAdapter().getCount());
	}

	static boolean liked(String post) throws Exception {
		// Every like row is scanned and the results are ORed, so the result is true if any row
		// links the post to USER.
		boolean found = false;
		JSONArray likes = Data.list("home_likes");
		for (int i = 0; i < likes.length(); i++) {
			found |= likes.getJSONObject(i).getString("communityinfo_id").equals(post)
					&& likes.getJSONObject(i).getString("user_id").equals(USER);
		}
		return found;
	}

	@Test
	public void likeAndUnlikeAPost() throws Exception {
		logIn();
		View row = circle(main()).getChildAt(0);
		ImageView zan = (ImageView) row.findViewById(R.id.community_list_zan);
		TextView count = (TextView) row.findViewById(R.id.like_num_tv);
		TextView names = (TextView) row.findViewById(R.id.like_list_tv);
		// Liking row 0, post "112", raises the count from "(1)" to "(2)", appends "小明" to the
		// names and switches to the zan2_1080 icon; unliking returns the count, the names and the
		// icon to the zan_1080 state.
		zan.performClick();
		waitForToast("点赞成功!");
		assertEquals("(2)", count.getText().toString());
		assertEquals("李四、小明", names.getText().toString());
		assertEquals(R.drawable.zan2_1080, shadowOf(zan.getDrawable()).getCreatedFromResId());
		assertTrue(liked("112"));
		zan.performClick();
		waitForToast("取消赞!");
		assertEquals("(1)", count.getText().toString());
		assertEquals("李四", names.getText().toString());
		assertEquals(R.drawable.zan_1080, shadowOf(zan.getDrawable()).getCreatedFromResId());
		assertTrue(!liked("112"));

		// Once logged out, a tap asks in an alert dialog, and its positive button starts
		// LoginActivity from the row's activity.
		SPFUtil.setLoginState(RuntimeEnvironment.getApplication(), false);
		zan.performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您尚未登陆!", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		started((android.app.Activity) row.getContext(), LoginActivity.class);
	}

	@Test
	public void aLikeAnsweredAfterItsRowShowsAnotherPostLeavesThatPost() throws Exception {
		logIn();
		ListView list = circle(main());
		View row = list.getChildAt(0);
		ImageView zan = (ImageView) row.findViewById(R.id.community_list_zan);
		zan.performClick();
		// The row is rebound to position 1 before the like reply arrives; the reply still gives
		// the success toast, but the row must keep showing post 1's zero likes, empty names and
		// plain icon.
		list.getAdapter().getView(1, row, list);
		try {
			waitForToast("点赞成功!");
			assertEquals("(0)", ((TextView) row.findViewById(R.id.like_num_tv)).getText().toString());
			assertEquals("", ((TextView) row.findViewById(R.id.like_list_tv)).getText().toString());
			assertEquals(R.drawable.zan_1080, shadowOf(zan.getDrawable()).getCreatedFromResId());
		} finally {
			// The like on "112" is deleted whatever happens, so later tests see that post's single
			// like.
			Community_Json.deleteZan("112", USER);
		}
	}

	@Test
	public void postDetailShowsPicturesAndTakesCommentsAndReplies() throws Exception {
		logIn();
		FirstMainActivity main = main();
		ListView list = circle(main);
		list.performItemClick(list.getChildAt(0), 0, 0);
		final CommunityDetailsActivity detail = open(CommunityDetailsActivity.class,
				started(main, CommunityDetailsActivity.class));
		ListView comments = (ListView) detail.findViewById(R.id.community_details_lv);
		final CommunityDetailsAdapter adapter = (CommunityDetailsAdapter) comments.getAdapter();
		// The post starts with one comment by "王五" that already has one reply.
		waitForCount(adapter, 1);
		assertEquals("春节联欢会报名", ((TextView) detail.findViewById(R.id.community_details_title)).getText().toString());
		assertEquals("王五", adapter.getItem(0).getReview_person());
		assertEquals(1, adapter.getItem(0).getTwoReviewList().length());

		EditText input = (EditText) detail.findViewById(R.id.community_details_et);
		input.setText("我也报名");
		// Sending adds a second comment by "小明", the name shown for the logged-in user.
		detail.findViewById(R.id.community_details_send).performClick();
		waitForCount(adapter, 2);
		assertEquals("小明", adapter.getItem(1).getReview_person());
		// Tapping comment 0 switches the input into reply mode for "王五"; the next send adds a
		// second reply whose parent_id is "501".
		comments.performItemClick(null, 0, 0);
		assertEquals("回复:王五:", input.getHint().toString());
		input.setText("同去");
		detail.findViewById(R.id.community_details_send).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return adapter.getItem(0).getTwoReviewList().length() == 2;
			}
		});
		JSONObject reply = adapter.getItem(0).getTwoReviewList().getJSONObject(1);
		assertEquals("同去", reply.getString("review_content"));
		assertEquals("501", reply.getString("parent_id"));

		GridView pictures = (GridView) detail.findViewById(R.id.community_details_gv);
		assertEquals(1, pictures.getAdapter().getCount());
		// The single picture opens BrowsPictureActivity at index 0 with a list of one address.
		Intent browse = tap(detail, pictures.getAdapter().getView(0, null, pictures), BrowsPictureActivity.class);
		assertEquals(0, browse.getBundleExtra("msg").getInt("index"));
		assertEquals(1, browse.getBundleExtra("msg").getStringArrayList("picUrls").size());
	}

	@Test
	public void postingWithPicturesShowsThePostInTheList() throws Exception {
		logIn();
		FirstMainActivity main = main();
		main.findViewById(R.id.tab_community_container).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// On the community tab, main_search_image opens the posting activity; its controller is
		// added to opened.
		Intent intent = tap(main, main.findViewById(R.id.main_search_image), CommunityFbuActivity.class);
		ActivityController<CommunityFbuActivity> controller = Robolectric.buildActivity(CommunityFbuActivity.class,
				intent).setup();
		opened.add(controller);
		CommunityFbuActivity post = controller.get();
		GridView grid = (GridView) post.findViewById(R.id.fabu_gv);
		// Tapping the first cell opens a popup window, and its album entry starts
		// XuanTuPianActivity.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.gv_item_iv).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		tap(post, popup.findViewById(R.id.fabu_popup_album), XuanTuPianActivity.class);

		// Instead of a real pick, three files are put into Bimp.ImageMap under keys 0 to 2, and
		// the activity is cycled through restart so that it reads the map again; the grid then
		// shows 4 cells.
		File[] files = new File[3];
		for (int i = 0; i < 3; i++) {
			files[i] = new File("stubs/server/data/pictures/home_banner" + (i + 1) + ".png");
			ImageItem item = new ImageItem();
			item.imagePath = files[i].getAbsolutePath();
			Bimp.ImageMap.put(i, item);
		}
		controller.pause().stop().restart().start().resume();
		assertEquals(4, grid.getAdapter().getCount());
		// A long press turns on deleting, and deleting the cell at position 1 leaves files 0 and
		// 2, which is why the upload check compares files[i * 2], that is file 0 and then file 2.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.gv_item_delete).performClick();
		assertEquals(3, grid.getAdapter().getCount());

		((EditText) post.findViewById(R.id.fabu_content_et)).setText("周六一起打羽毛球");
		post.findViewById(R.id.fabu_send).performClick();
		// Sending starts FirstMainActivity with isFaBu true; the newest stored post belongs to
		// USER and has two picture addresses whose paths map to the uploaded bytes in
		// EHomeServer.PICTURES.
		Intent back = started(post, FirstMainActivity.class);
		assertTrue(back.getBooleanExtra("isFaBu", false));
		JSONArray posts = Data.list("home_posts");
		JSONObject stored = posts.getJSONObject(posts.length() - 1);
		assertEquals(USER, stored.getString("upload_person"));
		JSONArray pictures = stored.getJSONArray("pic_url");
		assertEquals(2, pictures.length());
		for (int i = 0; i < 2; i++) {
			assertArrayEquals(Files.readAllBytes(files[i * 2].toPath()),
					EHomeServer.PICTURES.get(new URL(pictures.getString(i)).getPath()));
		}

		// Opening the returned intent must land on the community tab, whose text is not gray and
		// whose title is "社区"; the new post must be the first row, and it is removed from the
		// stored list in finally.
		try {
			FirstMainActivity posted = open(FirstMainActivity.class, back);
			assertNotEquals(Color.GRAY, ((TextView) posted.findViewById(R.id.tab_community_text)).getCurrentTextColor());
			assertEquals("社区", ((TextView) posted.findViewById(R.id.main_title_tv)).getText().toString());
			tap(posted, posted.findViewById(R.id.main_search_image), CommunityFbuActivity.class);
			View row = circle(posted).getChildAt(0);
			assertEquals("周六一起打羽毛球", ((TextView) row.findViewById(R.id.content_tv)).getText().toString());
		} finally {
			posts.remove(posts.length() - 1);
		}
	}
}
