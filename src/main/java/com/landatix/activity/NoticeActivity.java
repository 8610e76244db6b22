/*
 * Shows a community's notices or, when the intent extra isHuoDong is true, its activities.
 * onCreate picks the mode and sets the title and background to match. The community id comes from
 * preferences, or the default when none is saved. onCreate then attaches an adapter and starts a
 * worker thread that runs getNoticeData. That method posts the query, checks result_code with
 * isJSonResult_code, parses the reply with parseNoticeJson and hands the list to the adapter on
 * the UI thread. isHuoDong and community_id are set before the thread starts, so the worker reads
 * their final values.
 */
package com.landatix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.landatix.adapter.NoticeAdapter;
import com.landatix.ehomeland.R;
import com.landatix.ui.json.HttpRequest;
import com.landatix.utils.Preference;
import com.umeng.message.PushAgent;

import entity.NoticeData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Description 小区公告
 * @fileName NoticeActivity.java
 * @packageName com.landatix.activity
 */
public class NoticeActivity extends Activity implements View.OnClickListener{
	private NoticeAdapter adapter;
	private boolean isHuoDong = false;
	/**
	 * Used only when the homenameid preference is null or empty.
	 */
	private String community_id = "1001";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gonggao_layout);
		ListView mLv = (ListView) findViewById(R.id.gonggao_lv);
		TextView tv = (TextView) findViewById(R.id.gonggao_tv);
		LinearLayout noticeContainer = (LinearLayout) findViewById(R.id.notice_layout);

		// This flag picks the service name in getNoticeData, the title text and the background.
		isHuoDong = getIntent().getBooleanExtra("isHuoDong", false);
		String homeNameId = Preference.GetPreference(NoticeActivity.this,
				"homenameid");
		if (null != homeNameId && !homeNameId.equals(""))
			community_id = homeNameId;

		if (isHuoDong) {
			noticeContainer.setBackgroundColor(getResources().getColor(
					com.baidu.navisdk.R.string.nsdk_string_rg_alert_setting));
			tv.setText("活动");
		} else {
			noticeContainer.setBackgroundColor(getResources().getColor(
					com.baidu.navisdk.R.string.nsdk_string_rg_gps_not_open_and_set));
			tv.setText("公告");
		}

		View backView = findViewById(R.id.gonggao_details_back);
		backView.setOnClickListener(this);

		adapter = new NoticeAdapter();
		mLv.setAdapter(adapter);
		mLv.setSelection(adapter.getCount());
		
		PushAgent.getInstance(this).onAppStart();

		// The network call is kept off the main thread. Only adapter.setData is moved back onto
		// it, through runOnUiThread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				getNoticeData();
			}
		}).start();
	}

	private void getNoticeData() {
		try {
			JSONObject map = new JSONObject();
			// The service name is the only part of the request that differs between the notice and
			// activity modes.
			if (isHuoDong) {
				map.put("service", "queryActivity");
			} else {
				map.put("service", "queryGongGao");
			}
			map.put("community_id", community_id);
			String json = HttpRequest.JsonPost(
					"http://203.0.113.4:8880/interface/interfacecode.do?returntype=2 ", map);
			// If result_code is not 0 or the reply cannot be parsed, nothing is passed to the
			// adapter and the list keeps its current contents.
			if (isJSonResult_code(json)) {
				// parseNoticeJson returns null when any entry is malformed, and that null is
				// passed to setData.
				final List<NoticeData> parseNoticeJson = parseNoticeJson(json);
				runOnUiThread(new Runnable() {
					public void run() {
						adapter.setData(parseNoticeJson);
					}
				});
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public List<NoticeData> parseNoticeJson(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			// Both modes read their entries from the gongGaoList array.
			JSONArray array = jsonObject.getJSONArray("gongGaoList");
			List<NoticeData> list = new ArrayList<NoticeData>();
			for (int i = 0; i < array.length(); i++) {
				NoticeData data = new NoticeData();
				JSONObject obj = array.getJSONObject(i);
				String gonggao_id, activity_id;
				// gonggao_id wins when both ids are present. If neither is present, the entry is
				// kept with no id set.
				if (obj.has("gonggao_id")) {
					gonggao_id = obj.getString("gonggao_id");
					data.setGonggao_id(gonggao_id);
				} else if (obj.has("activity_id")) {
					activity_id = obj.getString("activity_id");
					data.setActivity_id(activity_id);
				}
				// All six of these keys are required. One missing key ends the whole parse, and
				// null is returned instead of a partial list.
				String title = obj.getString("title");
				String content = obj.getString("content");
				String person = obj.getString("person");
				String create_date = obj.getString("create_date");
				String update_date = obj.getString("update_date");
				String status = obj.getString("status");

				data.setTitle(title);
				data.setContent(content);
				data.setPerson(person);
				data.setCreate_date(create_date);
				data.setUpdate_date(update_date);
				data.setStatus(status);

				list.add(data);
			}
			return list;
		} catch (JSONException e) {
			// The rethrown exception is caught at once, so the only effect is printing the trace,
			// and the method falls through to return null.
			try {
				throw e;
			} catch (JSONException e1) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public boolean isJSonResult_code(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			// getInt also converts a result_code sent as the text "0". A missing or non-numeric
			// code ends in the catch and returns false.
			int result_code = jsonObject.getInt("result_code");
			if (result_code == 0)
				return true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.gonggao_details_back:
			finish();
			break;

		default:
			break;
		}
	}
}
