/*
 * Checks the screen that lists a user's verified rooms. A room record is stored on the test server
 * under a user id, and that id is saved as the current user before the screen is built. The test
 * waits for the list, compares the row's name and room text, and then inspects the intent the add
 * button produces.
 */
package com.landatix.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.landatix.ehomeland.R;
import com.landatix.ui.json.Community_Json;
import com.landatix.utils.Preference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyRenZhengActivityTest {
	@BeforeClass
	public static void server() throws Exception {
		// Runs once before any test in the class, so the screen's requests and the Community_Json
		// call have a running server to reach.
		server.EHomeServer.start();
	}

	@Test
	public void listsTheVerifiedRoomsAndAddsOne() throws Exception {
		Community_Json.insertyanzheng("u-rooms", "R102", "C002", "李四", "阳光小区1号楼1单元102", "E01");
		// The screen looks up rooms for whatever userid preference is saved, so this must be set
		// before setup() builds the activity.
		Preference.SetPreference(RuntimeEnvironment.getApplication(), "userid", "u-rooms");
		MyRenZhengActivity a = Robolectric.buildActivity(MyRenZhengActivity.class).setup().get();
		final ListView lv = (ListView) a.findViewById(R.id.renzhenginfo_listview11);
		// Polls until the list has an adapter, because calling getCount() on a null adapter would
		// throw.
		Steps.waitFor(() -> lv.getAdapter() != null);
		assertEquals(1, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("李四", ((TextView) row.findViewById(R.id.renzheng_item_name)).getText().toString());
		assertEquals("阳光小区1号楼1单元102", ((TextView) row.findViewById(R.id.renzheng_item_room)).getText().toString());

		a.findViewById(R.id.add_new_renzheng).performClick();
		// getNextStartedActivity only returns the recorded intent, so YeZhuRenZhengActivity itself
		// is never built here.
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(YeZhuRenZhengActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("renzhengmanage", next.getStringExtra("towards"));
	}
}
