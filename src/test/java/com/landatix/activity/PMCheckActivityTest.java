/*
 * Checks the air-quality lookup screen. A known city name is typed and searched, the test waits
 * for the data panel to show, and the figures are compared. An unknown city must then hide the
 * panel again and raise the failure toast.
 */
package com.landatix.activity;

import static com.landatix.activity.Waits.text;
import static com.landatix.activity.Waits.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.landatix.ehomeland.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PMCheckActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		// Starts the server once for the class, before the screen sends its city query.
		server.EHomeServer.start();
	}

	@Test
	public void cityFiguresAreShownAndAnUnknownCityFails() throws Exception {
		PMCheckActivity activity = Robolectric.buildActivity(PMCheckActivity.class).setup().get();
		View root = activity.getWindow().getDecorView();
		// The data panel's visibility is the signal that a query has finished, so the test waits
		// on it instead of on the text.
		View data = activity.findViewById(R.id.pmdata_layout);
		((EditText) activity.findViewById(R.id.city_button)).setText("北京");
		activity.findViewById(R.id.search_pm_button).performClick();
		waitFor(() -> data.getVisibility() == View.VISIBLE);
		assertEquals("北京", text(root, R.id.pmchengshi));
		assertEquals("86", text(root, R.id.pmaqi));
		assertEquals("63", text(root, R.id.pmnongdu));
		assertEquals("良", text(root, R.id.kongqizhiliang));
		// The national ranking appears as position/total in a single field.
		assertEquals("3/4", text(root, R.id.guoneipaiming));

		((EditText) activity.findViewById(R.id.city_button)).setText("火星");
		activity.findViewById(R.id.search_pm_button).performClick();
		// A city the server does not know hides the panel that the previous query had made
		// visible.
		waitFor(() -> data.getVisibility() == View.GONE);
		assertEquals("查询失败，请稍后重试!", ShadowToast.getTextOfLatestToast());
	}
}
