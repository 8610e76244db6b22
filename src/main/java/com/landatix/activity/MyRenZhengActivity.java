/*
 * Lists the rooms the user has verified and links to the screen for adding a new one. initdata
 * fetches the list on a background thread, and the handler builds a new list and a new adapter
 * from the reply. initdata runs in onCreate and again in onResume, so the first start requests
 * twice. Returning from YeZhuRenZhengActivity also reloads the list.
 */
package com.landatix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.landatix.adapter.RenZhengAdapter;
import com.landatix.ehomeland.R;
import com.landatix.ui.json.Community_Json;
import com.landatix.utils.Preference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
/**
 * 
 * @Description 我的(已认证)页面
 * @fileName MyRenZhengActivity.java
 * @packageName com.landatix.activity
 */
public class MyRenZhengActivity extends Activity implements View.OnClickListener {
	/**
	 * This list is rebuilt on each successful reply instead of being filled in place. The adapter
	 * created with it is replaced at the same time.
	 */
	List<Map> renzhenglistmap;
	RenZhengAdapter adapter;
	ImageView renzhenglist_fanhui;
	TextView add_new_renzheng;
	ListView renzhenginfo_listview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.renzheng_list_layout);
		initId();
		initdata();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here makes a room added on the verification screen appear on return.
		initdata();
	}

	private void initdata() {
		new Thread() {
			public void run() {
				super.run();
				String userid = Preference.GetPreference(
						MyRenZhengActivity.this, "userid");
				Message msg = new Message();
				String data = Community_Json.getyanzheng(userid);
				Bundle bundle = new Bundle();
				bundle.putString("value", data);
				msg.setData(bundle);
				// The handler was created on the main thread, so the reply is parsed and shown
				// there.
				handler.sendMessage(msg);
			};
		}.start();
	}

	private void initId() {
		renzhenglist_fanhui = (ImageView) findViewById(R.id.renzhenglist_fanhui);
		renzhenglist_fanhui.setOnClickListener(this);
		add_new_renzheng = (TextView) findViewById(R.id.add_new_renzheng);
		add_new_renzheng.setOnClickListener(this);
		renzhenginfo_listview = (ListView) findViewById(R.id.renzhenginfo_listview11);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.renzhenglist_fanhui:
			finish();
			break;
		case R.id.add_new_renzheng:
			Intent intent = new Intent();
			// No result is awaited from the verification screen; the refresh comes from onResume.
			intent.putExtra("towards", "renzhengmanage");
			intent.setClass(this, YeZhuRenZhengActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			try {
				String value = msg.getData().getString("value");
				JSONObject json = new JSONObject(value);
				// Only result_code "0" updates the screen. Any other code leaves the previous list
				// as it was.
				if (json.getString("result_code").equals("0")) {
					JSONArray rmidList = json.getJSONArray("rmidList");
					renzhenglistmap = new ArrayList<Map>();
					for (int i = 0; i < rmidList.length(); i++) {
						JSONObject myobject = rmidList.getJSONObject(i);
						HashMap map = new HashMap();
						// get(...).toString() accepts numbers as well as strings. A missing key
						// throws before setAdapter, so the whole reply is dropped rather than
						// partly shown.
						map.put("user_name",
								myobject.get("user_name").toString());
						map.put("rmid", myobject.get("rmid").toString());
						map.put("rmnum", myobject.get("rmnum").toString());
						map.put("custid", myobject.get("custid").toString());
						renzhenglistmap.add(map);
					}
					adapter = new RenZhengAdapter(MyRenZhengActivity.this,
							renzhenglistmap);
					renzhenginfo_listview.setAdapter(adapter);
				}
			} catch (Exception e) {
				// a failed or malformed response leaves the list unchanged
			}
		};
	};
}
