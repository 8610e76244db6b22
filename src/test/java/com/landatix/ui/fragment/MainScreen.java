package com.landatix.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.landatix.activity.FirstMainActivity;
import com.landatix.activity.Steps;
import com.landatix.sample.SPFUtil;
import com.landatix.utils.Preference;

import entity.User;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.Data;

/** What the home, property and community tests share: the main screen as a person reaches it, and waiting. */
public abstract class MainScreen {
	static final String USER = "20801";
	final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	@BeforeClass
	public static void server() throws Exception {
		server.EHomeServer.start();
	}

	/** The test user starts with no verified room and no parking application. */
	@Before
	public void fresh() throws Exception {
		forget("propertyBindings");
		forget("propertyCarApplications");
	}

	/** Drops the test user's items from a stored list. */
	static void forget(String list) throws Exception {
		JSONArray kept = new JSONArray();
		JSONArray all = Data.list(list);
		for (int i = 0; i < all.length(); i++) {
			if (!USER.equals(all.getJSONObject(i).optString("user_id"))) {
				kept.put(all.get(i));
			}
		}
		Data.ALL.put(list, kept);
	}

	@After
	public void close() throws Exception {
		for (ActivityController<?> controller : opened) {
			Steps.bannerLoaded(controller.get());
			controller.destroy();
		}
	}

	/** The main screen as the community chooser opens it. */
	FirstMainActivity main() {
		FirstMainActivity.instance = null;
		Preference.SetPreference(RuntimeEnvironment.getApplication(), "homename", "阳光花园");
		Preference.SetPreference(RuntimeEnvironment.getApplication(), "homenameid", "1001");
		return open(FirstMainActivity.class, new Intent());
	}

	/** Logs the test user in as LoginActivity does. */
	static void logIn() {
		android.content.Context app = RuntimeEnvironment.getApplication();
		Preference.SetPreference(app, "userid", USER);
		SPFUtil.setLoginState(app, true);
		User user = new User();
		user.setUser_id(USER);
		user.setNick_name("小明");
		SPFUtil.setSharedPreferences(app, user);
	}

	/** The parking status the property office gives the test user's application. */
	static void parking(int isvalidated) throws Exception {
		forget("propertyCarApplications");
		Data.list("propertyCarApplications").put(new JSONObject().put("user_id", USER).put("isvalidated", isvalidated));
	}

	/** A room the property office has verified for the test user. */
	static void bindRoom(String rmid) throws Exception {
		Data.list("propertyBindings").put(new JSONObject().put("user_id", USER).put("rmid", rmid)
				.put("rmnum", "1号楼" + rmid).put("custid", "C" + rmid).put("estateid", "E01").put("user_name", "小明"));
	}

	<T extends Activity> T open(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		opened.add(controller);
		return controller.get();
	}

	/** Taps the view and returns what it started, which must be of the given type. */
	static Intent tap(Activity from, View view, Class<?> type) throws Exception {
		view.performClick();
		return started(from, type);
	}

	static Intent started(final Activity from, Class<?> type) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		});
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Idles the main looper until the condition holds, for up to 5 s. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 100 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
