/*
 * Runs the login screen. It handles phone and password login, registration and password reset
 * through dialogs that check an SMS code, and sign-in with QQ, WeChat or Sina through the Umeng
 * social service. Each server call (Community_Json.Login or Register) runs on a new thread and
 * sends its JSON reply to the handler field. The handler's message code (Login or register) then
 * picks pareseLoginJson or parseJson to read the reply on the main thread. SMS submit results
 * reach yanzhengmahandler, and the selectnumber flag, set by whichever dialog submitted, sends a
 * success to registration (1) or to the reset screen (2). The fields uid, Loginwhere and user_type
 * carry state from the platform callbacks to the parse step.
 */
package com.landatix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.OnSendMessageHandler;
import cn.smssdk.SMSSDK;

import com.landatix.ehomeland.R;
import com.landatix.sample.GetHuoCode;
import com.landatix.sample.HelpClass;
import com.landatix.sample.SPFUtil;
import com.landatix.ui.MyWebView;
import com.landatix.ui.ToastDiaLog;
import com.landatix.ui.json.Community_Json;
import com.landatix.utils.Preference;
import com.umeng.message.PushAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMDataListener;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import entity.User;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录、注册界面
 * @use 其中注册需要对输入的手机号进行短信验证
 * @第三方 登陆只用了友盟的给的接口
 */
public class LoginActivity extends Activity implements OnClickListener {
	/* 通过用户输入电话号码登陆 */
	EditText mlogin_GetPhone;
	/* 通过用户输入密码登陆 */
	EditText mlogin_GetPassword;
	/* 通过QQ登陆按钮 */
	ImageView mlogin_qq;
	/* 通过新浪登陆按钮 */
	ImageView mlogin_sina;
	/* 登陆界面登陆按钮 */
	Button mlogin_Login;
	/* 登陆界面注册按钮 */
	Button mlogin_Register;
	/* 下拉列表按钮 */
	ImageView mlogin_btn_pull_down_normal;
	/* 是否记住密码 */
	CheckBox login_GetChecBox;

	/* 注册对话框电话号码输入框 */
	EditText mdialog_register_getphone;
	/* 注册对话框密码输入框 */
	EditText mdailog_register_getpassword;
	/* 注册对话框确认密码输入框 */
	EditText mdailog_register_getpassword2;
	/* 注册对话框验证码输入框 */
	EditText mdialog_register_getcode;
	/* 获取验证码按钮 */
	private RadioButton mregister_getcode;
	/* 注册按钮 */
	Button register_ok;
	String register_code;
	/* 获得手机号码 */
	String register_phone;
	/* 获得密码 */
	String register_password;
	/* 确认密码 */
	String register_password2;
	String rigister_getcode;
	CheckBox registerchckbox;
	/**
	 * Countdown for the registration dialog's get-code button. A new one is built each time the
	 * dialog opens, and onDestroy cancels it.
	 */
	TimeCount time;
	/**
	 * Countdown for the forgot-password dialog's get-code button. It is rebuilt each time that
	 * dialog opens and cancelled in onDestroy.
	 */
	TimeCount2 time2;
	String user_id;
	String userid;
	String username;
	String password;
	/**
	 * Platform account id. The QQ callback sets it, or getUserInfo sets it for WeChat and Sina.
	 * While it is empty, pareseLoginJson does not mark any account as already known.
	 */
	String uid = "";
	/* 是否是登陆还是注册的标识 */
	String user_type = "Login";
	/* 短信验证回调 */
	private OnSendMessageHandler osmHandler;
	GetHuoCode getHocode;
	TextView register_title;
	/* 忘记密码 */
	Button mydialog_forget_next;
	/* 短信验证通过后执行注册(1)还是找回密码(2)的标志位 */
	private int selectnumber = 1;
	/* 登陆界面忘记密码 */
	TextView login_GetRemember;
	Dialog mDialog;

