package com.landatix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.landatix.ehomeland.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import server.Data;

/** What the start and account tests share: the server, opening screens as the app starts them, waiting for replies. */
public abstract class Steps {
	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	@BeforeClass
	public static void server() throws Exception {
		server.EHomeServer.start();
	}

	@After
	public void close() throws Exception {
		for (ActivityController<?> controller : opened) {
			bannerLoaded(controller.get());
			controller.destroy();
		}
	}

	<T extends Activity> T open(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		opened.add(controller);
		return controller.get();
	}

	/** Opens the screen that from has started, which must be of the given type. */
	<T extends Activity> T next(final Activity from, Class<T> type) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		});
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return open(type, intent);
	}

	/**
	 * Waits, on the main screen, until the banner has its pages: its reply must not reach a
	 * fragment that a later test has left behind.
	 */
	public static void bannerLoaded(final Activity screen) throws Exception {
		if (screen instanceof FirstMainActivity) {
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					ViewPager pager = (ViewPager) screen.findViewById(R.id.vp_home);
					return pager != null && pager.getAdapter().getCount() > 0;
				}
			});
		}
	}

	/** Idles the main looper until the condition holds, for up to 5 s. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 100 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void type(Object screen, int id, String text) {
		TextView view;
		if (screen instanceof Activity) {
			view = (TextView) ((Activity) screen).findViewById(id);
			shadowOf((Activity) screen).setCurrentFocus(view);
		} else {
			view = (TextView) ((android.app.Dialog) screen).findViewById(id);
		}
		view.setText(text);
	}

	/** The last SMS code the SMS stand-in sent to the phone. */
	static String smsCode(String phone) {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
		for (int i = logs.size() - 1; i >= 0; i--) {
			String[] words = logs.get(i).msg.split(" ");
			if (words[1].equals(phone)) {
				return words[2];
			}
		}
		throw new AssertionError("no code sent to " + phone);
	}

	/** The account the server keeps for the login name, or null. */
	static JSONObject account(String loginName) throws Exception {
		JSONArray accounts = Data.list("start_accounts");
		JSONObject found = null;
		for (int i = 0; i < accounts.length(); i++) {
			if (accounts.getJSONObject(i).getString("login_name").equals(loginName)) {
				assertEquals(null, found);
				found = accounts.getJSONObject(i);
			}
		}
		return found;
	}

	static JSONObject stored(String loginName) throws Exception {
		JSONObject account = account(loginName);
		assertNotNull(account);
		return account;
	}
}
