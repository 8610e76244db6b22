/*
 * Tests the screens reached from ZhuangXiuListActivity against the test server: the company list,
 * GongzhangDetailActivity, the works pictures in GongZhangZuoPinActivity, the
 * ZhuangxiuOrderActivity booking form, and MyZhuangxiuOrderListActivity. Screens are chained by
 * taking each intent started on a shadow and building the next activity from it, as openCompany
 * does for the detail screen. The local waitFor idles the main looper between polls so posted
 * callbacks run, and two tests bind a new item into an already used row to check that old pictures
 * and captions are cleared. Stored bookings are read back through Community_Json.
 */
package com.landatix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.landatix.ehomeland.R;
import com.landatix.ui.json.Community_Json;
import com.landatix.utils.Preference;

import entity.GongTouMessage;
import entity.GongZHangDetailsData;
import entity.PicData;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ZhuangXiuTest {

	@BeforeClass
	public static void startServer() throws Exception {
		server.EHomeServer.start();
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		// Up to 100 rounds: each one idles the main looper so queued messages run, then sleeps 50
		// ms so background work can go on, about five seconds in all; the final assert fails if
		// the condition is still false.
		for (int i = 0; i < 100 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(condition.call());
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Opens the companies list and taps the row at position, returning the detail screen's intent. */
	static Intent openCompany(int position) throws Exception {
		// A fresh list activity is built on every call, and exactly two rows must arrive; the
		// return value is the intent that the row tap started, taken off the shadow's queue.
		ZhuangXiuListActivity list = Robolectric.buildActivity(ZhuangXiuListActivity.class).setup().get();
		final ListView lv = (ListView) list.findViewById(R.id.gongcheng_listview);
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
		shadowOf(lv).performItemClick(position);
		return shadowOf(list).getNextStartedActivity();
	}

	@Test
	public void companiesListShowsRowsAndOpensTheCompany() throws Exception {
		ZhuangXiuListActivity list = Robolectric.buildActivity(ZhuangXiuListActivity.class).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.gongcheng_listview);
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
		// The first row is rendered without a convertView; score, years and count are checked as
		// shown, with "分" and "年" appended to the first two.
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("安居装饰", text(row, R.id.gongzhang_name));
		assertEquals("4.5分", text(row, R.id.gongzhang_score));
		assertEquals("8年", text(row, R.id.gongzhang_years));
		assertEquals("12", text(row, R.id.gongzhang_yuyuecount));
		assertEquals("十年家装，全包半包均可", text(row, R.id.gongzhang_prefer));
		ImageView head = (ImageView) row.findViewById(R.id.gongzhang_img);
		// The head picture is loaded after the row is bound, so the drawable is waited for instead
		// of being read at once.
		waitFor(() -> head.getDrawable() != null);

		// The row at position 1 carries company_id "2" and a serialized GongTouMessage that the
		// detail screen receives.
		shadowOf(lv).performItemClick(1);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(GongzhangDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("company_id"));
		assertEquals("匠心工长", ((GongTouMessage) next.getSerializableExtra("gongtouInfo")).getName());
	}

	@Test
	public void companyDetailShowsWorksWhichOpenTheirPicturesAndBooking() throws Exception {
		// Position 0 opens the company whose booking intent later carries company_id "1".
		GongzhangDetailActivity detail = Robolectric.buildActivity(GongzhangDetailActivity.class, openCompany(0))
				.setup().get();
		assertEquals("安居装饰", text(detail.getWindow().getDecorView(), R.id.zhuangxiu_xiangqing_tv));
		assertEquals("十年家装，全包半包均可", text(detail.getWindow().getDecorView(), R.id.gongzhang_message));
		ListView lv = (ListView) detail.findViewById(R.id.gongzhang_xiangqing_lv);
		// The works list is filled by a reply, and this company is expected to have two works.
		waitFor(() -> lv.getAdapter().getCount() == 2);
		assertEquals("阳光花园三室一厅", text(lv.getAdapter().getView(0, null, lv), R.id.gongzhang_details_itemname));

		shadowOf(lv).performItemClick(0);
		Intent works = shadowOf(detail).getNextStartedActivity();
		// The pictures list is checked without a wait, so its two items must already be in place
		// after setup and cannot depend on a later reply.
		GongZhangZuoPinActivity pictures = Robolectric.buildActivity(GongZhangZuoPinActivity.class, works).setup()
				.get();
		assertEquals("阳光花园三室一厅", text(pictures.getWindow().getDecorView(), R.id.gongzhang_zuopin_title));
		ListView pics = (ListView) pictures.findViewById(R.id.gongzhang_zuopin_lv);
		assertEquals(2, pics.getAdapter().getCount());
		View picture = pics.getAdapter().getView(1, null, pics);
		assertEquals("卧室", text(picture, R.id.gongzhang_zuopin_content));
		ImageView image = (ImageView) picture.findViewById(R.id.gongzhang_iv_logo);
		waitFor(() -> image.getDrawable() != null);

		detail.findViewById(R.id.yuyue_textview).performClick();
		// The booking intent takes the same company_id and GongTouMessage that the detail screen
		// was opened with.
		Intent booking = shadowOf(detail).getNextStartedActivity();
		assertEquals(ZhuangxiuOrderActivity.class.getName(), booking.getComponent().getClassName());
		assertEquals("1", booking.getStringExtra("company_id"));
		assertEquals("安居装饰", ((GongTouMessage) booking.getSerializableExtra("gongtouInfo")).getName());
	}

	@Test
	public void recycledWorkRowOfAWorkWithoutPicturesShowsNone() throws Exception {
		GongzhangDetailActivity first = Robolectric.buildActivity(GongzhangDetailActivity.class, openCompany(0))
				.setup().get();
		ListView works = (ListView) first.findViewById(R.id.gongzhang_xiangqing_lv);
		waitFor(() -> works.getAdapter().getCount() == 2);
		// The first company's first work row is rendered and its picture waited for, so this view
		// holds a loaded drawable before it is reused.
		View row = works.getAdapter().getView(0, null, works);
		ImageView image = (ImageView) row.findViewById(R.id.gongzhang_details_iv);
		waitFor(() -> image.getDrawable() != null);
		GongzhangDetailActivity second = Robolectric.buildActivity(GongzhangDetailActivity.class, openCompany(1))
				.setup().get();
		ListView other = (ListView) second.findViewById(R.id.gongzhang_xiangqing_lv);
		waitFor(() -> other.getAdapter().getCount() == 1);
		// The second company has a single work; binding it into the first company's row must
		// replace the title and clear the drawable, so no picture from the old item is left
		// behind.
		other.getAdapter().getView(0, row, other);
		assertEquals("老房水电改造", text(row, R.id.gongzhang_details_itemname));
		assertNull(image.getDrawable());
	}

	@Test
	public void recycledPictureRowOfAPictureWithoutUrlAndCaptionShowsNone() throws Exception {
		// The pictures screen is fed a GongZHangDetailsData in the "info" extra instead of a
		// reply: the first picture has an address and a caption, the second has an empty address
		// and an empty caption.
		GongZHangDetailsData info = new GongZHangDetailsData();
		info.goods_name = "阳光花园三室一厅";
		info.pic_list = new ArrayList<PicData>();
		for (String url : new String[] { "http://203.0.113.10:8880/xuni/ImagesUpload/upload/renovation_work1.png", "" }) {
			PicData picture = new PicData();
			picture.picUrl = url;
			picture.picdesc = url.isEmpty() ? "" : "客厅";
			info.pic_list.add(picture);
		}
		GongZhangZuoPinActivity pictures = Robolectric
				.buildActivity(GongZhangZuoPinActivity.class, new Intent().putExtra("info", info)).setup().get();
		ListView pics = (ListView) pictures.findViewById(R.id.gongzhang_zuopin_lv);
		View row = pics.getAdapter().getView(0, null, pics);
		ImageView image = (ImageView) row.findViewById(R.id.gongzhang_iv_logo);
		waitFor(() -> image.getDrawable() != null);
		// Item 1 is bound into item 0's view after item 0's image has loaded, so both the caption
		// and the drawable must be cleared.
		pics.getAdapter().getView(1, row, pics);
		assertEquals("", text(row, R.id.gongzhang_zuopin_content));
		assertNull(image.getDrawable());
	}

	@Test
	public void bookingNeedsNameAndPhoneThenIsStoredAndTheDialogClosesTheForm() throws Exception {
		// The userid preference decides whose bookings getzhuangxiulist returns at the end.
		Preference.SetPreference(RuntimeEnvironment.getApplication(), "userid", "zx-booker");
		GongzhangDetailActivity detail = Robolectric.buildActivity(GongzhangDetailActivity.class, openCompany(1))
				.setup().get();
		detail.findViewById(R.id.yuyue_textview).performClick();
		Activity form = Robolectric
				.buildActivity(ZhuangxiuOrderActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		View submit = form.findViewById(R.id.zhuangxiu_yuyue_submit);
		((EditText) form.findViewById(R.id.zhuangxiu_yuyue_name)).setText("王芳");
		// With only the name filled, submit must refuse with a toast and show no dialog at all.
		submit.performClick();
		assertEquals("姓名和电话不能为空！", ShadowToast.getTextOfLatestToast());
		assertEquals(null, ShadowDialog.getLatestDialog());

		((EditText) form.findViewById(R.id.zhuangxiu_yuyue_phone)).setText("13800000001");
		((EditText) form.findViewById(R.id.zhuangxiu_yuyue_huxing)).setText("两室一厅");
		((EditText) form.findViewById(R.id.zhuangxiu_yuyue_leixing)).setText("半包");
		// With phone, house type and package filled as well, the submit goes to the server, and
		// the confirmation dialog appears only after the reply.
		submit.performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("预约成功，我们会在12小时内给您回复！", text(dialog.getWindow().getDecorView(), R.id.my_dialog_message));
		// The dialog's negative button both closes the dialog and finishes the form.
		dialog.findViewById(R.id.my_dialog_negative).performClick();
		assertTrue(!dialog.isShowing() && form.isFinishing());

		String stored = Community_Json.getzhuangxiulist("zx-booker");
		// The stored booking must hold the booker's name, the name "匠心工长" of the company at
		// position 1, and the house type typed in.
		assertTrue(stored, stored.contains("王芳") && stored.contains("匠心工长") && stored.contains("两室一厅"));
	}

	@Test
	public void myOrdersListsThisUsersBookingsOrShowsTheEmptyState() throws Exception {
		// A user with no bookings gets the empty text shown, the list hidden and no toast.
		Preference.SetPreference(RuntimeEnvironment.getApplication(), "userid", "zx-nobody");
		Activity empty = Robolectric.buildActivity(MyZhuangxiuOrderListActivity.class).setup().get();
		View none = empty.findViewById(R.id.nozhuangxiuorder_text);
		waitFor(() -> none.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, empty.findViewById(R.id.zhuangxiuorder_listview).getVisibility());
		assertEquals(null, ShadowToast.getTextOfLatestToast());

		// The booking is created straight through Community_Json before the list opens, so the
		// list has exactly one row for "zx-owner"; its note joins house type and package with
		// three spaces.
		Community_Json.creatzhuangxiuorder("zx-owner", "李雷", "全包", "三室一厅", "2", "匠心工长", "13900000002",
				"2026-01-05 10:20", "10万");
		Preference.SetPreference(RuntimeEnvironment.getApplication(), "userid", "zx-owner");
		Activity mine = Robolectric.buildActivity(MyZhuangxiuOrderListActivity.class).setup().get();
		ListView lv = (ListView) mine.findViewById(R.id.zhuangxiuorder_listview);
		waitFor(() -> lv.getAdapter() != null);
		assertEquals(1, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("李雷", text(row, R.id.zxorder_moban_name));
		assertEquals("匠心工长", text(row, R.id.zxorder_moban_gongzhang));
		assertEquals("三室一厅   全包", text(row, R.id.zxorder_moban_beizhu));
		assertEquals("2026-01-05 10:20", text(row, R.id.zxorder_moban_time));
		assertEquals(View.GONE, mine.findViewById(R.id.nozhuangxiuorder_text).getVisibility());
	}
}
