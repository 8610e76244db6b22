/*
 * Checks the parking screens. The review screen is driven by the isvalidate extra: 1 shows the
 * in-review text, and 3 shows the rejected panel with call and resubmit actions. Applications and
 * bookings are made under a userid preference and checked either in the server's
 * propertyCarApplications list or in the booking list screen. A user with no bookings must see the
 * empty view.
 */
package com.landatix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.landatix.ehomeland.R;
import com.landatix.utils.Preference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ParkingTest {
	@BeforeClass
	public static void server() throws Exception {
		// Starts the server once before any test, because the application, booking and order
		// screens all talk to it.
		server.EHomeServer.start();
	}

	/**
	 * Builds the review screen in the state given by isvalidate.
	 */
	private static InforExamActivity exam(int isvalidate) {
		return Robolectric.buildActivity(InforExamActivity.class, new Intent().putExtra("isvalidate", isvalidate))
				.setup().get();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void inReviewAndNotPassed() {
		InforExamActivity a = exam(1);
		// With isvalidate 1, only the in-review text shows.
		assertEquals(View.VISIBLE, a.findViewById(R.id.shenhezhong_text).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.weitongguo_layout).getVisibility());

		a = exam(3);
		// With isvalidate 3, the rejected panel replaces the in-review text.
		assertEquals(View.GONE, a.findViewById(R.id.shenhezhong_text).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.weitongguo_layout).getVisibility());
		a.findViewById(R.id.wuye_tel1).performClick();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The phone button places a call through ACTION_CALL with a tel: URI, not ACTION_DIAL.
		assertEquals("tel:81287386", call.getDataString());
		a.findViewById(R.id.re_submit).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(TingCheActivity.class.getName(), next.getComponent().getClassName());
		// Resubmitting reopens the application form with isvalidate 0 and finishes the review
		// screen.
		assertEquals(0, next.getIntExtra("isvalidate", -1));
		assertTrue(a.isFinishing());
	}

	@Test
	public void applicationIsStoredForReview() throws Exception {
		Preference.SetPreference(RuntimeEnvironment.getApplication(), "userid", "u-park");
		final TingCheActivity a = Robolectric.buildActivity(TingCheActivity.class,
				new Intent().putExtra("isvalidate", 0)).setup().get();
		a.findViewById(R.id.tingche_submit).performClick();
		// Submitting the empty form is refused with a toast.
		assertEquals("请完善信息！", ShadowToast.getTextOfLatestToast());
		type(a, R.id.tingche_name, "王五");
		type(a, R.id.tingche_phone, "13000000002");
		type(a, R.id.tingche_plate, "京B54321");
		a.findViewById(R.id.tingche_submit).performClick();
		// The screen finishes only after the submit succeeds, so finishing is the signal to check
		// the toast.
		Steps.waitFor(() -> a.isFinishing());
		assertEquals("提交成功，请等待审核！", ShadowToast.getTextOfLatestToast());
		JSONArray applications = server.Data.list("propertyCarApplications");
		// The last entry in propertyCarApplications is taken as this test's application, because
		// new ones are appended.
		JSONObject application = applications.getJSONObject(applications.length() - 1);
		assertEquals("u-park", application.getString("user_id"));
		assertEquals("京B54321", application.getString("plate"));
		// A stored application starts with isvalidated 1, the same value that shows the in-review
		// state above.
		assertEquals(1, application.getInt("isvalidated"));
	}

	@Test
	public void bookedSpaceShowsInTheOrders() throws Exception {
		Preference.SetPreference(RuntimeEnvironment.getApplication(), "userid", "u-order");
		final ZuShouCheWeiTwoActivity two = Robolectric.buildActivity(ZuShouCheWeiTwoActivity.class).setup().get();
		// The plate and month count are all the booking form is given; the screen supplies the
		// rest.
		type(two, R.id.zscw_plate, "京A12345");
		type(two, R.id.zscw_months, "12");
		two.findViewById(R.id.zscw_submit).performClick();
		// Finishing marks that the booking went through, and only then is the success toast
		// checked.
		Steps.waitFor(() -> two.isFinishing());
		assertEquals("预定成功！", ShadowToast.getTextOfLatestToast());

		CheWeiOrderActivity a = Robolectric.buildActivity(CheWeiOrderActivity.class).setup().get();
		final ListView lv = (ListView) a.findViewById(R.id.carorder_listview);
		Steps.waitFor(() -> lv.getAdapter() != null);
		assertEquals(1, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("京A12345", ((TextView) row.findViewById(R.id.carorder_chepai)).getText().toString());
		// The 12-month booking is listed with a payment of 1800元.
		assertEquals("1800元", ((TextView) row.findViewById(R.id.carorder_fukuan)).getText().toString());
		// The term is shown as two yyyy-MM-dd dates joined by 至, with no fixed dates because they
		// depend on when the test runs.
		assertTrue(((TextView) row.findViewById(R.id.carorder_qixian)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d至\\d{4}-\\d\\d-\\d\\d"));
		assertEquals(View.GONE, a.findViewById(R.id.nocarorder_text).getVisibility());
	}

	@Test
	public void noOrdersShowsTheEmptyView() throws Exception {
		Preference.SetPreference(RuntimeEnvironment.getApplication(), "userid", "u-none");
		final CheWeiOrderActivity a = Robolectric.buildActivity(CheWeiOrderActivity.class).setup().get();
		// The empty view appears only after the screen's load returns nothing, so the test polls
		// for it.
		Steps.waitFor(() -> a.findViewById(R.id.nocarorder_text).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, a.findViewById(R.id.nocarorder_text).getVisibility());
	}
}
