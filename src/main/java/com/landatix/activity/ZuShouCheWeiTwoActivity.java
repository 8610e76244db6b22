/*
 * Takes a plate and a month count and refuses to submit if either trimmed field is empty.
 * Otherwise it sends both, with the stored "userid", through Community_Json.insertwuyeorder on a
 * worker thread. The reply goes in a Bundle under "value" to handler on the main thread, which
 * closes the screen on result_code "0" and shows a failure toast otherwise. The month count is
 * passed on exactly as the text entered.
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
 * 车位预定 (step two, after the application is approved): the user books the space for a plate and a
 * number of months; the order then shows in CheWeiOrderActivity.
 */
public class ZuShouCheWeiTwoActivity extends Activity implements View.OnClickListener {
	EditText zscw_plate, zscw_months;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zushouchewei_two_layout);
		zscw_plate = (EditText) findViewById(R.id.zscw_plate);
		zscw_months = (EditText) findViewById(R.id.zscw_months);
		findViewById(R.id.zscw_back).setOnClickListener(this);
		findViewById(R.id.zscw_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zscw_back:
			finish();
			break;
		case R.id.zscw_submit:
			final String plate = zscw_plate.getText().toString().trim();
			final String months = zscw_months.getText().toString().trim();
			// A field containing only spaces counts as empty after trim.
			if (plate.equals("") || months.equals("")) {
				Toast.makeText(this, "请完善信息！", 2).show();
				break;
			}
			final String userid = Preference.GetPreference(this, "userid");
			// The request runs off the main thread, and its result returns through handler.
			new Thread() {
				public void run() {
					Message msg = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("value", Community_Json.insertwuyeorder(userid, plate, months));
					msg.setData(bundle);
					handler.sendMessage(msg);
				};
			}.start();
			break;
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				// Parsing happens on the main thread, and a reply that is not JSON, or has no
				// result_code, throws into the empty catch.
				if (new JSONObject(msg.getData().getString("value")).getString("result_code").equals("0")) {
					Toast.makeText(ZuShouCheWeiTwoActivity.this, "预定成功！", 2).show();
					finish();
					return;
				}
			} catch (Exception e) {
			}
			// Reached for any result_code other than "0" and for any exception. The toast reads
			// "booking failed, please try again later".
			Toast.makeText(ZuShouCheWeiTwoActivity.this, "预定失败，请稍后重试！", 2).show();
		};
	};
}
