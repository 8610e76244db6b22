/*
 * Fetches a list of companies on a worker thread each time the screen comes to the front, and
 * shows it through GongzhangListAdapter. handler parses the reply on the main thread into
 * gongtoudata, a list of maps of strings that backs both the adapter and the item clicks. A tapped
 * row's map is copied into a GongTouMessage and passed with its company_id to the detail screen.
 */
package com.landatix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.landatix.adapter.GongzhangListAdapter;
import com.landatix.ehomeland.R;
import com.landatix.ui.json.Community_Json;

import entity.GongTouMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhuangXiuListActivity extends Activity implements OnClickListener,
		OnItemClickListener {
	ListView gongcheng_listview;
	ImageView gongzhang_list_finish;
	GongzhangListAdapter adapter;
	List<Map> gongtoudata;
	/**
	 * Receives the reply from initdata. On result_code "0", every entry must carry all eight
	 * fields: a missing one throws JSONException, so no list is shown and the failure message
	 * appears. A non-zero code shows the empty-list message instead.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			try {
				String val = msg.getData().getString("value");
				JSONObject object = new JSONObject(val);
				if (object.get("result_code").toString().equals("0")) {
					JSONArray array = object.getJSONArray("company_list");

					// A new list each time, so a reload replaces the rows instead of adding to
					// them.
					gongtoudata = new ArrayList<Map>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject ja = array.getJSONObject(i);
						Map map = new HashMap();
						map.put("count", ja.get("count").toString());
						map.put("pic_url", ja.get("pic_url").toString());
						map.put("company_name", ja.get("company_name")
								.toString());
						map.put("company_id", ja.get("company_id").toString());
						map.put("waisong_start",
								ja.get("waisong_start").toString());
						map.put("rating", ja.get("rating").toString());
						map.put("speciality", ja.get("speciality").toString());
						map.put("company_brief", ja.get("company_brief").toString());
						gongtoudata.add(map);
					}

					// The adapter is built from the same list that onItemClick indexes, so a row
					// position and a gongtoudata index always match.
					adapter = new GongzhangListAdapter(
							ZhuangXiuListActivity.this, gongtoudata);
					gongcheng_listview.setAdapter(adapter);
				} else {
					Toast.makeText(ZhuangXiuListActivity.this, "工头列表查询为空！", 2)
							.show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(ZhuangXiuListActivity.this, "请求失败，请稍后重试！", 2)
						.show();
			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhuangxiushifu_list_layout);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the views are looked up again and the list is fetched again
		// each time the user returns from the detail screen.
		initId();
		initdata();
	}

	private void initdata() {
		new Thread() {
			public void run() {
				super.run();
				Message msg = new Message();

				// The request runs off the main thread; only the raw reply is handed to handler
				// through the Bundle.
				String data = Community_Json.getgongzhanglist();
				Bundle mydata = new Bundle();
				mydata.putString("value", data);
				msg.setData(mydata);
				handler.sendMessage(msg);
			};
		}.start();
	}

	private void initId() {
		gongcheng_listview = (ListView) findViewById(R.id.gongcheng_listview);
		gongcheng_listview.setOnItemClickListener(this);
		gongzhang_list_finish = (ImageView) findViewById(R.id.gongzhang_list_finish);
		gongzhang_list_finish.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gongzhang_list_finish:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the row both as a GongTouMessage and, separately, as its company_id string. Taps can
	 * only arrive after handler has set an adapter, so gongtoudata is filled by then.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Intent i = new Intent();
		GongTouMessage data = putGongZhangInfo(position);

		i.putExtra("gongtouInfo", data);
		i.putExtra("company_id",gongtoudata.get(position).get("company_id").toString() );
		i.setClass(ZhuangXiuListActivity.this, GongzhangDetailActivity.class);
		startActivity(i);
	}

	// 工头类
	private GongTouMessage putGongZhangInfo(int position) {
		GongTouMessage data = new GongTouMessage();
		Map map = gongtoudata.get(position);
		data.setcount(map.get("count").toString());
		data.setGongling(map.get("waisong_start").toString());
		data.setHeadImageUrl(map.get("pic_url").toString());
		data.setName(map.get("company_name").toString());
		data.setPingxing(map.get("rating").toString());
		data.setShanchang(map.get("speciality").toString());
		data.setJianjie(map.get("company_brief").toString());
		
		return data;
	}
}
