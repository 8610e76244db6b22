/*
 * Drives WuYeBaoXiuActivity under Robolectric against the server from server.EHomeServer.start(),
 * with each test building the activity from an intent that carries room, rmid, custid and
 * estateid. The helpers fill the form, confirm the date and time pickers, and read rows from the
 * record pages. Tests then check toasts, dialogs, the last entry stored under propertyRepairs in
 * server.Data, and the rows of Fragment4 or Fragment3. The order of calls matters: start comes
 * first, fill and pickDateAndTime come before the wybx_ok click, and records expects its page to
 * have been opened by a click.
 */
package com.landatix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.landatix.ehomeland.R;
import com.landatix.ui.fragment.Fragment3;
import com.landatix.ui.fragment.Fragment4;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WuYeBaoXiuActivityTest {
	@BeforeClass
	public static void server() throws Exception {
		server.EHomeServer.start();
	}

	/**
	 * setup() takes the activity through create, start and resume before any view is touched; the
	 * room text and estateid "E01" are the same for every test, and only rmid and custid change.
	 */
	private static WuYeBaoXiuActivity start(String rmid, String custid) {
		Intent intent = new Intent().putExtra("room", "阳光小区1号楼1单元102").putExtra("rmid", rmid)
				.putExtra("custid", custid).putExtra("estateid", "E01");
		return Robolectric.buildActivity(WuYeBaoXiuActivity.class, intent).setup().get();
	}

	private static void fill(WuYeBaoXiuActivity a) {
		((EditText) a.findViewById(R.id.wybx_address_et)).setText("1号楼1单元102");
		((EditText) a.findViewById(R.id.wybx_person_et)).setText("李四");
		((EditText) a.findViewById(R.id.wybx_lianxiren_et)).setText("李四");
		((EditText) a.findViewById(R.id.wybx_phone_et)).setText("13000000001");
		((EditText) a.findViewById(R.id.wybx_content_et)).setText("厨房水管漏水");
	}

	/**
	 * Each picker is opened by clicking its field and confirmed with BUTTON_POSITIVE, so the
	 * fields get whatever date and time the pickers open on; callers read the field text back
	 * instead of expecting fixed values, and each cast needs that click to have opened that dialog
	 * type.
	 */
	private static void pickDateAndTime(WuYeBaoXiuActivity a) {
		a.findViewById(R.id.wybx_data_et).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.onClick(date, DialogInterface.BUTTON_POSITIVE);
		a.findViewById(R.id.wybx_time1_et).performClick();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.onClick(time, DialogInterface.BUTTON_POSITIVE);
	}

	/**
	 * The list rows come from a server reply, so the condition handed to Steps.waitFor needs an
	 * adapter with at least one row; the fragment is looked up by its exact class after the
	 * caller's click has shown it.
	 */
	private static ListView records(WuYeBaoXiuActivity a, Class<?> page) throws Exception {
		final ListView lv = (ListView) fragment(a, page).getView().findViewById(R.id.baoxiu_record_lv);
		Steps.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
		return lv;
	}

	/** The activity's fragment of exactly this class. */
	private static Fragment fragment(FragmentActivity activity, Class<?> type) {
		// The classes are compared with ==, so a subclass of type never matches; the first match
		// in the manager's order is returned, and null when there is none.
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (f.getClass() == type) {
				return f;
			}
		}
		return null;
	}

	private static String row(ListView lv, int id) {
		// Only position 0 is rendered, with no convertView, so this reads the first item straight
		// from the adapter, whatever the ListView currently has laid out.
		return ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(id)).getText().toString();
	}

	@Test
	public void submittedRequestIsStoredAndListed() throws Exception {
		final WuYeBaoXiuActivity a = start("R102", "C002");
		final Spinner rooms = (Spinner) a.findViewById(R.id.wybx_roomnumber_et);
		// The rooms spinner is filled after a reply, so its selected view can only be read once
		// the adapter holds at least one entry.
		Steps.waitFor(() -> rooms.getAdapter() != null && rooms.getAdapter().getCount() > 0);
		assertEquals("1号楼1单元102", ((TextView) rooms.getSelectedView()).getText().toString());
		((Spinner) a.findViewById(R.id.wybx_bxclass_et)).setSelection(1);
		fill(a);
		pickDateAndTime(a);
		String preTime = ((EditText) a.findViewById(R.id.wybx_data_et)).getText() + " "
				+ ((EditText) a.findViewById(R.id.wybx_time1_et)).getText();

		// By this point the spinner type is set to position 1 and all text, date and time fields
		// are filled; the condition passed to the wait is the exact success toast text.
		a.findViewById(R.id.wybx_ok).performClick();
		Steps.waitFor(() -> "报修提交成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("报修提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The shared server keeps earlier entries, so the newest repair is the last one; RmID and
		// RepairPosition both carry the intent's rmid "R102", spinner position 1 is stored as
		// CategorySN "2", and PreTime is the date text and time text joined by one space, as built
		// into preTime.
		JSONArray stored = server.Data.list("propertyRepairs");
		JSONObject repair = stored.getJSONObject(stored.length() - 1);
		assertEquals("R102", repair.getString("RmID"));
		assertEquals("R102", repair.getString("RepairPosition"));
		assertEquals("2", repair.getString("CategorySN"));
		assertEquals(preTime, repair.getString("PreTime"));
		assertEquals("C002", repair.getString("CustId"));

		// This click shows Fragment4, whose first row must show "门窗维修" for spinner position 1 and
		// the content text that fill typed.
		a.findViewById(R.id.baoxiujilu_container).performClick();
		ListView lv = records(a, Fragment4.class);
		assertEquals("门窗维修", row(lv, R.id.baoxiu_record_type));
		assertEquals("厨房水管漏水", row(lv, R.id.baoxiu_record_content));
	}

	@Test
	public void failedSubmitGivesTheMessage() throws Exception {
		WuYeBaoXiuActivity a = start("R102", "C002");
		final Spinner rooms = (Spinner) a.findViewById(R.id.wybx_roomnumber_et);
		Steps.waitFor(() -> rooms.getAdapter() != null && rooms.getAdapter().getCount() > 0);
		fill(a);
		pickDateAndTime(a);
		// The old port is put back in finally, so a wait that fails still leaves later tests with
		// the working setting.
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1"); // the server can't be reached
		try {
			a.findViewById(R.id.wybx_ok).performClick();
			// Any toast at all ends this wait; the exact failure text is checked only after the
			// port is restored.
			Steps.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		assertEquals("报修提交失败,请稍后重试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void acceptancePageListsTheDoneRepairs() throws Exception {
		WuYeBaoXiuActivity a = start("R101", "C001");
		a.findViewById(R.id.fuwuyanshou_container).performClick();
		ListView lv = records(a, Fragment3.class);
		// A count of exactly 1 fixes how many records Fragment3 shows for rmid R101 and custid
		// C001 in the server's data.
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("阳台窗户关不严", row(lv, R.id.baoxiu_record_content));
	}

	@Test
	public void aRoomThePropertySystemDoesNotListKeepsTheChosenType() throws Exception {
		WuYeBaoXiuActivity a = start("R999", "C999");
		final Spinner types = (Spinner) a.findViewById(R.id.wybx_bxclass_et);
		// Position 1 can only be selected once the types spinner holds more than one entry.
		Steps.waitFor(() -> types.getAdapter() != null && types.getAdapter().getCount() > 1);
		types.setSelection(1);
		final int[] rounds = { 0 };
		// The one-element array lets the lambda keep a count; the condition first turns true on
		// its eleventh call, so the wait serves only to let rounds pass in which a late reply
		// could change the selection before the position is checked.
		Steps.waitFor(() -> ++rounds[0] > 10);
		assertEquals(1, types.getSelectedItemPosition());
	}
}
