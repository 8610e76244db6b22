/*
 * Robolectric tests of the account flows that begin at the log-in screen: password log-in with the
 * remember option, refusals, third-party log-in, registration in the dialog and in its own
 * activity, and password reset. Each test checks what the user sees (toasts, alerts, started
 * screens) and what ends up stored. The helpers open, type, next, stored and smsCode come from the
 * Steps base class.
 */
package com.landatix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.landatix.ehomeland.R;
import com.landatix.sample.SPFUtil;
import com.landatix.ui.CustomRegisteraDialog;
import com.landatix.utils.Preference;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account jobs, from the log-in screen (started, as its callers do, with no extras). */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends Steps {
	/**
	 * Each call builds a new activity. Preferences persist within a test, which is how the
	 * remembered fields are checked on a later screen.
	 */
	LoginActivity login() {
		return open(LoginActivity.class, new Intent());
	}

	/**
	 * Resets the alert record before the click so the wait ends on this attempt's alert, not an
	 * earlier one. It returns once the screen finishes, meaning success, or any alert appears,
	 * meaning refusal.
	 */
	static void logIn(final LoginActivity screen, String phone, String password) throws Exception {
		type(screen, R.id.login_getpassword, password);
		type(screen, R.id.login_getphone, phone);
		ShadowAlertDialog.reset();
		screen.findViewById(R.id.login_login).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return screen.isFinishing() || ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
	}

	/**
	 * Only meaningful after logIn has seen an alert; it reads the newest alert's message.
	 */
	static String alert() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/**
	 * Polls until the newest toast has exactly this text, for replies that arrive after the click
	 * returns.
	 */
	static void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logInStoresTheUserAndRemembersThePassword() throws Exception {
		LoginActivity screen = login();
		((CheckBox) screen.findViewById(R.id.login_GetChecBox)).setChecked(true);
		// With the box checked, a successful log-in finishes the screen and stores the login
		// state, the user name, and the profile's userid and room_num in preferences.
		logIn(screen, "13800000001", "123456");
		assertTrue(screen.isFinishing());
		assertTrue(SPFUtil.getLoginState(screen));
		assertEquals("张三", SPFUtil.getUserName(screen));
		assertEquals("20150001", Preference.GetPreference(screen, "userid"));
		assertEquals("301", Preference.GetPreference(screen, "room_num"));

		screen = login();
		// A new screen arrives with the phone and password already filled in, so the remembered
		// values survive the first screen.
		assertEquals("13800000001", ((EditText) screen.findViewById(R.id.login_getphone)).getText().toString());
		assertEquals("123456", ((EditText) screen.findViewById(R.id.login_getpassword)).getText().toString());
		((CheckBox) screen.findViewById(R.id.login_GetChecBox)).setChecked(false);
		logIn(screen, "13800000001", "123456");
		// Logging in with the box unchecked clears the remembered phone for the next screen.
		assertEquals("", ((EditText) login().findViewById(R.id.login_getphone)).getText().toString());
	}

	@Test
	public void logInRefusesWrongPasswordUnknownPhoneAndEmptyFields() throws Exception {
		LoginActivity screen = login();
		// Each refusal keeps the screen open and shows its own alert: wrong password, unknown
		// phone, then empty fields.
		logIn(screen, "13800000001", "654321");
		assertEquals("密码错误", alert());
		logIn(screen, "13899999999", "123456");
		assertEquals("用户名错误", alert());
		logIn(screen, "", "");
		assertEquals("用户名和密码不能为空", alert());
		assertFalse(screen.isFinishing());
		assertFalse(SPFUtil.getLoginState(screen));
	}

	@Test
	public void thirdPartyLogInMakesTheAccountOnceThenLogsIn() throws Exception {
		// icons and names pair up by position; each name followed by " user" is the nickname the
		// created account gets.
		int[] icons = { R.id.login_GetQQ, R.id.login_GetWeiXin, R.id.login_GetSina };
		String[] names = { "QQ", "WEIXIN", "SINA" };
		for (int i = 0; i < icons.length; i++) {
			// Two rounds per icon: the first creates the account and the second must log into it,
			// checking the same stored key both times.
			for (int time = 0; time < 2; time++) {
				final LoginActivity screen = login();
				screen.findViewById(icons[i]).performClick();
				waitFor(new Callable<Boolean>() {
					public Boolean call() {
						return screen.isFinishing();
					}
				});
				assertTrue(screen.isFinishing());
				assertEquals(names[i] + " user", SPFUtil.getUserName(screen));
				assertEquals(names[i] + " user", stored(names[i].toLowerCase() + "-user-1").getString("nick_name"));
			}
		}
	}

	@Test
	public void sinaAuthorisationWithoutUidFails() throws Exception {
		LoginActivity screen = login();
		// Swaps in a social service that completes authorisation with an empty Bundle, so no uid
		// comes back, and the screen must report failure.
		screen.mController = new UMSocialService() {
			public void doOauthVerify(Context context, SHARE_MEDIA platform, UMAuthListener listener) {
				listener.onComplete(new Bundle(), platform);
			}
		};
		screen.findViewById(R.id.login_GetSina).performClick();
		// Checked right after the click, because the stub calls its listener synchronously.
		assertEquals("授权失败...", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void registerInTheDialogMakesTheAccount() throws Exception {
		LoginActivity screen = login();
		screen.findViewById(R.id.login_GetRegister).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		type(dialog, R.id.dialog_register_getphone, "13900000001");
		type(dialog, R.id.dailog_register_getpassword, "abc123");
		type(dialog, R.id.dailog_register_getpassword2, "abc123");
		dialog.findViewById(R.id.dialog_register_userargument).performClick();
		// The agreement link must open the agreement screen, whose web view loads the app's
		// agreement string.
		AgreementActivity agreement = next(screen, AgreementActivity.class);
		assertEquals(screen.getString(R.string.agreement),
				shadowOf((android.webkit.WebView) agreement.findViewById(R.id.myWebView)).getLastLoadDataWithBaseURL().data);

		// A code is requested before one is typed; smsCode supplies the value matching that phone.
		dialog.findViewById(R.id.register_getcode).performClick();
		type(dialog, R.id.dialog_register_getcode, smsCode("13900000001"));
		((CheckBox) dialog.findViewById(R.id.diaolog_register_checkbox)).setChecked(true);
		dialog.findViewById(R.id.dialog_register_register).performClick();
		waitForToast("注册成功！");
		// The account is stored with exactly the password that was typed.
		assertEquals("abc123", stored("13900000001").getString("password"));
	}

	@Test
	public void registerRefusesMissingFieldsWrongCodeAndATakenPhone() throws Exception {
		LoginActivity screen = login();
		screen.findViewById(R.id.login_GetRegister).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Each getcode click checks one more field, in order: phone, password, then matching
		// passwords, and every failure shows its own toast.
		dialog.findViewById(R.id.register_getcode).performClick();
		assertEquals("手机号不能为空！", ShadowToast.getTextOfLatestToast());
		type(dialog, R.id.dialog_register_getphone, "13800000001");
		dialog.findViewById(R.id.register_getcode).performClick();
		assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
		type(dialog, R.id.dailog_register_getpassword, "abc");
		type(dialog, R.id.dailog_register_getpassword2, "abd");
		dialog.findViewById(R.id.register_getcode).performClick();
		assertEquals("两次密码输入不一致，请检查后重试！", ShadowToast.getTextOfLatestToast());
		type(dialog, R.id.dailog_register_getpassword2, "abc");
		dialog.findViewById(R.id.register_getcode).performClick();
		((CheckBox) dialog.findViewById(R.id.diaolog_register_checkbox)).setChecked(true);
		// A code with an extra leading character is refused first; the correct code then reaches
		// the check for a phone already in use.
		type(dialog, R.id.dialog_register_getcode, "x" + smsCode("13800000001"));
		dialog.findViewById(R.id.dialog_register_register).performClick();
		waitForToast("验证码不正确！");
		type(dialog, R.id.dialog_register_getcode, smsCode("13800000001"));
		dialog.findViewById(R.id.dialog_register_register).performClick();
		waitForToast("该手机号码已被使用，请更换其他手机号码");
		// The refused registration leaves the existing account's password unchanged.
		assertEquals("123456", stored("13800000001").getString("password"));
	}

	@Test
	public void forgotPasswordSetsANewOne() throws Exception {
		// Creates the account directly so the reset has an old password to replace.
		server.Start.register(new JSONObject().put("login_name", "13900000002").put("password", "old111"));
		LoginActivity screen = login();
		screen.findViewById(R.id.login_Getforget).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		type(dialog, R.id.dialog_forget_phone, "13900000002");
		dialog.findViewById(R.id.dialog_forget_getnumber).performClick();
		type(dialog, R.id.dialog_forget_number, smsCode("13900000002"));
		dialog.findViewById(R.id.dialog_forget_next).performClick();
		ResetPassword reset = next(screen, ResetPassword.class);
		// Moving on to the reset screen finishes the log-in screen.
		assertTrue(screen.isFinishing());
		type(reset, R.id.dialog_forget2_password, "new222");
		type(reset, R.id.dialog_forget2_password2, "new333");
		reset.findViewById(R.id.dialog_forget_ok).performClick();
		assertEquals("两次密码输入不一致，请检查后重试！", ShadowToast.getTextOfLatestToast());
		type(reset, R.id.dialog_forget2_password, "");
		type(reset, R.id.dialog_forget2_password2, "");
		reset.findViewById(R.id.dialog_forget_ok).performClick();
		// A mismatch is reported by a toast, while empty fields are reported by an alert.
		assertEquals("密码不能为空", alert());
		type(reset, R.id.dialog_forget2_password, "new222");
		type(reset, R.id.dialog_forget2_password2, "new222");
		reset.findViewById(R.id.dialog_forget_ok).performClick();
		ResetSucceed succeed = next(reset, ResetSucceed.class);
		succeed.findViewById(R.id.dialog_resetsucceed_login).performClick();
		screen = next(succeed, LoginActivity.class);
		// After the reset, the old password is refused and the new one logs in.
		logIn(screen, "13900000002", "old111");
		assertEquals("密码错误", alert());
		logIn(screen, "13900000002", "new222");
		assertTrue(screen.isFinishing());
	}

	@Test
	public void registerActivityRegistersTheSameWay() throws Exception {
		RegisterActivity screen = open(RegisterActivity.class, new Intent());
		type(screen, R.id.dialog_register_getphone, "13900000003");
		type(screen, R.id.dailog_register_getpassword, "pw3333");
		type(screen, R.id.dailog_register_getpassword2, "pw3333");
		screen.findViewById(R.id.register_getcode).performClick();
		// Requesting a code switches the register button's background to the solid colour checked
		// here.
		assertEquals(Color.parseColor("#2E7D32"),
				((ColorDrawable) screen.findViewById(R.id.dialog_register_register).getBackground()).getColor());
		type(screen, R.id.dialog_register_getcode, smsCode("13900000003"));
		((CheckBox) screen.findViewById(R.id.diaolog_register_checkbox)).setChecked(true);
		screen.findViewById(R.id.dialog_register_register).performClick();
		// A successful registration returns to the log-in screen, and the success toast has been
		// shown by then.
		next(screen, LoginActivity.class);
		assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("pw3333", stored("13900000003").getString("password"));
	}

	@Test
	public void registerActivityStopsItsCountdownWhenClosed() throws Exception {
		// Built through a controller so the test can take the screen through pause, stop and
		// destroy itself.
		ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class).setup();
		RegisterActivity screen = controller.get();
		type(screen, R.id.dailog_register_getpassword, "pw4444");
		type(screen, R.id.dailog_register_getpassword2, "pw4444");
		screen.findViewById(R.id.register_getcode).performClick();
		controller.pause().stop().destroy();
		// Advances the main looper two minutes, so any countdown still running would reach its
		// end; the button must not show its end-of-countdown text.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
		assertNotEquals("重新验证", ((TextView) screen.findViewById(R.id.register_getcode)).getText().toString());
	}

	@Test
	public void registerDialogShowsTheFormAndTakesItsButtonListeners() throws Exception {
		// Built directly, outside the log-in flow, to check the dialog's own wiring.
		CustomRegisteraDialog dialog = new CustomRegisteraDialog(login());
		List<View> clicked = new ArrayList<View>();
		dialog.setOnPositiveListener(clicked::add);
		dialog.setOnNegativeListener(clicked::add);
		dialog.show();
		// The getter must return the same view as the layout's register button.
		assertEquals(dialog.getRegister_register(), dialog.findViewById(R.id.dialog_register_register));
		dialog.getRegister_register().performClick();
		dialog.findViewById(R.id.zhuce_fanhui).performClick();
		// The register button and the back control each reach their listener, so two views are
		// recorded.
		assertEquals(2, clicked.size());
	}
}
