/*
 * Checks the notice list screen in three modes: the default community, a community chosen through
 * the homenameid preference, and activities mode set by the isHuoDong extra. Each case builds the
 * screen, waits for rows, requires exactly one, and inflates it with getView to read its text
 * fields. One test hands an old row back to getView as the recycled view to check that stale text
 * does not carry over.
 */
package com.landatix.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.landatix.ehomeland.R;
import com.landatix.utils.Preference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {
	@BeforeClass
	public static void server() throws Exception {
		server.EHomeServer.start();
	}

	/**
	 * Builds the screen from the given intent, polls until any row arrives, fails unless there is
	 * exactly one, and returns that row inflated fresh with a null convert view.
	 */
	private static View firstRow(Intent intent) throws Exception {
		NoticeActivity a = Robolectric.buildActivity(NoticeActivity.class, intent).setup().get();
		final ListView lv = (ListView) a.findViewById(R.id.gonggao_lv);
		Steps.waitFor(() -> lv.getAdapter().getCount() > 0);
		assertEquals(1, lv.getAdapter().getCount());
		return lv.getAdapter().getView(0, null, lv);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void defaultCommunityNoticesSplitTheDateStamp() throws Exception {
		View row = firstRow(new Intent());
		assertEquals("停水通知", text(row, R.id.gonggao_title));
		assertEquals("因管道检修，本周六8:00至12:00停水，请提前储水。", text(row, R.id.gonggao_content));
		// The same notice stamp appears twice: as a Chinese-format day in gonggao_time_wei and as
		// the full date-time in gonggao_time_tv.
		assertEquals("2015年07月02日", text(row, R.id.gonggao_time_wei));
		assertEquals("2015-07-02 10:00:00", text(row, R.id.gonggao_time_tv));
	}

	@Test
	public void chosenCommunityNoticesShowTheUpdateDate() throws Exception {
		// Choosing community 1002 before the screen is built switches the list to that community's
		// notices, which carry an update date instead.
		Preference.SetPreference(RuntimeEnvironment.getApplication(), "homenameid", "1002");
		View row = firstRow(new Intent());
		assertEquals("电梯年检", text(row, R.id.gonggao_title));
		assertEquals("2015-07-06 15:30:00", text(row, R.id.gonggao_time_tv));
	}

	@Test
	public void recycledRowOfANoticeWithoutStampShowsNoStamp() throws Exception {
		// This row is built for the stamped default notice and is later passed as the recycled
		// view for a 1002 notice that has no stamp.
		View stamped = firstRow(new Intent());
		Preference.SetPreference(RuntimeEnvironment.getApplication(), "homenameid", "1002");
		NoticeActivity a = Robolectric.buildActivity(NoticeActivity.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.gonggao_lv);
		Steps.waitFor(() -> lv.getAdapter().getCount() > 0);
		View row = lv.getAdapter().getView(0, stamped, lv);
		assertEquals("2号楼电梯周一年检，暂停使用半天。", text(row, R.id.gonggao_content));
		// An empty gonggao_time_wei shows that the adapter cleared the recycled view's 2015年07月02日
		// rather than leaving it in place.
		assertEquals("", text(row, R.id.gonggao_time_wei));
	}

	@Test
	public void activitiesMode() throws Exception {
		// With isHuoDong true, the same screen lists activities instead of notices.
		View row = firstRow(new Intent().putExtra("isHuoDong", true));
		assertEquals("夏日亲子运动会", text(row, R.id.gonggao_title));
	}
}
