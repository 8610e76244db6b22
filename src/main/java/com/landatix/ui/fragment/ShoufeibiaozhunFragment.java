/*
 * Shows the charge standard for one customer. initId looks up a text view and two fallback
 * layouts. A background thread then requests the charge bill list for the intent's custid extra,
 * with the feiyongleibie preference as fee type, and posts the reply to handler. The handler shows
 * either the first bill's price text or, when the reply has no bills, the layout that matches the
 * intent's classify extra.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landatix.ehomeland.R;
import com.landatix.ui.json.HttpRequest;
import com.landatix.utils.Preference;

import org.json.JSONObject;

/**
 * 收费标准
 *
 */
public class ShoufeibiaozhunFragment extends Fragment {
	TextView shoufeibiaozhun_text;
	LinearLayout  wuye_shoufeibiaozhun_layout,qunuan_shoufeibiaozhun_layout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null root, so the layout's own root parameters are not applied against a
		// parent.
		View view = inflater.inflate(R.layout.shoufeibiaozhun, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Lookups go through the activity, so they must wait until this fragment's view is
		// attached.
		initId();
	}

	private void initId() {
		shoufeibiaozhun_text = (TextView) getActivity().findViewById(
				R.id.shoufeibiaozhun_text);
		wuye_shoufeibiaozhun_layout=(LinearLayout) getActivity().findViewById(R.id.wuye_shoufeibiaozhun_layout);
		qunuan_shoufeibiaozhun_layout = (LinearLayout) getActivity().findViewById(R.id.qunuan_shoufeibiaozhun_layout);
		new Thread() {
			public void run() {
				super.run();
				Message msg = new Message();
				// Read from the hosting activity's intent; the custid extra must be present, since
				// toString is called on it.
				String CustId = getActivity().getIntent().getExtras()
						.get("custid").toString();
				// custid is URL-encoded into the query, and the reply body is passed on as a
				// string under the key value.
				String data = new String(
						HttpRequest
								.requestJson("http://service.example/WebService/jsonInterface.ashx?json=GetChargebillList&CustID="
										+ Uri.encode(CustId)
										+ "&FeeType="
										+ Preference.GetPreference(
												getActivity(), "feiyongleibie")));
				Bundle bundle = new Bundle();
				bundle.putString("value", data);
				msg.setData(bundle);
				handler.sendMessage(msg);

			};
		}.start();
	}

	/**
	 * A parse failure shows the failure message and the views keep their layout defaults. A reply
	 * that comes after the page was left is dropped.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Checked before any view work, because getActivity returns null once the fragment is
			// detached.
			if (getActivity() == null) {
				return;
			}
			String val = msg.getData().getString("value");
			try {
				// 根据result的结果进行解析
				JSONObject jsonObject = new JSONObject(val);
				// The flags are compared as strings, so result must read exactly True and count
				// exactly 0.
				if (jsonObject.get("result").toString().equals("True")) {
					if (jsonObject.get("count").toString().equals("0")) {
						// A classify other than wuye or qunuan leaves all three views as they
						// were.
						if(getActivity().getIntent().getExtras().get("classify").toString().equals("wuye")){
							shoufeibiaozhun_text.setVisibility(View.GONE);
							wuye_shoufeibiaozhun_layout.setVisibility(View.VISIBLE);
							qunuan_shoufeibiaozhun_layout.setVisibility(View.GONE);
						}else if(getActivity().getIntent().getExtras().get("classify").toString().equals("qunuan")){
							shoufeibiaozhun_text.setVisibility(View.GONE);
							wuye_shoufeibiaozhun_layout.setVisibility(View.GONE);
							qunuan_shoufeibiaozhun_layout.setVisibility(View.VISIBLE);
						}
					} else {
						shoufeibiaozhun_text.setVisibility(View.VISIBLE);
						wuye_shoufeibiaozhun_layout.setVisibility(View.GONE);
						qunuan_shoufeibiaozhun_layout.setVisibility(View.GONE);
						// Only the first bill item is shown.
						JSONObject myobject = jsonObject.getJSONArray("ChargebillItem").getJSONObject(0);
						// A JSON null reads back as the string null, so the unit is left off. For
						// example, unitprice 2.5 with chargeunitname /m2 shows 2.5/m2, and with a
						// null unit it shows 2.5.
						if (myobject
								.get("chargeunitname").toString().equals("null")) {
							shoufeibiaozhun_text.setText(myobject
									.get("unitprice").toString());
						} else {
							shoufeibiaozhun_text.setText(myobject
									.get("unitprice").toString()
									+ myobject
											.get("chargeunitname")
											.toString());
						}
					}
					
				} else {
					// A result other than True gets the same message as a parse failure.
					Toast.makeText(getActivity(), "获取物业费信息失败，请稍后重试！",
							2).show();
				}
			} catch (Exception e) {
				Toast.makeText(getActivity(), "获取物业费信息失败，请稍后重试！", 2).show();
			}

		};
	};
}
