/*
 * Lists the room's repair requests of one status. It loads them on a background thread and builds
 * the list on the main thread through a Handler. onCreateView finds the views and starts a first
 * load, and setUserVisibleHint starts another whenever the page becomes visible after its views
 * exist. Subclasses choose the status and the empty-list text by setting the two protected fields
 * in their constructor, before onCreateView reads them.
 */
package com.landatix.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.landatix.ehomeland.R;
import com.landatix.ui.json.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 报修记录: the repair requests of the room (activity extra "rmid"), reloaded each time the page is shown.
 */
public class Fragment4 extends Fragment {
	/**
	 * The room id and RepaireStatus are appended to this query as they are, without URL encoding.
	 */
	private static final String REPAIRLIST = "http://repair-service.example/WebService/jsonInterface.ashx?json=GetRepairList&RmID=";
	/** RepaireStatus asked for; "" is every request. */
	protected String status = "";
	protected String empty = "暂无报修记录！";
	private ListView listView;
	private TextView emptyText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.baoxiu_record_layout, null);
		listView = (ListView) view.findViewById(R.id.baoxiu_record_lv);
		emptyText = (TextView) view.findViewById(R.id.baoxiu_record_empty);
		emptyText.setText(empty);
		// The empty view shows whenever the adapter has no rows, and that includes a failed or
		// unparsable reply.
		listView.setEmptyView(emptyText);
		getData();
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// listView is null until onCreateView runs, so a hint given earlier is covered by the load
		// that onCreateView starts.
		if (isVisibleToUser && listView != null) {
			getData();
		}
	}

	private void getData() {
		final String rmid = getActivity().getIntent().getExtras().get("rmid").toString();
		new Thread() {
			public void run() {
				// Runs off the main thread, and the reply bytes become text in the platform's
				// default charset.
				String data = new String(HttpRequest.requestJson(REPAIRLIST + rmid + "&RepaireStatus=" + status));
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("value", data);
				msg.setData(bundle);
				handler.sendMessage(msg);
			};
		}.start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			try {
				JSONObject object = new JSONObject(msg.getData().getString("value"));
				// A reply whose result is not "True", or any parse error, leaves the list empty.
				if (object.get("result").toString().equals("True")) {
					JSONArray array = object.getJSONArray("RepairList");
					for (int i = 0; i < array.length(); i++) {
						JSONObject myobject = array.getJSONObject(i);
						Map<String, String> map = new HashMap<String, String>();
						map.put("CategoryName", myobject.get("CategoryName").toString());
						map.put("RepairContent", myobject.get("RepairContent").toString());
						map.put("PreTime", myobject.get("PreTime").toString());
						list.add(map);
					}
				}
			} catch (Exception e) {
			}
			// The reply can arrive after the fragment is detached, when getActivity is null, and
			// the list is then left alone.
			if (getActivity() != null) {
				listView.setAdapter(new SimpleAdapter(getActivity(), list, R.layout.baoxiu_record_item,
						new String[] { "CategoryName", "RepairContent", "PreTime" },
						new int[] { R.id.baoxiu_record_type, R.id.baoxiu_record_content, R.id.baoxiu_record_time }));
			}
		};
	};
}
