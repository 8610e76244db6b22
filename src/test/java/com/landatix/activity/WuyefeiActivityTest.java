/*
 * Drives WuyefeiActivity, whose start helper writes the fee type into the "feiyongleibie"
 * preference before building the activity with a room, rmid "R101", custid, estateid and classify,
 * so that the value is already stored when setup runs. Tests move between the activity's pages by
 * clicking jiaofeijilu_textview and yujiaofei_textview, and read the fee standard, the first
 * payment record and the amount-due text. The last test reads JiaofeijiluFragment's private
 * handler by reflection so that it can leave the records page while that page's reply is still
 * queued.
 */
package com.landatix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.landatix.ehomeland.R;
import com.landatix.ui.fragment.JiaofeijiluFragment;
import com.landatix.utils.Preference;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WuyefeiActivityTest {
	@BeforeClass
	public static void server() throws Exception {
		server.EHomeServer.start();
	}

	private static WuyefeiActivity start(String custid, String classify, String feeType) {
		// The preference must be written before buildActivity; the tests pass "3" with classify
		// "wuye" and "5" with classify "qunuan".
		Preference.SetPreference(RuntimeEnvironment.getApplication(), "feiyongleibie", feeType);
		Intent intent = new Intent().putExtra("room", "阳光小区1号楼1单元101").putExtra("rmid", "R101")
				.putExtra("custid", custid).putExtra("estateid", "E01").putExtra("classify", classify);
		return Robolectric.buildActivity(WuyefeiActivity.class, intent).setup().get();
	}

	@Test
	public void feeStandardRecordsAndAmountDue() throws Exception {
		final WuyefeiActivity a = start("C001", "wuye", "3");
		final TextView standard = (TextView) a.findViewById(R.id.shoufeibiaozhun_text);
		// The standard text starts out empty and is set only after the server replies, so a
		// non-empty length marks that the reply has arrived.
		Steps.waitFor(() -> standard.getText().length() > 0);
		assertEquals("2.5元/平方米·月", standard.getText().toString());

		a.findViewById(R.id.jiaofeijilu_textview).performClick();
		// The records list exists only once its page fragment is attached, so the view is checked
		// for null before its adapter is read.
		Steps.waitFor(() -> a.findViewById(R.id.jiaofeijilu_listview) != null
				&& ((ListView) a.findViewById(R.id.jiaofeijilu_listview)).getAdapter() != null);
		ListView records = (ListView) a.findViewById(R.id.jiaofeijilu_listview);
		// Position 0 is rendered without a convertView to read the first record's number "No001"
		// and amount "1200元".
		View row = records.getAdapter().getView(0, null, records);
		assertEquals("No001", ((TextView) row.findViewById(R.id.jiaofeijilu_no)).getText().toString());
		assertEquals("1200元", ((TextView) row.findViewById(R.id.jiaofeijilu_money)).getText().toString());

		a.findViewById(R.id.yujiaofei_textview).performClick();
		Steps.waitFor(() -> a.findViewById(R.id.yingjiaofei_text) != null
				&& ((TextView) a.findViewById(R.id.yingjiaofei_text)).getText().length() > 0);
		assertEquals("2016年物业费：1200元", ((TextView) a.findViewById(R.id.yingjiaofei_text)).getText().toString());
	}

	@Test
	public void noStandardOnRecordShowsTheClassifysOwn() throws Exception {
		final WuyefeiActivity a = start("C002", "qunuan", "5");
		// For custid "C002" with classify "qunuan" and fee type "5", the qunuan layout becomes
		// visible while the wuye layout and the standard text are both GONE.
		Steps.waitFor(() -> a.findViewById(R.id.qunuan_shoufeibiaozhun_layout).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, a.findViewById(R.id.qunuan_shoufeibiaozhun_layout).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.wuye_shoufeibiaozhun_layout).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.shoufeibiaozhun_text).getVisibility());
	}

	@Test
	public void leavingTheRecordsBeforeTheirReplyShowsNoMessageOfThem() throws Exception {
		final WuyefeiActivity a = start("C002", "wuye", "3");
		a.findViewById(R.id.jiaofeijilu_textview).performClick();
		// Running pending transactions now attaches the records fragment, so findFragmentById on
		// wuyefragmentlinear returns it before the handler is read.
		a.getSupportFragmentManager().executePendingTransactions();
		// The records page is left once its reply waits in the queue, before the looper hands it on.
		Field handler = JiaofeijiluFragment.class.getDeclaredField("handler");
		handler.setAccessible(true);
		Handler records = (Handler) handler.get(a.getSupportFragmentManager().findFragmentById(R.id.wuyefragmentlinear));
		// Up to 100 rounds of 50 ms, about five seconds, until a message with what 0 sits in the
		// handler's queue; this loop never idles the main looper, so the message waits rather than
		// being handled.
		for (int i = 0; i < 100 && !records.hasMessages(0); i++) {
			Thread.sleep(50);
		}
		assertTrue(records.hasMessages(0));
		// The page is switched while that message is still pending, and the amount page must then
		// show "暂无应缴费用！" for C002.
		a.findViewById(R.id.yujiaofei_textview).performClick();
		a.getSupportFragmentManager().executePendingTransactions();
		Steps.waitFor(() -> a.findViewById(R.id.yingjiaofei_text) != null
				&& ((TextView) a.findViewById(R.id.yingjiaofei_text)).getText().length() > 0);
		assertEquals("暂无应缴费用！", ((TextView) a.findViewById(R.id.yingjiaofei_text)).getText().toString());
		// A null latest toast means no toast at all was shown during this test, including by the
		// records reply that was left queued.
		assertEquals(null, ShadowToast.getTextOfLatestToast());
	}
}
