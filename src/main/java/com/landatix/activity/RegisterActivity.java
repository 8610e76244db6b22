/*
 * Registers a new account by phone. The user enters a phone number and the password twice, asks
 * SMSSDK for an SMS code, then submits that code. Once SMSSDK reports the code verified, a worker
 * thread sends the phone and password to Community_Json.Register. The reply comes back to the main
 * thread as a message with what 8, and parseJson turns its result_code into a toast. A 60-second
 * TimeCount locks the code button and input fields while a code is pending; onDestroy removes the
 * SMSSDK listener and cancels the timer.
 */
package com.landatix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.OnSendMessageHandler;
import cn.smssdk.SMSSDK;

import com.landatix.ehomeland.R;
import com.landatix.sample.GetHuoCode;
import com.landatix.ui.MyWebView;
import com.landatix.ui.json.Community_Json;
import com.umeng.message.PushAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 */
public class RegisterActivity extends Activity {
	EditText mdialog_register_getphone; // 手机号码
	EditText mdailog_register_getpassword; // 密码
	EditText mdailog_register_getpassword2; // 密码验证
	EditText mdialog_register_getcode; // 验证码
	RadioButton mregister_getcode; // 获取验证码
	/**
	 * True from the moment a code is requested until the countdown finishes.
	 */
	private boolean timeStar = false;
	CheckBox mdiaolog_register_checkbox; // 我已阅读并同意《使用协议》
	TextView mdialog_register_userargument; // 《使用协议》
	EditText mlogin_GetPhone;
	GetHuoCode getHocode;
	Button register_ok; // 注册按钮
	/**
	 * Message code that the worker thread in afterSubmit uses to hand the registration reply to
	 * handler; handleMessage acts only on this value.
	 */
	private static final int register = 8; // 注册
	String toa = "";
	String p = "";
	String user_type = "Login";
	/**
	 * Static, so it is shared by all instances and replaced on every onCreate; the worker thread
	 * in afterSubmit calls Register on it.
	 */
	private static Community_Json community_json;
	InputMethodManager manager;
	/**
	 * Kept in a field so onDestroy can unregister the same listener instance from SMSSDK.
	 */
	private EventHandler yanhandler;//定义EventHandler
	/*** 回调句柄 */
	private OnSendMessageHandler osmHandler;
	/**
	 * The 60-second countdown started when a code is requested; see TimeCount.
	 */
	TimeCount time;
	String user_id, userid, username;
	String register_phone, register_password, register_password2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		community_json = new Community_Json(this);
		// 以下代码让友盟对应用的发布统计
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		
		
