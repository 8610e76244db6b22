/*
 * Sets a new password for the phone number passed in the launching intent. On submit, the two
 * entries must match and the password must not be empty. A worker thread then calls
 * Community_Json.resetpassword and hands the reply to handler under what 9. On the main thread,
 * reset reads result_code and, for "0", opens ResetSucceed and closes this screen.
 */
package com.landatix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.landatix.ehomeland.R;
import com.landatix.ui.ToastDiaLog;
import com.landatix.ui.json.Community_Json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置密码
 */
public class ResetPassword extends Activity {
	EditText mydialog_forget2_password;// 密码
	EditText mydialog_forget2_password2;// 密码验证
	Button mydialog_forget_ok;// 提交
	/**
	 * Message code linking the worker thread's reply to handleMessage.
	 */
	private static final int resetpassword = 9;// 重置密码
	private static Community_Json community_json;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_reset_password);
		mydialog_forget2_password = (EditText) findViewById(R.id.dialog_forget2_password);
		mydialog_forget2_password2 = (EditText) findViewById(R.id.dialog_forget2_password2);
		mydialog_forget_ok = (Button) findViewById(R.id.dialog_forget_ok);
		// `phone` comes from the launching intent's "p" extra and is passed unchanged to
		// resetpassword. It is null if the extra is absent.
		phone = getIntent().getStringExtra("p");
		mydialog_forget_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mydialog_forget2_password
						.getText()
						.toString()
						.equals(mydialog_forget2_password2.getText()
								.toString())) {
					// An empty password is reported in a ToastDiaLog dialog rather than a toast.
					if (mydialog_forget2_password.getText().toString()
							.length() == 0) {
						ToastDiaLog.createAlertDialog(ResetPassword.this,
								"密码不能为空");
					} else {
						new Thread() {
							@Override
							public void run() {
								// Any exception from the call is caught and dropped, so no message
								// is sent and the screen stays as it is.
								try {
									String myresult = Community_Json
											.resetpassword(phone,
													mydialog_forget2_password
															.getText()
															.toString().trim());
									handler.sendMessage(handler
											.obtainMessage(resetpassword,
													myresult));
								} catch (Exception e) {

								}
							}
						}.start();
					}
				} else {
					Toast.makeText(ResetPassword.this, "两次密码输入不一致，请检查后重试！",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Only result_code "0" leads anywhere. Any other code leaves the screen unchanged with no
	 * message, while a reply that is not JSON or lacks result_code shows the network toast.
	 */
	protected void reset(String message) {
		try {
			System.out.println("--------------------message" + message);
			JSONObject object = new JSONObject(message);
			String result_code = object.getString("result_code");
			if (result_code.equals("0")) {
				Intent ii = new Intent();
				ii.setClass(this, ResetSucceed.class);
				startActivity(ii);
				this.finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(this, "请检查您的网络连接", Toast.LENGTH_SHORT).show();
		}

	}

	String phone;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only the reset code is handled; msg.obj holds the string returned by resetpassword.
			switch (msg.what) {
			case resetpassword:
				// 处理UI
				if (msg != null) {
					String message;
					message = msg.obj.toString();
					reset(message);
				} else {
					Toast.makeText(ResetPassword.this, "请检查您的网络连接",
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		};
	};
}