	/* 输入法管理 */
	InputMethodManager manager;
	/* 友盟社会化服务 */
	UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.login");
	/* 根据不同的登陆方式选择存储登陆类型 */
	private static int Loginwhere = 10;
	/* Json数据 */
	private static Community_Json community_json;
	public static String sinauid;
	/**
	 * Message what-codes for the handler: 7 marks a login reply and 8 marks a register reply. They
	 * choose which parser reads msg.obj.
	 */
	private static final int Login = 7;
	private static final int register = 8;
	private boolean check = true;
	/* 是否正在倒计时 */
	private boolean timeStar = false;
	/**
	 * Set to true when the forgot-password countdown starts, and back to false in
	 * TimeCount2.onFinish.
	 */
	private boolean timeStar2 = false;
	/* 是否打开Webview */
	private boolean WebViewOpen = false;
	public boolean isphoto;
	MyWebView myWebView;

	/**
	 * Order matters here. community_json must exist before any thread calls it, and findViews must
	 * run before Initview and setUserLoginMessage because both use the view fields.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		community_json = new Community_Json(this);
		setContentView(R.layout.loginactivity);
		findViews();
		Initview();
		setUserLoginMessage();
		// Stored for Run_login_login, which hides the soft keyboard before it logs in.
		manager=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		PushAgent.getInstance(this).onAppStart();

		// Only the submit-verification event is passed on to afterSubmit. Other SMSSDK events,
		// such as the one for a code being sent, are ignored. The handler stays registered until
		// onDestroy removes it.
		yanzhengmahandler = new EventHandler() {
			public void afterEvent(int event, int result, Object data) {
				if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
					afterSubmit(result, data);
				}
			}
		};

		SMSSDK.registerEventHandler(yanzhengmahandler);
	}

	/**
	 * Restores the phone and password that pareseLoginJson saved after a successful login with
	 * "remember password" ticked. Both strings are written together with the flag, so the "000000"
	 * defaults appear only if the flag is set and a key is missing.
	 */
	private void setUserLoginMessage() {
		SharedPreferences sp = getSharedPreferences("userMessage",
				Context.MODE_PRIVATE);
		String mPhone = sp.getString("mPhone", "000000");
		String mPassword = sp.getString("mPassword", "000000");
		boolean isRemeberPassword = sp.getBoolean("isRemeberPassword", false);
		if (isRemeberPassword) {
			mlogin_GetPhone.setText(mPhone);
			mlogin_GetPassword.setText(mPassword);
			login_GetChecBox.setChecked(true);
		} else {
			login_GetChecBox.setChecked(false);
		}
	}

	/**
	 * login_weixin stays a plain View because it only needs a click listener.
	 */
	private void findViews() {
		mlogin_GetPhone = (EditText) findViewById(R.id.login_getphone);
		mlogin_GetPassword = (EditText) findViewById(R.id.login_getpassword);
		mlogin_btn_pull_down_normal = (ImageView) findViewById(R.id.login_btn_pull_down_normal);
		mlogin_qq = (ImageView) findViewById(R.id.login_GetQQ);
		mlogin_sina = (ImageView) findViewById(R.id.login_GetSina);
		login_weixin = findViewById(R.id.login_GetWeiXin);
		login_GetChecBox = (CheckBox) findViewById(R.id.login_GetChecBox);
		mlogin_Login = (Button) findViewById(R.id.login_login);
		mlogin_Register = (Button) findViewById(R.id.login_GetRegister);
		login_GetRemember = (TextView) findViewById(R.id.login_Getforget);
	}

	private void Initview() {
		mlogin_btn_pull_down_normal.setOnClickListener(this);
		mlogin_Login.setOnClickListener(this);
		mlogin_Register.setOnClickListener(this);
		mlogin_sina.setOnClickListener(this);
		mlogin_qq.setOnClickListener(this);
		login_weixin.setOnClickListener(this);
		login_GetRemember.setOnClickListener(this);

	}

	/* 监听的事件 */
	@Override
	public void onClick(View v) {
		// Loginwhere is set before each third-party flow starts, because getUserInfo later
		// switches on it to choose which profile keys to read: 11 for QQ, 13 for WeChat and 12 for
		// Sina. The field is static, so the last value survives into later instances.
		switch (v.getId()) {
		case R.id.login_Getforget:
			Run_login_forget();
			break;
		case R.id.login_login:
			Run_login_login();
			break;
		case R.id.login_GetRegister:
			Run_login_register();
			break;
		case R.id.login_GetQQ:
			Loginwhere = 11;
			Run_login_QQ();
			break;
		case R.id.login_GetWeiXin:
			Loginwhere = 13;
			Run_login_weixin();
			break;
		case R.id.login_GetSina:
			Loginwhere = 12;
			Run_login_sina();
			break;

		default:
			break;
		}
	}

