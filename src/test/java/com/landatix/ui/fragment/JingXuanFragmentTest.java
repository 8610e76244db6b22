/*
 * Hosts the news list fragment in a bare FragmentActivity against the local server and checks the
 * two rows it loads. It then follows a tap on the first row into MessageDetailsActivity and checks
 * that screen's title and two comments.
 */
package com.landatix.ui.fragment;

import static com.landatix.activity.Waits.text;
import static com.landatix.activity.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.landatix.activity.MessageDetailsActivity;
import com.landatix.ehomeland.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JingXuanFragmentTest {

	@BeforeClass
	public static void startServer() throws Exception {
		// Started once for the whole class, before any test, so the fragment's requests get
		// answers.
		server.EHomeServer.start();
	}

	@Test
	public void newsAreListedAndARowOpensTheItemWithItsComments() throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		JingXuanFragment fragment = new JingXuanFragment();
		// commitNow attaches the fragment synchronously, so getView() on the next line already
		// returns its layout.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		ListView lv = (ListView) fragment.getView().findViewById(R.id.home_lv);
		waitFor(() -> lv.getAdapter().getCount() == 2);
		// Rows are inflated straight from the adapter with no convertView, so the check does not
		// depend on the ListView having laid out its children.
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("小区春季绿化开始", text(row, R.id.msg_tv_title));
		assertEquals("本周起物业将为小区补种树木和草坪。", text(row, R.id.msg_tv_content).trim());
		assertEquals("2015-07-01 15:00:00", text(lv.getAdapter().getView(1, null, lv), R.id.zixun_time_tv));

		shadowOf(lv).performItemClick(0);
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(MessageDetailsActivity.class.getName(), intent.getComponent().getClassName());
		// The details screen is built from the captured intent, so it receives the extras the
		// fragment chose for row 0.
		Activity details = Robolectric.buildActivity(MessageDetailsActivity.class, intent).setup().get();
		ListView comments = (ListView) details.findViewById(R.id.msg_details_lv);
		waitFor(() -> comments.getAdapter().getCount() == 2);
		assertEquals("小区春季绿化开始", text(details.getWindow().getDecorView(), R.id.msg_details_title));
		View comment = comments.getAdapter().getView(1, null, comments);
		assertEquals("李四", text(comment, R.id.details_source_tv));
		assertEquals("希望多种些花", text(comment, R.id.commuti_details_content));
	}
}