		//创建EventHandler对象  
		yanhandler = new EventHandler(){  
		    // Only the submit-verification event is handled here, and afterSubmit receives its raw
		    // result and data.
		    @Override
			public void afterEvent(final int event, final int result, final Object data) {  
		        //根据event，result和data进一步判断，如操作成功继续其他操作，操作失败处理错误信息等  
		        if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) { 
		        	RegisterActivity.this.afterSubmit(result, data);
		        }  
		    }  
		};
		//注册监听器  
		SMSSDK.registerEventHandler(yanhandler);
		
		mdialog_register_getphone = (EditText) findViewById(R.id.dialog_register_getphone); // 手机号码
		mdailog_register_getpassword = (EditText) findViewById(R.id.dailog_register_getpassword); // 密码
		mdailog_register_getpassword2 = (EditText) findViewById(R.id.dailog_register_getpassword2); // 密码
		mdialog_register_getcode = (EditText) findViewById(R.id.dialog_register_getcode); // 验证码
		mregister_getcode = (RadioButton) findViewById(R.id.register_getcode); // 获取验证码
		register_ok = (Button) findViewById(R.id.dialog_register_register); // 注册按钮
		mdiaolog_register_checkbox = (CheckBox) findViewById(R.id.diaolog_register_checkbox); // 同意协议
		// 60000 ms in total with a tick every 1000 ms, so the button counts down from about 60
		// seconds before onFinish runs.
		time = new TimeCount(60000, 1000);
		getHocode = new GetHuoCode();
		/**
		 * 使用协议
		 */
		mdialog_register_userargument = (TextView) findViewById(R.id.dialog_register_userargument);
		mdialog_register_userargument
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						userargument();
					}

					// Replaces the whole screen with the agreement layout rather than opening
					// another activity, then loads the agreement HTML string into the web view
					// with no base URL; the registration views are no longer shown after this.
					private void userargument() {
						setContentView(R.layout.user_agreement);
						MyWebView webview = (MyWebView) findViewById(R.id.myWebView);
						webview.loadDataWithBaseURL(null,
								RegisterActivity.this
										.getString(R.string.agreement),
								"text/html", "utf-8", null);
					}
				});
		/**
		 * 获取验证码
		 */
		mregister_getcode.setOnClickListener(new View.OnClickListener() { // 点击获取验证码
			@SuppressLint("ResourceAsColor")
			@Override
			public void onClick(View v) { // 判初次进入 ，验证密码
				// The register button is enabled on every tap here, before the passwords are
				// checked; TimeCount.onFinish disables it again.
				register_ok.setClickable(true);
				register_ok
						.setBackgroundColor(getResources().getColor(com.baidu.navisdk.R.string.nsdk_string_rg_overspeed_on));

				// An empty first password and two entries that differ are both rejected with the
				// same mismatch toast; the comparison uses the untrimmed text.
				if ("".equals(mdailog_register_getpassword
						.getText().toString())
						|| !(mdailog_register_getpassword
								.getText()
								.toString()
								.equals(mdailog_register_getpassword2
										.getText().toString()))) {
					Toast.makeText(RegisterActivity.this,
							"两次密码输入不一致，请检查后重试！", Toast.LENGTH_SHORT)
							.show();

				} else {
					// From the first tick the code button and fields stop being clickable, so no
					// second request can be started until onFinish.
					time.start();
					timeStar = true;
					// Removes all whitespace, not only at the ends, so "138 0000 1111" becomes
					// "13800001111".
					String phone= mdialog_register_getphone
							.getText().toString().trim().replaceAll("\\s*","");
					// The country code is fixed; stripping the leading plus turns "+86" into "86",
					// the form passed to SMSSDK.
					String code="+86";
					if (code.startsWith("+")) {
						code=code.substring(1);
					}							
					SMSSDK.getVerificationCode(code, phone.trim(),osmHandler);
				}

			}
		});
		
		/**
		 * 注册
		 */
		register_ok.setOnClickListener(new View.OnClickListener() { // 注册
					@Override
					public void onClick(View v) {
						// Nothing happens unless the agreement box is checked; otherwise the typed
						// code goes to SMSSDK and the outcome arrives later in the event handler.
						if (mdiaolog_register_checkbox.isChecked()) {
							String code="+86";
							if (code.startsWith("+")) {
								code=code.substring(1);
							}
							
							String verificationCode=mdialog_register_getcode.getText().toString().trim();
							SMSSDK.submitVerificationCode(code, RegisterActivity.this.mdialog_register_getphone
									.getText().toString().trim(), verificationCode);
						}
					}

				});
		

	}

	/**
	 * 异步注册
	 */
	private void afterSubmit(final int result, final Object data){
		//此处应该为多线程开线程
		new Thread() {
	    // The Register call runs on this worker thread, and every UI change goes back through
	    // handler, which was created with the activity on the main thread.
	    public void run() {
			// The fields are read again at this point, so what gets registered is the text present
			// when verification succeeds; the password is trimmed.
			if (result == SMSSDK.RESULT_COMPLETE) {
				register_phone = mdialog_register_getphone
						.getText().toString().trim();
				register_password = mdailog_register_getpassword
						.getText().toString().trim();
				register_password2 = mdailog_register_getpassword2
						.getText().toString();
				System.out.println("--------------验证成功了");
				String myresult = community_json.Register(register_phone,
						register_password);
				// The raw reply string travels in msg.obj under what 8 and is parsed by parseJson
				// on the main thread.
				handler.sendMessage(handler.obtainMessage(register, // 通过handler发送更新UI指令
						myresult));
          
			} else {
				((Throwable) data).printStackTrace();
				System.out.println("验证失败了");
				handler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(RegisterActivity.this, "验证码不正确！",Toast.LENGTH_SHORT).show();
					}
				});
			}
	      }
		  }.start();
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only the registration code is acted on; every other message falls through to the
			// default branch.
			switch (msg.what) {
			case register:// 注册
				if (msg != null) {
					String message;
					// msg.obj is the string returned by Register and is passed whole to parseJson.
					message = msg.obj.toString();
					parseJson(message);
				} else {
					Toast.makeText(RegisterActivity.this, "请检查您的网络连接",
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Reads result_code from the reply. "0" shows the success toast and opens LoginActivity. Three
	 * known codes map to "number already used", "code expired" and "code wrong", and any other
	 * code maps to a generic failure. A reply that is not JSON or lacks result_code is only
	 * logged, and the screen stays open.
	 */
	@SuppressLint({ "NewApi", "ShowToast" })
	private void parseJson(String message) {
		try {
			JSONObject object = new JSONObject(message);
			String status = object.getString("result_code");// 获取服务器返回的状态码
			if (status.equals("0")) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(RegisterActivity.this, "注册成功！",
								Toast.LENGTH_LONG).show();
					}
				});
				toa = "注册成功！";
				Intent ii = new Intent();
				ii.setClass(RegisterActivity.this, LoginActivity.class);
				startActivity(ii);
			} else if (status.equals("ICS10101007")) {
				toa = "该手机号码已被使用，请更换其他手机号码";
			} else if (status.equals("ICS10101009")) {
				toa = "验证码已过期";
			} else if (status.equals("ICS10101008")) {
				toa = "验证码错误";
			} else {
				toa = "注册失败";
			}
			// Every branch above sets toa to non-empty text, so after any parsed reply its text is
			// toasted and the activity finishes, including after LoginActivity has been started on
			// success.
			if (!toa.isEmpty()) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(RegisterActivity.this, toa,
								Toast.LENGTH_LONG).show();
					}
				});
				this.finish();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Unregistering stops SMSSDK from calling afterSubmit for a destroyed activity, and cancelling
	 * the timer stops onTick and onFinish from touching its views.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		SMSSDK.unregisterEventHandler(yanhandler);
		time.cancel();
	}

	/********** 倒计时 ************/
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		/**
		 * When the countdown ends, the code button shows retry text and becomes tappable and
		 * unchecked, the fields unlock, and the register button becomes unclickable until another
		 * code is requested.
		 */
		@Override
		public void onFinish() {// 计时完毕时触发
			timeStar = false;
			mregister_getcode.setText("重新验证");
			mregister_getcode.setClickable(true);
			mregister_getcode.setChecked(false);
			register_ok.setClickable(false);
			mdialog_register_getphone.setClickable(true);
			mdailog_register_getpassword.setClickable(true);
			mdailog_register_getpassword2.setClickable(true);

		}

		/**
		 * Each tick locks the button and fields again and shows the whole seconds left, by integer
		 * division: 42,700 ms left shows 42.
		 */
		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			mregister_getcode.setClickable(false);
			mdailog_register_getpassword.setClickable(false);
			mdailog_register_getpassword2.setClickable(false);
			mdialog_register_getphone.setClickable(false);
			mregister_getcode.setText(millisUntilFinished / 1000 + "秒"); // 剩下：millisUntilFinished/1000秒

		}
	}

}