	/* 忘记密码 */
	Dialog resetpassword1;

	/**
	 * Builds a new forgot-password dialog on every call and rebinds the dialog field references.
	 * Touches outside the dialog do not cancel it; only the back image closes it.
	 */
	private void Run_login_forget() {
		View layout = getLayoutInflater().inflate(R.layout.dialog_forget, null);
		resetpassword1 = new Dialog(this, R.style.mydialog);
		resetpassword1.setContentView(layout);
		resetpassword1.show();
		resetpassword1.setCanceledOnTouchOutside(false);

		ImageView wangji_fanhui = (ImageView) layout.findViewById(R.id.wangji_fanhui);
		wangji_fanhui.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				resetpassword1.dismiss();
			}
		});

		mydialog_forget_phone = (EditText) layout
				.findViewById(R.id.dialog_forget_phone);
		mydialog_forget_number = (EditText) layout
				.findViewById(R.id.dialog_forget_number);
		mydialog_forget_getnumber = (RadioButton) layout
				.findViewById(R.id.dialog_forget_getnumber);
		mydialog_forget_next = (Button) layout
				.findViewById(R.id.dialog_forget_next);

		// 120000 ms total with a tick every 1000 ms, so the button shows the whole seconds left
		// for two minutes.
		time2 = new TimeCount2(120000, 1000);

		mydialog_forget_getnumber.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String phone = mydialog_forget_phone.getText().toString();
				// The country code is fixed as "+86". The leading plus is removed, so SMSSDK
				// receives "86". The same steps repeat wherever a code is requested or submitted.
				String code = "+86";
				if (code.startsWith("+")) {
					code = code.substring(1);
				}
				// Passes osmHandler, as set through setOnSendMessageHandler. The countdown starts
				// right after the request, whatever its outcome.
				SMSSDK.getVerificationCode(code, phone.trim(),
						osmHandler);
				time2.start();
				timeStar2 = true;

			}
		});

		mydialog_forget_next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String code = "+86";
				if (code.startsWith("+")) {
					code = code.substring(1);
				}
				// selectnumber is set to 2 before submitting so that afterSubmit takes the reset
				// path. forget_phone keeps the trimmed phone for RunresetPassword to pass on.
				selectnumber = 2;
				forget_phone = mydialog_forget_phone.getText().toString().trim();
				String verificationCode2 = mydialog_forget_number.getText()
						.toString().trim();
				SMSSDK.submitVerificationCode(code,
						mydialog_forget_phone.getText().toString().trim(),
						verificationCode2);

			}
		});
	}

	/**
	 * Kept as a field because parseJson reassigns it and then reads it in a posted Runnable. An
	 * anonymous class cannot capture a local variable that is reassigned.
	 */
	String toa = "";
	String forget_phone = "";

	/* 微信登陆 */
	View login_weixin;

	/**
	 * Adds the WeChat handler to the SDK before OAuth starts. A non-empty uid in the bundle leads
	 * to getUserInfo, where case 13 uses the openid to tell a first login from a returning one.
	 */
	private void Run_login_weixin() {
		UMWXHandler wxHandler = new UMWXHandler(this, "YOUR_WEIXIN_APP_ID",
				"YOUR_WEIXIN_APP_SECRET");
		wxHandler.addToSocialSDK();
		mController.doOauthVerify(this, SHARE_MEDIA.WEIXIN,
				new UMAuthListener() {
					@Override
					public void onStart(SHARE_MEDIA platform) {
						Toast.makeText(LoginActivity.this, "授权开始", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onError(SocializeException e,
							SHARE_MEDIA platform) {
						Toast.makeText(LoginActivity.this, "授权错误", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onComplete(Bundle value, SHARE_MEDIA platform) {
						// This local uid shadows the field. For WeChat the field is set later,
						// from the openid, in getUserInfo.
						String uid = value.getString("uid");
						if (!TextUtils.isEmpty(uid)) {
							getUserInfo(platform);
						} else {
							Toast.makeText(LoginActivity.this, "授权失败...",
									Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
						Toast.makeText(LoginActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
					}
				});

	}

	/* QQ登陆 */
	private void Run_login_QQ() {
		// After authorization, uid is stored in the field. If Preference already holds "yes" for
		// that uid, it logs in at once. Otherwise it fetches the profile first so the nickname can
		// go with the first-time login.
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(LoginActivity.this,
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qqSsoHandler.addToSocialSDK();
		mController.doOauthVerify(this, SHARE_MEDIA.QQ, new UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA platform) {
				Toast.makeText(LoginActivity.this, "授权开始", Toast.LENGTH_SHORT).show();

			}

			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				Toast.makeText(LoginActivity.this, "授权错误", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				uid = value.getString("uid");
				if (!TextUtils.isEmpty(uid)) {
					if (Preference.GetPreference(LoginActivity.this, uid)
							.equals("yes")) {
						new Thread() {

							@Override
							public void run() {
								super.run();
								// The returning-account form: a null fourth argument and an empty
								// nickname. The first-time form in getUserInfo passes "yes" and
								// the platform nickname.
								String result = community_json.Login(uid, null,
										null, null, "");
								handler.sendMessage(handler.obtainMessage(
										Login, result));
							}

						}.start();

					} else {
						getUserInfo(platform);
					}
				} else {
					Toast.makeText(LoginActivity.this, "授权失败...",
							Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				Toast.makeText(LoginActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
			}
		});

	}

	/*
	 * 根据不同的登陆方式来获取用户的id和用户的昵称
	 */
	protected void getUserInfo(SHARE_MEDIA platform) {
		// Fetches the platform profile and reads the keys that match Loginwhere. A null info map
		// ends the flow with no message, and Loginwhere 10 (the starting value) matches no case.
		mController.getPlatformInfo(LoginActivity.this, platform,
				new UMDataListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(int status, Map<String, Object> info) {
						System.out.println("hhhhh" + info);
						if (info != null) {
							switch (Loginwhere) {
							// QQ: uid was already set in the QQ OAuth callback. This path is
							// reached only for unmarked accounts, so it always sends the
							// first-time form with screen_name.
							case 11:
								final String nicheng = info.get("screen_name")
										.toString();
								new Thread() {
									@Override
									public void run() {
										String result = community_json.Login(
												uid, null, null, "yes", nicheng);
										handler.sendMessage(handler
												.obtainMessage(Login, result));
									}

								}.start();
								break;
							// WeChat: uid is replaced by the openid. The "yes" marker for that
							// openid then decides between the returning form and the first-time
							// form.
							case 13:
								uid = info.get("openid").toString();
								final String weixinname = info.get("nickname")
										.toString();
								if (Preference.GetPreference(
										LoginActivity.this,
										info.get("openid").toString()).equals(
										"yes")) {

									new Thread() {

										@Override
										public void run() {
											String result = community_json
													.Login(uid, null, null,
															null, "");
											handler.sendMessage(handler
													.obtainMessage(Login,
															result));
										}

									}.start();
								} else {
									// Unlike the QQ and Sina paths, the marker is written here
									// before the server replies. pareseLoginJson writes it again
									// once a reply is parsed.
									Preference.SetPreference(
											LoginActivity.this, info
													.get("openid").toString(),
											"yes");
									new Thread() {
										@Override
										public void run() {
											String result = community_json
													.Login(uid, null, null,
															"yes", weixinname);
											handler.sendMessage(handler
													.obtainMessage(Login,
															result));
										}

									}.start();
								}
								break;
							// Sina: the uid field is taken from the profile and trimmed before the
							// first-time login.
							case 12:
								uid = info.get("uid").toString().trim();
								final String nick_name = info.get(
										"screen_name").toString();
								new Thread() {
									@Override
									public void run() {
										String result = community_json.Login(
												uid, null, null, "yes",
												nick_name);
										handler.sendMessage(handler
												.obtainMessage(Login, result));
									}

								}.start();
								break;
							default:
								break;
							}
						}
					}
				});
	}

	/* 新浪登陆 */
	private void Run_login_sina() {
		// No SSO handler is added here, unlike QQ and WeChat. The returning-account path reads uid
		// straight from the bundle and leaves the uid field unchanged.
		mController.doOauthVerify(LoginActivity.this, SHARE_MEDIA.SINA,
				new UMAuthListener() {
					@Override
					public void onComplete(Bundle value, SHARE_MEDIA platform) {
						if (!TextUtils.isEmpty(value.getString("uid"))) {
							if (Preference.GetPreference(LoginActivity.this,
									value.getString("uid")).equals("yes")) {
								new Thread() {

									@Override
									public void run() {
										String result = community_json.Login(
												value.get("uid").toString(),
												null, null, null, "");
										handler.sendMessage(handler
												.obtainMessage(Login, result));
									}

								}.start();

							} else {
								getUserInfo(platform);
							}
						} else {
							Toast.makeText(LoginActivity.this, "授权失败...",
									Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void onCancel(SHARE_MEDIA platform) {
						Toast.makeText(LoginActivity.this, "授权取消", Toast.LENGTH_SHORT).show();

					}

					@Override
					public void onError(SocializeException e,
							SHARE_MEDIA platform) {
						Toast.makeText(LoginActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onStart(SHARE_MEDIA platform) {
						Toast.makeText(LoginActivity.this, "授权开始", Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Passes the result to the Umeng SSO handler registered for this request code, so that handler
	 * can finish the authorization that an external app started.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/* 注册监听界面 */
	Dialog registerdialog;
	EditText mydialog_forget_phone;
	EditText mydialog_forget_number;
	CheckBox mdiaolog_register_checkbox;
	TextView mdialog_register_userargument;
	private RadioButton mydialog_forget_getnumber;

	/**
	 * Builds a new registration dialog on every call. The get-code button checks the inputs and
	 * starts the countdown, and the register button submits the SMS code with selectnumber set to
	 * 1.
	 */
	@SuppressLint("InflateParams")
	private void Run_login_register() {

		View layout = getLayoutInflater()
				.inflate(R.layout.dialog_register, null);
		registerdialog = new Dialog(LoginActivity.this, R.style.mydialog);
		registerdialog.setContentView(layout);
		registerdialog.show();
		registerdialog.setCanceledOnTouchOutside(false);

		ImageView zhuce_fanhui = (ImageView) layout
				.findViewById(R.id.zhuce_fanhui);
		zhuce_fanhui.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				registerdialog.dismiss();

			}
		});

		mdialog_register_getphone = (EditText) layout
				.findViewById(R.id.dialog_register_getphone);
		mdailog_register_getpassword = (EditText) layout
				.findViewById(R.id.dailog_register_getpassword);
		mdailog_register_getpassword2 = (EditText) layout
				.findViewById(R.id.dailog_register_getpassword2);
		mdialog_register_getcode = (EditText) layout
				.findViewById(R.id.dialog_register_getcode);
		mregister_getcode = (RadioButton) layout
				.findViewById(R.id.register_getcode);
		register_ok = (Button) layout.findViewById(R.id.dialog_register_register);
		mdiaolog_register_checkbox = (CheckBox) layout
				.findViewById(R.id.diaolog_register_checkbox);

		time = new TimeCount(120000, 1000);
		getHocode = new GetHuoCode();

		mdialog_register_userargument = (TextView) layout
				.findViewById(R.id.dialog_register_userargument);
		mdialog_register_userargument
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent agreeintent = new Intent();
						agreeintent.setClass(LoginActivity.this,
								AgreementActivity.class);
						startActivity(agreeintent);
					}
				});
		mregister_getcode.setOnClickListener(new OnClickListener() {

			@SuppressLint("ResourceAsColor")
			@Override
			public void onClick(View v) {
				// The password check rejects only when both fields are empty. For example, "" and
				// "abc" pass it and are then caught by the mismatch check.
				if (mdialog_register_getphone.getText().toString().equals("")) {
					Toast.makeText(LoginActivity.this, "手机号不能为空！", Toast.LENGTH_SHORT).show();
				} else if (mdailog_register_getpassword.getText().toString()
						.equals("")
						&& mdailog_register_getpassword2.getText().toString()
								.equals("")) {
					Toast.makeText(LoginActivity.this, "密码不能为空！", Toast.LENGTH_SHORT).show();
				} else if (!mdailog_register_getpassword.getText().toString()
						.equals(mdailog_register_getpassword2.getText()
								.toString())) {
					Toast.makeText(LoginActivity.this, "两次密码输入不一致，请检查后重试！",
							Toast.LENGTH_SHORT).show();
				} else {
					time.start();
					timeStar = true;
					String phone = mdialog_register_getphone.getText().toString()
							.trim().replaceAll("\\s*", "");
					String code = "+86";
					if (code.startsWith("+")) {
						code = code.substring(1);
					}
					SMSSDK.getVerificationCode(code, phone.trim(),
							osmHandler);

				}
			}
		});

		// Ticking the agreement enables the register button and sets its background; unticking
		// disables it again.
		mdiaolog_register_checkbox
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							register_ok.setClickable(true);
							register_ok
									.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_demogps_play);
						} else {
							register_ok.setClickable(false);
							register_ok
									.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_line_vertical);
						}
					}
				});
		register_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checkbox is checked again at click time. selectnumber is set to 1 before the
				// submit so that afterSubmit registers instead of resetting.
				if (mdiaolog_register_checkbox.isChecked()) {
					selectnumber = 1;
					String code = "+86";
					if (code.startsWith("+")) {
						code = code.substring(1);
					}
					String verificationCode = mdialog_register_getcode
							.getText().toString().trim();
					SMSSDK.submitVerificationCode(code,
							mdialog_register_getphone.getText().toString().trim(),
							verificationCode);
				}
			}
		});

	}

	/**
	 * Called from the SMSSDK callback. It starts a thread because Register makes a network call.
	 * On success it reads the registration fields and sends the reply with code register, or, when
	 * selectnumber is not 1, goes to the reset screen. On failure it treats data as a Throwable
	 * and posts the toast through handler so it runs on the main thread.
	 */
	private void afterSubmit(final int result, Object data) {
		new Thread() {
			public void run() {
				if (result == SMSSDK.RESULT_COMPLETE) {
					if (selectnumber == 1) {
						register_phone = mdialog_register_getphone.getText()
								.toString().trim();
						register_password = mdailog_register_getpassword
								.getText().toString().trim();
						register_password2 = mdailog_register_getpassword2
								.getText().toString();
						System.out.println("验证成功了");

						String myresult = community_json.Register(register_phone,
								register_password);
						/* 交给handler */
						handler.sendMessage(handler.obtainMessage(register,
								myresult));
					} else {
						RunresetPassword();
					}

				} else {
					((Throwable) data).printStackTrace();
					System.out.println("验证失败了");
					handler.post(new Runnable() {
						public void run() {
							Toast.makeText(LoginActivity.this, "验证码不正确！", Toast.LENGTH_SHORT)
									.show();
						}
					});
				}
			};
		}.start();
	}

	/**
	 * Closes the forgot-password dialog, opens ResetPassword with the phone in the "p" extra, and
	 * finishes this activity.
	 */
	protected void RunresetPassword() {

		resetpassword1.dismiss();

		Intent i = new Intent();
		i.setClass(LoginActivity.this, ResetPassword.class);
		i.putExtra("p", forget_phone);
		startActivity(i);
		finish();
	}

	/* 点击登陆，处理用户输入的信息，然后在进行登陆 */
	private void Run_login_login() {
		// 隐藏键盘
		manager.hideSoftInputFromWindow(LoginActivity.this.getCurrentFocus()
                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		/* 获取用户名/就去密码 */
		userid = mlogin_GetPhone.getText().toString().trim();
		password = mlogin_GetPassword.getText().toString().trim();
		/* 判断是否输入账号/密码 */
		if (userid.length() != 0 && password.length() != 0) {
			// Both trimmed fields must be non-empty. user_type goes back to "Login" so that
			// pareseLoginJson saves the typed phone or the server nickname as the display name.
			user_type = "Login";
			new Thread() {
				@Override
				public void run() {
					String result = community_json.Login(userid, password, null,
							null, "");
					handler.sendMessage(handler.obtainMessage(Login, result));
				}
			}.start();
		} else {
			ToastDiaLog.createAlertDialog(this, "用户名和密码不能为空");
		}
	}

	/**
	 * Does nothing beyond a network message when the device is offline. It stores user_id and
	 * marks a non-empty uid as known before it looks at the result code. Only "0" counts as
	 * success, and two other codes map to password and user-name messages.
	 */
	private void pareseLoginJson(String message) {
		User user = new User();
		if (HelpClass.isNetworkConnected(LoginActivity.this)) {

			user = community_json.GetListUser(message);
			user_id = user.getUser_id();
			Preference.SetPreference(LoginActivity.this, "userid", user_id);
			if (!uid.equals("")) {
				Preference.SetPreference(LoginActivity.this, uid, "yes");
			}
			if (user.getResult_code().equals("0")) {
				// 登陆成功时，保存用户的手机号和密码
				SharedPreferences sp = getSharedPreferences("userMessage",
						Context.MODE_PRIVATE);
				Editor edit = sp.edit();
				// The remembered values are the untrimmed field text, which setUserLoginMessage
				// reads back later.
				if (login_GetChecBox.isChecked()) {
					// 条件成立，则用户选择了“记住密码”

					String mPhone = mlogin_GetPhone.getText().toString();
					String mPassword = mlogin_GetPassword.getText().toString();
					edit.putString("mPhone", mPhone);
					edit.putString("mPassword", mPassword);
					edit.putBoolean("isRemeberPassword", true);
					edit.commit();
				} else {
					edit.putBoolean("isRemeberPassword", false);
					edit.commit();
				}

				SPFUtil.setLoginState(LoginActivity.this, true);
				SPFUtil.setSharedPreferences(LoginActivity.this, user);
				// A phone login uses the server nickname, or the typed userid when the nickname is
				// null. Any other user_type saves the username field.
				if (user_type.equals("Login")) {
					if (user.getNick_name() == null) {
						SPFUtil.saveUserName(LoginActivity.this, userid);
					} else {
						SPFUtil.saveUserName(LoginActivity.this, user.getNick_name());
					}
				} else {
					SPFUtil.saveUserName(LoginActivity.this, username);
				}
				Preference.SetPreference(LoginActivity.this, "pic_url", user
						.getHead_portrait().toString().trim());
				Preference.SetPreference(LoginActivity.this, "loginname",
						mlogin_GetPhone.getText().toString().trim());

				Preference.SetPreference(LoginActivity.this, "nick_name", user.getNick_name());
				Preference.SetPreference(LoginActivity.this, "user_name", user.getUser_name());
				Preference.SetPreference(LoginActivity.this, "building_num", user.getBuilding_num());
				Preference.SetPreference(LoginActivity.this, "unit_num", user.getNuit_unm());
				Preference.SetPreference(LoginActivity.this, "room_num", user.getRoom_num());
				Preference.SetPreference(LoginActivity.this, "sex", user.getSex());

				// The "from" preference picks the next screen. myehomefragment or shopfragment
				// closes the running FirstMainActivity and starts it again; CommunityFbuActivity
				// clears the marker and opens that screen. In every success case this activity
				// then finishes.
				if (Preference.GetPreference(LoginActivity.this, "from").equals(
						"myehomefragment")||
						Preference.GetPreference(LoginActivity.this, "from")
						.equals("shopfragment")) {
					FirstMainActivity.instance.finish();
					Intent ii=new Intent();
					ii.setClass(LoginActivity.this, FirstMainActivity.class);
					startActivity(ii);

				} else if (Preference.GetPreference(LoginActivity.this, "from")
						.equals("CommunityFbuActivity")) {
					Preference.RemovePreference(LoginActivity.this, "from");
					Intent Communityintent = new Intent(LoginActivity.this,
							CommunityFbuActivity.class);
					startActivity(Communityintent);
				}
				finish();
			} else if (user.getResult_code().equals("ICS10101011")) {
				ToastDiaLog.createAlertDialog(this, "密码错误");
			} else if (user.getResult_code().equals("ICS10101006")) {
				ToastDiaLog.createAlertDialog(this, "用户名错误");
			} else {
				ToastDiaLog.createAlertDialog(this, "登录登陆失败！！！！！！");
			}
		} else {
			ToastDiaLog.createAlertDialog(this, "请检查您的网络连接");
		}
	}

	/* 解析注册需要验证的json数据 */
	@SuppressLint("NewApi")
	private void parseJson(String message) {
		JSONObject object;
		try {
			object = new JSONObject(message);
			String status = object.getString("result_code");
			// toa is reset first, so the success path leaves it empty and no second toast is
			// posted.
			toa = "";
			if (status.equals("0")) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						String result = community_json.Login(register_phone,
								register_password, null, null, "");
						community_json.GetListUser(result);
						registerdialog.dismiss();
					}
				}).start();
				handler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(LoginActivity.this, "注册成功！", Toast.LENGTH_SHORT).show();
					}
				});
				registerdialog.dismiss();
			} else if (status.equals("ICS10101007")) {
				toa = "该手机号码已被使用，请更换其他手机号码";
			} else if (status.equals("ICS10101009")) {
				toa = "验证码已过期";
			} else if (status.equals("ICS10101008")) {
				toa = "验证码错误";
			} else {
				toa = "注册失败";
			}

			if (!toa.isEmpty()) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(LoginActivity.this, toa, Toast.LENGTH_SHORT).show();
					}
				});
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs there.
	 * That lets both parsers update views and start activities directly.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Login:
				/* 如果解析数据为空，则返回一个提示 */
				if (msg == null) {
					ToastDiaLog.createAlertDialog(LoginActivity.this, "请检查您的网络连接");
					/* 数据不为空，则调用解析json方法解析数据，并以用户有效的id开启本地存储并返回到首页 */
				} else {
					// msg.obj holds the String that the worker thread got from Community_Json.
					String result = msg.obj.toString();
					pareseLoginJson(result);
				}
				break;
			case register:
				if (msg != null) {
					String message = msg.obj.toString();
					parseJson(message);
				} else {
					Toast.makeText(LoginActivity.this, "请检查您的网络连接", Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
			}
		}
	};
	private EventHandler yanzhengmahandler;

	/**
	 * Unregisters the SMS handler so submit results stop reaching this activity. It also cancels
	 * both countdowns, which would otherwise keep ticking and update dialog views.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		SMSSDK.unregisterEventHandler(yanzhengmahandler);
		if (time != null)
			time.cancel();
		if (time2 != null)
			time2.cancel();
	}

	/**
	 * Sets the handler passed to SMSSDK.getVerificationCode in both dialogs. It applies only to
	 * requests made after this call.
	 */
	public void setOnSendMessageHandler(OnSendMessageHandler h) {
		osmHandler = h;
	}

	/**
	 * While counting, this locks the get-code button and the registration inputs. When it finishes
	 * it unlocks them, labels the button "重新验证" and unchecks the RadioButton so it can be pressed
	 * again.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			timeStar = false;
			mregister_getcode.setText("重新验证");
			mregister_getcode.setClickable(true);
			mregister_getcode.setChecked(false);
			mdialog_register_getphone.setClickable(true);
			mdailog_register_getpassword.setClickable(true);
			mdailog_register_getpassword2.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			mregister_getcode.setClickable(false);
			mdailog_register_getpassword.setClickable(false);
			mdailog_register_getpassword2.setClickable(false);
			mdialog_register_getphone.setClickable(false);
			// Integer division drops the partial second, so 119400 ms left shows "119秒".
			mregister_getcode.setText(millisUntilFinished / 1000 + "秒");
		}

	}

	/**
	 * Same countdown pattern for the forgot-password dialog. It locks only the get-code button and
	 * the phone field.
	 */
	class TimeCount2 extends CountDownTimer {
		public TimeCount2(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			timeStar2 = false;
			mydialog_forget_getnumber.setText("重新验证");
			mydialog_forget_getnumber.setClickable(true);
			mydialog_forget_getnumber.setChecked(false);
			mydialog_forget_phone.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			mydialog_forget_getnumber.setClickable(false);
			mydialog_forget_phone.setClickable(false);
			mydialog_forget_getnumber.setText(millisUntilFinished / 1000 + "秒");
		}

	}
}
