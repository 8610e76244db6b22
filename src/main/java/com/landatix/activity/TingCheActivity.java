/*
 * Collects a name, phone and plate and refuses to submit if any trimmed field is empty. Otherwise
 * it sends the application, with the stored "userid", through Community_Json.insertTingChe on a
 * worker thread. The reply string travels in a Bundle under "value" to handler on the main thread,
 * which parses it as JSON. The screen closes only when result_code is "0".
 */
package com.landatix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.landatix.ehomeland.R;
import com.landatix.ui.json.Community_Json;
import com.landatix.utils.Preference;

import org.json.JSONObject;

/**
 * 车位申请: the user applies for a parking space with name, phone and plate; the property office then
 * reviews it (InforExamActivity shows the review state).
 */
public class TingCheActivity extends Activity implements View.OnClickListener {
	EditText tingche_name, tingche_phone, tingche_plate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tingche_layout);
		tingche_name = (EditText) findViewById(R.id.tingche_name);
		tingche_phone = (EditText) findViewById(R.id.tingche_phone);
		tingche_plate = (EditText) findViewById(R.id.tingche_plate);
		findViewById(R.id.tingche_back).setOnClickListener(this);
		findViewById(R.id.tingche_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tingche_back:
			finish();
			break;
		case R.id.tingche_submit:
			final String name = tingche_name.getText().toString().trim();
			final String phone = tingche_phone.getText().toString().trim();
			final String plate = tingche_plate.getText().toString().trim();
			// Trimming first means a field of only spaces counts as empty. The toast asks the user
			// to complete the information.
			if (name.equals("") || phone.equals("") || plate.equals("")) {
				Toast.makeText(this, "请完善信息！", 2).show();
				break;
			}
			// userid is read on the main thread before the thread starts and is captured as final,
			// like the three fields.
			final String userid = Preference.GetPreference(this, "userid");
			new Thread() {
				public void run() {
					Message msg = new Message();
					Bundle bundle = new Bundle();
					// The reply is stored under "value", the key handler reads back.
					bundle.putString("value", Community_Json.insertTingChe(userid, name, phone, plate));
					msg.setData(bundle);
					handler.sendMessage(msg);
				};
			}.start();
			break;
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// A reply that is not JSON or has no result_code throws, lands in the empty catch and
			// falls through to the failure toast.
			try {
				if (new JSONObject(msg.getData().getString("value")).getString("result_code").equals("0")) {
					Toast.makeText(TingCheActivity.this, "提交成功，请等待审核！", 2).show();
					finish();
					return;
				}
			} catch (Exception e) {
			}
			// Reached for any result_code other than "0" and for any exception above. The toast
			// reads "submission failed, please try again later".
			Toast.makeText(TingCheActivity.this, "提交失败，请稍后重试！", 2).show();
		};
	};
}
