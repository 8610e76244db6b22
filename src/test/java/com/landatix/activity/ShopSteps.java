package com.landatix.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.landatix.ehomeland.R;
import com.landatix.sample.SPFUtil;
import com.landatix.utils.Preference;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the shop, cart and order tests share: the server, a logged-in user, screens, rows, dialogs. */
abstract class ShopSteps {
	@BeforeClass
	public static void server() throws Exception {
		server.EHomeServer.start();
	}

	/** The location the Baidu stand-in reports; other screens' tests expect none afterwards. */
	@Before
	public void located() {
		MyApplication.Lat = 39.7497;
		MyApplication.Lon = 116.3731;
	}

	@After
	public void unlocated() {
		MyApplication.Lat = 0;
		MyApplication.Lon = 0;
	}

	/** Logs the user in as LoginActivity leaves it. */
	static void login(String userid) {
		Context c = RuntimeEnvironment.getApplication();
		SPFUtil.setLoginState(c, true);
		Preference.SetPreference(c, "userid", userid);
		SPFUtil.saveUserName(c, "张三");
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
		T screen = Robolectric.buildActivity(type, intent).setup().get();
		Steps.bannerLoaded(screen);
		return screen;
	}

	static Intent with(String... keysAndValues) {
		Intent intent = new Intent();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			intent.putExtra(keysAndValues[i], keysAndValues[i + 1]);
		}
		return intent;
	}

	/** The screen that from started, which must be of this type. */
	static Intent started(Activity from, Class<?> type) throws Exception {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		return open(type, started(from, type));
	}

	/** Idles the main looper until the condition holds, for up to 5 s. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 100 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void toast(String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	/** The rows of a list or grid, without its footers. */
	static int rows(AdapterView<?> list) {
		return list.getAdapter().getCount() - (list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0);
	}

	static void rows(AdapterView<?> list, int count) throws Exception {
		waitFor(() -> list.getAdapter() != null && rows(list) == count);
		assertEquals(count, rows(list));
	}

	/** The row as shown (laid out), else as the adapter makes it. */
	static View row(AdapterView<?> list, int position) {
		shadowOf(Looper.getMainLooper()).idle();
		View shown = list.getChildAt(position - list.getFirstVisiblePosition());
		return shown != null ? shown : list.getAdapter().getView(position, null, list);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static void click(View view, int id) {
		view.findViewById(id).performClick();
	}

	/** Taps a MyDialog button (R.id.my_dialog_positive or negative) of the latest dialog. */
	static void dialog(int button) {
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
	}

	/** The message of the MyDialog shown last, waiting for it. */
	static String dialogMessage() throws Exception {
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.landatix.view.MyDialog);
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_message)).getText().toString();
	}
}
