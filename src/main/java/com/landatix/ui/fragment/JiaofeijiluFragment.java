/*
 * Fetches and lists one customer's payment records. onActivityCreated first finds the ListView in
 * the host activity. It then starts a background thread that requests the charge-fee JSON for the
 * "custid" intent extra and hands the raw text to a Handler. The Handler runs on the thread that
 * created the fragment. It parses the reply into one map per record and binds the maps through
 * JiaoFeiJiLuAdapter, or shows a toast when there are no records or parsing fails.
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
import android.widget.ListView;
import android.widget.Toast;

import com.landatix.adapter.JiaoFeiJiLuAdapter;
import com.landatix.ehomeland.R;
import com.landatix.ui.json.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JiaofeijiluFragment extends Fragment {
	ListView jiaofeijilu_listview;
    JiaoFeiJiLuAdapter adapter;
    List<Map<String, String>> jilumap;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The list view is looked up in the activity, not in the fragment's own view, so this
		// relies on the layout from onCreateView already being attached, which holds once
		// onActivityCreated runs.
		initId();
		initdata();
	}
	
	
	
	private void initdata() {
		new Thread(){
			public void run() {
				super.run();
				Message msg = new Message();
				// The host activity's intent must carry a "custid" extra; Uri.encode escapes it
				// for use in the query string.
				String CustId = getActivity().getIntent().getExtras().get("custid").toString();
				String url = "http://service.example/WebService/jsonInterface.ashx?json=GetCustChargeFee&CustID=" + Uri.encode(CustId);
				String data = new String(HttpRequest.requestJson(url));
				// The whole body travels as one string under "value", so all parsing happens on
				// the handler side, not on this worker thread.
				Bundle bundle = new Bundle(); 
                bundle.putString("value", data);
                msg.setData(bundle);
                handler.sendMessage(msg);
			};
		}.start();
	}

	private void initId() {
		jiaofeijilu_listview = (ListView) getActivity().findViewById(R.id.jiaofeijilu_listview);
	}



	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Returns early once the fragment is detached, because both the toasts and the adapter
			// need the activity as context.
			if (getActivity() == null) {
				return;
			}
			String val = msg.getData().getString("value");
			try {
				JSONObject object = new JSONObject(val);
				String result = object.get("result").toString();
				// Success is the string "True"; any other value and a count of zero both show the
				// same no-records toast.
				if (result.equals("True")) {
					int count = object.getInt("count");
					if (count != 0) {
						JSONArray array = object.getJSONArray("CustChargeFee");
						jilumap = new ArrayList<Map<String,String>>();
						for (int i = 0;i < array.length();i++) {
							JSONObject myobject = array.getJSONObject(i);
							// Each record keeps five fields as strings under their JSON names; a
							// record missing any of them throws, and the catch shows the
							// query-failed toast instead of a partial list.
							Map<String, String> map = new HashMap<String, String>();
							map.put("ChargeMListNo", myobject.get("ChargeMListNo").toString());
							map.put("ChargeTime", myobject.get("ChargeTime").toString());
							map.put("PayerName", myobject.get("PayerName").toString());
							map.put("ActualPayMoney", myobject.get("ActualPayMoney").toString());
							map.put("PayTypeId", myobject.get("PayTypeId").toString());
							jilumap.add(map);
						}
						// A new adapter is built for every reply and replaces any earlier one on
						// the list.
						adapter = new JiaoFeiJiLuAdapter(getActivity(), jilumap);
						jiaofeijilu_listview.setAdapter(adapter);
					}else {
						Toast.makeText(getActivity(), "暂无缴费记录！", 2).show();
					}
				}else {
					Toast.makeText(getActivity(), "暂无缴费记录！", 2).show();
				}
			} catch (Exception ex) {
				Toast.makeText(getActivity(), "查询失败，请稍后重试！", 2).show();
			}
		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout's root params are not resolved against the
		// container.
		View view = inflater.inflate(R.layout.jiaofeijilu, null);
		return view;
	}
}
