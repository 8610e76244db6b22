/*
 * Shows what the customer still owes for one fee type. onCreateView reads the customer id from the
 * activity extras and the fee type from preferences, then fetches on a background thread. The
 * Handler writes one line per charge item into the text view on the main thread.
 */
package com.landatix.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.landatix.ehomeland.R;
import com.landatix.ui.json.HttpRequest;
import com.landatix.utils.Preference;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 应缴费: what the customer (activity extra "custid") still owes for the fee type of the "feiyongleibie"
 * preference.
 */
public class YingjiaofeiFragment extends Fragment {
	TextView yingjiaofei_text;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.yingjiaofei, null);
		yingjiaofei_text = (TextView) view.findViewById(R.id.yingjiaofei_text);
		final String CustId = getActivity().getIntent().getExtras().get("custid").toString();
		final String feeType = Preference.GetPreference(getActivity(), "feiyongleibie");
		new Thread() {
			public void run() {
				String data = new String(HttpRequest
						.requestJson("http://service.example/WebService/jsonInterface.ashx?json=GetCustOweFee&CustID="
								+ Uri.encode(CustId) + "&FeeType=" + feeType));
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("value", data);
				msg.setData(bundle);
				handler.sendMessage(msg);
			};
		}.start();
		return view;
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// A reply that arrives after the fragment is detached is dropped, since the text and
			// the Toast need a live activity.
			if (getActivity() == null) {
				return;
			}
			try {
				JSONObject object = new JSONObject(msg.getData().getString("value"));
				if (object.get("result").toString().equals("True")) {
					JSONArray array = object.getJSONArray("CustOweFee");
					StringBuilder text = new StringBuilder();
					for (int i = 0; i < array.length(); i++) {
						JSONObject myobject = array.getJSONObject(i);
						// An item with ChargeItemName "水费" and OweMoney 30 gives the line
						// "水费：30元", and trim later drops the final newline.
						text.append(myobject.get("ChargeItemName")).append("：").append(myobject.get("OweMoney")).append("元\n");
					}
					// An empty array with result "True" means nothing is owed, and it gets its own
					// message instead of a blank view.
					yingjiaofei_text.setText(array.length() == 0 ? "暂无应缴费用！" : text.toString().trim());
					return;
				}
			} catch (Exception e) {
			}
			// Reached when the result is not "True" or the reply does not parse, including an
			// empty reply.
			Toast.makeText(getActivity(), "获取应缴费用失败，请稍后重试！", 2).show();
		};
	};
}
