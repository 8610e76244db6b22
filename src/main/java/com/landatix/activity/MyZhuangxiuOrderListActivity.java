/*
 * Loads the user's renovation orders once, in onCreate, and switches between the list and an
 * empty-state layout. A worker thread fetches the reply and posts it to handler on the main
 * thread. The handler handles four outcomes. Code "0" shows the parsed list. One specific code
 * shows the empty layout without a message. Any other code, or any exception while parsing, shows
 * the empty layout with a toast.
 */
package com.landatix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.landatix.adapter.ZhuangxiuListAdapter;
import com.landatix.ehomeland.R;
import com.landatix.ui.json.Community_Json;
import com.landatix.utils.Preference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 装修订单列表Activity
 */
public class MyZhuangxiuOrderListActivity extends Activity implements
		View.OnClickListener {
	List<Map> listdata;
	ImageView zhuangxiuorder_list_finish;
	ListView zhuangxiuorder_listview;
	ZhuangxiuListAdapter adapter;
	/**
	 * The empty-state layout is made visible exactly when zhuangxiuorder_listview is hidden.
	 */
	LinearLayout nozhuangxiuorder_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhuangxiu_orderlist_layout);
		initId();
		initdata();
	}

	private void initdata() {
		new Thread() {
			public void run() {
				super.run();
				Message msg = new Message();
				String userid = Preference.GetPreference(
						MyZhuangxiuOrderListActivity.this, "userid");
				// The raw reply travels to the handler in the message Bundle under the key value.
				String data = Community_Json.getzhuangxiulist(userid);
				Bundle mydata = new Bundle();
				mydata.putString("value", data);
				msg.setData(mydata);
				handler.sendMessage(msg);
			};
		}.start();
	}

	private void initId() {
		zhuangxiuorder_list_finish = (ImageView) findViewById(R.id.zhuangxiuorder_list_finish);
		zhuangxiuorder_list_finish.setOnClickListener(this);
		nozhuangxiuorder_text = (LinearLayout) findViewById(R.id.nozhuangxiuorder_text);
		zhuangxiuorder_listview = (ListView) findViewById(R.id.zhuangxiuorder_listview);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zhuangxiuorder_list_finish:
			finish();
			break;

		default:
			break;
		}

	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			JSONObject json;
			try {
				String val = msg.getData().getString("value");
				json = new JSONObject(val);
				// Reading result_code through get(...).toString() matches both the number 0 and
				// the string "0".
				if (json.get("result_code").toString().equals("0")) {
					zhuangxiuorder_listview.setVisibility(View.VISIBLE);
					nozhuangxiuorder_text.setVisibility(View.GONE);
					JSONArray order_list = json.getJSONArray("order_list");
					// A new list and a new adapter are built for each successful reply.
					listdata = new ArrayList<Map>();
					for (int i = 0; i < order_list.length(); i++) {
						JSONObject object = order_list.getJSONObject(i);
						HashMap map = new HashMap();
						// A missing key in any order throws into the catch below. That discards
						// every order parsed so far and shows the empty layout with the failure
						// toast.
						map.put("contact", object.get("contact").toString());
						map.put("goods_name", object.get("goods_name")
								.toString());
						map.put("goods_id", object.get("goods_id").toString());
						map.put("update_date", object.get("update_date")
								.toString());
						map.put("company_name", object.get("company_name")
								.toString());
						listdata.add(map);
					}
					adapter = new ZhuangxiuListAdapter(
							MyZhuangxiuOrderListActivity.this, listdata);
					zhuangxiuorder_listview.setAdapter(adapter);
				} else if (json.get("result_code").toString()
						.equals("ICS10101006")) {
					zhuangxiuorder_listview.setVisibility(View.GONE);
					nozhuangxiuorder_text.setVisibility(View.VISIBLE);
				} else {
					zhuangxiuorder_listview.setVisibility(View.GONE);
					nozhuangxiuorder_text.setVisibility(View.VISIBLE);
					Toast.makeText(MyZhuangxiuOrderListActivity.this,
							"请求失败，请稍后重试！", 2).show();
				}
			} catch (Exception e) {
				// The catch also covers a missing or non-JSON reply.
				zhuangxiuorder_listview.setVisibility(View.GONE);
				nozhuangxiuorder_text.setVisibility(View.VISIBLE);
				Toast.makeText(MyZhuangxiuOrderListActivity.this, "请求失败，请稍后重试！",
						2).show();
			}

		};
	};
}
