/*
 * Walks the user through a five-level choice of city, estate, building, unit and room, then checks
 * the chosen room and an entered name against a web service. Each level's button starts a worker
 * thread that fetches JSON, and `handler` parses it on the main thread into the shared dialog
 * list. Picking an item stores that level's id, which the next level's request needs. A level can
 * only be opened once the previous level's text is filled, and changing a higher level clears the
 * lower texts. After a successful check, `addyanzheng` records the link through `Community_Json`,
 * and `addtolocalhandler` saves preferences and opens the next screen chosen by the "towards"
 * extra.
 */
package com.landatix.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.landatix.adapter.RenZhengInfoAdapter;
import com.landatix.ehomeland.R;
import com.landatix.ui.json.Community_Json;
import com.landatix.ui.json.HttpRequest;
import com.landatix.utils.Preference;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for every tappable view it wires up, and `onClick` tells them apart
 * by view id.
 */
public class YeZhuRenZhengActivity extends Activity implements View.OnClickListener {
	/**
	 * Display names from the last response for each level, index-aligned with the matching
	 * `listid` list.
	 */
	List<String> list1;
	List<String> list2;
	List<String> list3;
	List<String> list4;
	List<String> list5;

	/**
	 * Server ids for each level, where entry i belongs to the name at index i of the matching
	 * `list`.
	 */
	List<String> listid1;
	List<String> listid2;
	List<String> listid3;
	List<String> listid4;
	List<String> listid5;
	/**
	 * Rows for the adapter, one map per entry holding the keys "name" and "nameno". Item listeners
	 * read them back by clicked position.
	 */
	List<Map<String, String>> nameList1;
	List<Map<String, String>> nameList2;
	List<Map<String, String>> nameList3;
	List<Map<String, String>> nameList4;
	List<Map<String, String>> nameList5;
	/**
	 * A single dialog serves all five levels. Its title, adapter and item listener are replaced
	 * each time a response arrives.
	 */
	Dialog mydialog;
	RenZhengInfoAdapter adapter;
	/**
	 * The id fields are set only inside item-click listeners and are read later to build the next
	 * request or the validation call.
	 */
	String cityid;// 城市id
	String xiaoquid;// 小区id
	String xiaoquname;// 小区名称
	String loudongid;// 楼栋id
	String danyuanid;// 单元id
	String fangjianid;// 房间id
	String custID;// 客户id
	/**
	 * Filled in `addyanzheng` by joining the four selection texts, then passed on as the "room"
	 * extra.
	 */
	String address;// 房间地址名称
	ImageView xinxirenzheng_finish;
	TextView user_city_text;
	TextView user_xiaoqu_text;
	TextView user_loudong_text;
	TextView user_danyuan_text;
	TextView user_fangjian_text;
	EditText user_xingming_text;
	TextView choose_title;
	ListView renzheng_classify_listview;
	TextView info_input;// 提交验证
	
	/**
	 * Created on the main thread, so posting to it lets the worker in `addyanzheng` show a toast
	 * there.
	 */
	Handler handler11 = new Handler();

	/**
	 * Values for `msg.what` that tell `handler` which level a response belongs to.
	 */
	protected static final int chengshi = 0;
	protected static final int xiaoqu = 1;
	protected static final int loudong = 3;
	protected static final int danyuan = 4;
	protected static final int fangjian = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The layout must be set before `initId`, because `findViewById` searches the content
		// view.
		setContentView(R.layout.yezhurenzheng);
		initId();
		initdata();

	}

	private void initdata() {

	}

	private void initId() {

		info_input = (TextView) findViewById(R.id.info_input);
		info_input.setOnClickListener(this);

		xinxirenzheng_finish = (ImageView) findViewById(R.id.xinxirenzheng_finish);
		xinxirenzheng_finish.setOnClickListener(this);
		user_city_text = (TextView) findViewById(R.id.user_city_text);
		user_city_text.setOnClickListener(this);
		user_xiaoqu_text = (TextView) findViewById(R.id.user_xiaoqu_text);
		user_xiaoqu_text.setOnClickListener(this);
		user_loudong_text = (TextView) findViewById(R.id.user_loudong_text);
		user_loudong_text.setOnClickListener(this);
		user_danyuan_text = (TextView) findViewById(R.id.user_danyuan_text);
		user_danyuan_text.setOnClickListener(this);
		user_fangjian_text = (TextView) findViewById(R.id.user_fangjian_text);
		user_fangjian_text.setOnClickListener(this);
		user_xingming_text = (EditText) findViewById(R.id.user_xingming_text);

		// Inflated with no parent and never attached to the activity layout, so the list and title
		// live only inside `mydialog`.
		View view1 = LayoutInflater.from(this).inflate(R.layout.renzheng_layout,
				null);
		renzheng_classify_listview = (ListView) view1
				.findViewById(R.id.renzheng_classify_listview);
		choose_title = (TextView) view1.findViewById(R.id.choose_title);
		mydialog = new Dialog(this, R.style.dialog1);
		mydialog.setContentView(view1);

	}

	@Override
	public void onClick(View v) {
		// The five selection views each start a fetch, `info_input` starts validation, and
		// `xinxirenzheng_finish` closes the screen.
		switch (v.getId()) {

		case R.id.xinxirenzheng_finish:
			finish();
			break;

		case R.id.user_city_text:
			// The network call runs off the main thread. Its text travels in the Bundle under
			// "value" to `handler`, which touches views only on the main thread.
			new Thread() {
				@SuppressWarnings("deprecation")
				public void run() {
					super.run();
					Message msg = new Message();
					Bundle bundle = new Bundle();
					String string = new String(HttpRequest
							.requestJson("http://community-service.example/WebService/jsonInterface.ashx?json=GetCityDetail"));
					bundle.putString("value", string);
					msg.what = chengshi;
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
			}.start();

			break;

		case R.id.user_xiaoqu_text:
			// A level opens only when the previous text is non-empty. Those texts are set only
			// when an item is picked, together with its id, so `cityid` is filled by then.
			if (user_city_text.getText().toString().equals("")) {
				Toast.makeText(this, "请选择城市！", 2).show();

			} else {
				new Thread() {
					@SuppressWarnings("deprecation")
					public void run() {
						super.run();
						Message msg = new Message();
						Bundle bundle = new Bundle();
						String string = new String(
								HttpRequest
										.requestJson("http://community-service.example/WebService/jsonInterface.ashx?json=GetEstateDetailFromCityID&CityId="
												+ cityid));
						bundle.putString("value", string);
						msg.what = xiaoqu;
						msg.setData(bundle);
						handler.sendMessage(msg);
					}
				}.start();

			}
			break;

		case R.id.user_loudong_text:
			// Same gate one level down: `xiaoquid` was set when the estate text was filled.
			if (user_xiaoqu_text.getText().toString().equals("")) {
				Toast.makeText(this, "请选择小区！", 2).show();

			} else {

				new Thread() {
					@SuppressWarnings("deprecation")
					public void run() {
						super.run();
						Message msg = new Message();
						Bundle bundle = new Bundle();
						String string = new String(
								HttpRequest
										.requestJson("http://community-service.example/WebService/jsonInterface.ashx?json=GetBuildingDetailFromEstateID&Estateid="
												+ xiaoquid));
						bundle.putString("value", string);
						msg.what = loudong;
						msg.setData(bundle);
						handler.sendMessage(msg);
					}
				}.start();

			}
			break;

		case R.id.user_danyuan_text:
			// Requires a building to be picked, so `loudongid` is available for the request.
			if (user_loudong_text.getText().toString().equals("")) {
				Toast.makeText(this, "请选择楼栋！", 2).show();

			} else {

				new Thread() {
					@SuppressWarnings("deprecation")
					public void run() {
						super.run();
						Message msg = new Message();
						Bundle bundle = new Bundle();
						String string = new String(
								HttpRequest
										.requestJson("http://community-service.example/WebService/jsonInterface.ashx?json=GetUnitDetailFromBuildingID&BuildingId="
												+ loudongid));
						bundle.putString("value", string);
						msg.what = danyuan;
						msg.setData(bundle);
						handler.sendMessage(msg);
					}
				}.start();

			}
			break;

		case R.id.user_fangjian_text:
			// Requires a unit to be picked, so `danyuanid` is available for the room request.
			if (user_danyuan_text.getText().toString().equals("")) {
				Toast.makeText(this, "请选择单元！", 2).show();

			} else {

				new Thread() {
					@SuppressWarnings("deprecation")
					public void run() {
						super.run();
						Message msg = new Message();
						Bundle bundle = new Bundle();
						String string = new String(
								HttpRequest
										.requestJson("http://community-service.example/WebService/jsonInterface.ashx?json=GetRoomDetailFromUnitID&UnitID="
												+ danyuanid));
						bundle.putString("value", string);
						msg.what = fangjian;
						msg.setData(bundle);
						handler.sendMessage(msg);
					}
				}.start();

			}
			break;

		case R.id.info_input:// 提交验证

			// All five selections and the name must be non-empty before the room and name are sent
			// for checking.
			if (!user_city_text.getText().toString().equals("")
					&& !user_xiaoqu_text.getText().toString().equals("")
					&& !user_loudong_text.getText().toString().equals("")
					&& !user_danyuan_text.getText().toString().equals("")
					&& !user_fangjian_text.getText().toString().equals("")
					&& !user_xingming_text.getText().toString().equals("")) {

				new Thread() {
					@SuppressWarnings("deprecation")
					public void run() {
						super.run();
						Message msg = new Message();
						// The name is URL-encoded, while `fangjianid` is appended as the server
						// returned it.
						byte[] data = HttpRequest
								.requestJson("http://community-service.example/WebService/jsonInterface.ashx?json=ValidateCust"
										+ "&RmID="
										+ fangjianid
										+ "&CustName="
										+ encodeParam(user_xingming_text.getText()
												.toString().trim()));
						String msgmsg = new String(data);
						Bundle bundle = new Bundle();
						bundle.putString("value", msgmsg);
						msg.setData(bundle);
						// The reply goes to `yanzhenghandler`, not `handler`, so no `what` code is
						// set.
						yanzhenghandler.sendMessage(msg);
					}
				}.start();

			} else {
				Toast.makeText(this, "请完善业主信息！", 2).show();
			}

			break;

		}

	}

	/**
	 * Encodes the name as UTF-8 form data, so "Li Ming" becomes "Li+Ming" and "张" becomes
	 * "%E5%BC%A0". UTF-8 is a charset every Java runtime must support, so the fallback that
	 * returns the raw value is not expected to run.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * Counts the check as passed only when "result" reads exactly "True" and "count" reads exactly
	 * "1". Any other count, a false result or unparsable text gives the same failure toast.
	 */
	private Handler yanzhenghandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			String vaule = msg.getData().getString("value");
			try {
				JSONObject object1 = new JSONObject(vaule);
				// The value is compared in its string form and the comparison is case-sensitive.
				if (object1.get("result").toString().equals("True")) {

					if (object1.get("count").toString().equals("1")) {
						addyanzheng(object1);
						
					} else {
						Toast.makeText(YeZhuRenZhengActivity.this,
								"验证失败，请核对信息重试！", 2)
								.show();
					}

				} else {
					Toast.makeText(YeZhuRenZhengActivity.this, "验证失败，请核对信息重试！",
							2).show();
				}

			} catch (Exception e) {
				Toast.makeText(YeZhuRenZhengActivity.this, "验证失败，请核对信息重试！", 2).show();
			}

		}

	};

	/**
	 * One handler serves all five levels. Each case rebuilds its lists, shows the shared dialog
	 * and installs a listener that writes back that level's text and id.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String vaule = msg.getData().getString("value");
			switch (msg.what) {

			case chengshi:// 城市
				// Fresh lists on every response, so entries from an earlier fetch never mix in.
				list1 = new ArrayList<String>();
				listid1 = new ArrayList<String>();
				try {
					JSONObject object1 = new JSONObject(vaule);
					if (object1.get("result").toString().equals("True")) {
						JSONArray array1 = object1.getJSONArray("CityDetail");
						for (int i = 0; i < array1.length(); i++) {
							JSONObject myobject = array1.getJSONObject(i);
							list1.add(myobject.get("CityName").toString());
							listid1.add(myobject.get("CityId").toString());
							// `nameList1` is rebuilt from every entry gathered so far on each pass
							// of the outer loop. With three cities it is rebuilt with 1, then 2,
							// then 3 maps and ends with one map per city in server order.
							nameList1 = new ArrayList<Map<String, String>>();
							for (int m = 0; m < list1.size(); m++) {
								Map<String, String> nameMap = new HashMap<String, String>();
								nameMap.put("name", list1.get(m));
								nameMap.put("nameno", listid1.get(m));
								nameList1.add(nameMap);
							}
						}
						choose_title.setText("请选择所在城市");
						// A new adapter is made over this level's rows, and the list view itself
						// is shared with the other levels.
						adapter = new RenZhengInfoAdapter(
								YeZhuRenZhengActivity.this, nameList1);
						renzheng_classify_listview.setAdapter(adapter);
						mydialog.show();
						// Replacing the listener ensures the clicked position indexes into
						// `nameList1`, not into a list from another level.
						renzheng_classify_listview
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {

										// Lower levels are cleared only when a different city name
										// is picked, so choosing the same city again keeps the
										// estate, building, unit and room.
										if (!user_city_text
												.getText()
												.toString()
												.equals(nameList1
														.get(position).get(
																"name")
														.toString())) {
											// Emptying these texts makes the gates in `onClick`
											// demand a new pick at each lower level before its
											// request or the final check can run.
											user_xiaoqu_text.setText(""); 
											user_loudong_text.setText("");
											user_danyuan_text.setText("");															 
											user_fangjian_text.setText("");
										}

										mydialog.dismiss();
										user_city_text.setText(nameList1
												.get(position).get("name")
												.toString());
										// This id goes into the estate request as the CityId
										// parameter.
										cityid = nameList1.get(position)
												.get("nameno").toString();

									}
								});
					} else {
						Toast.makeText(YeZhuRenZhengActivity.this,
								"获取城市列表失败，请稍后重试！", 2).show();
					}
				} catch (Exception e) {
					Toast.makeText(YeZhuRenZhengActivity.this, "获取城市列表失败，请稍后重试！", 2).show();
				}
				break;
			case xiaoqu:// 小区
				list2 = new ArrayList<String>();
				listid2 = new ArrayList<String>();
				try {
					JSONObject object1 = new JSONObject(vaule);
					if (object1.get("result").toString().equals("True")) {
						// Estate entries use "Caption" for the name and "Estateid" for the id.
						JSONArray array1 = object1.getJSONArray("EstateDetail");
						for (int i = 0; i < array1.length(); i++) {
							JSONObject myobject = array1.getJSONObject(i);
							list2.add(myobject.get("Caption").toString());
							listid2.add(myobject.get("Estateid").toString());
							nameList2 = new ArrayList<Map<String, String>>();
							for (int m = 0; m < list2.size(); m++) {
								Map<String, String> nameMap = new HashMap<String, String>();
								nameMap.put("name", list2.get(m));
								nameMap.put("nameno", listid2.get(m));
								nameList2.add(nameMap);
							}
						}
						choose_title.setText("请选择所在小区");
						adapter = new RenZhengInfoAdapter(
								YeZhuRenZhengActivity.this, nameList2);
						renzheng_classify_listview.setAdapter(adapter);
						mydialog.show();
						renzheng_classify_listview
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {

										// A different estate invalidates the building, unit and
										// room below it.
										if (!user_xiaoqu_text
												.getText()
												.toString()
												.equals(nameList2
														.get(position).get(
																"name")
														.toString())) {
											user_loudong_text.setText("");
											user_danyuan_text.setText("");															 
											user_fangjian_text.setText("");
										}

										mydialog.dismiss();
										user_xiaoqu_text.setText(nameList2
												.get(position).get("name")
												.toString());
										// The estate name is kept apart from its text view, while
										// `xiaoquid` also travels as the "estateid" extra after
										// verification.
										xiaoquname = nameList2.get(position).get("name").toString();
										xiaoquid = nameList2.get(position).get("nameno").toString();

									}
								});
					} else {
						Toast.makeText(YeZhuRenZhengActivity.this, "未获取到相关小区列表！",
								2).show();
					}
				} catch (Exception e) {
					Toast.makeText(YeZhuRenZhengActivity.this, "未获取到相关小区列表！", 2).show();
				}
				break;
			case loudong:// 楼栋
				list3 = new ArrayList<String>();
				listid3 = new ArrayList<String>();
				try {
					JSONObject object1 = new JSONObject(vaule);
					if (object1.get("result").toString().equals("True")) {
						// Building entries use "buildingno" as the displayed name and "buildingid"
						// as the id.
						JSONArray array1 = object1
								.getJSONArray("BuildingDetail");
						for (int i = 0; i < array1.length(); i++) {
							JSONObject myobject = array1.getJSONObject(i);
							list3.add(myobject.get("buildingno").toString());
							listid3.add(myobject.get("buildingid").toString());
							nameList3 = new ArrayList<Map<String, String>>();
							for (int m = 0; m < list3.size(); m++) {
								Map<String, String> nameMap = new HashMap<String, String>();
								nameMap.put("name", list3.get(m));
								nameMap.put("nameno", listid3.get(m));
								nameList3.add(nameMap);
							}
						}
						choose_title.setText("请选择所在楼栋");
						adapter = new RenZhengInfoAdapter(
								YeZhuRenZhengActivity.this, nameList3);
						renzheng_classify_listview.setAdapter(adapter);
						mydialog.show();
						renzheng_classify_listview
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {

										// A different building clears only the unit and room.
										if (!user_loudong_text
												.getText()
												.toString()
												.equals(nameList3
														.get(position).get(
																"name")
														.toString())) {
											user_danyuan_text.setText("");															 
											user_fangjian_text.setText("");
										}

										mydialog.dismiss();
										user_loudong_text.setText(nameList3
												.get(position).get("name")
												.toString());
										loudongid = nameList3.get(position).get("nameno").toString();

									}
								});
					} else {
						Toast.makeText(YeZhuRenZhengActivity.this, "未获取到相关楼栋列表！",
								2).show();
					}
				} catch (Exception e) {
					Toast.makeText(YeZhuRenZhengActivity.this, "未获取到相关楼栋列表！", 2).show();
				}
				break;
			case danyuan:// 单元
				list4 = new ArrayList<String>();
				listid4 = new ArrayList<String>();
				try {
					JSONObject object1 = new JSONObject(vaule);
					if (object1.get("result").toString().equals("True")) {
						// Unit entries use "UnitCode" as the name and "UnitID" as the id.
						JSONArray array1 = object1.getJSONArray("UnitDetail");
						for (int i = 0; i < array1.length(); i++) {
							JSONObject myobject = array1.getJSONObject(i);
							list4.add(myobject.get("UnitCode").toString());
							listid4.add(myobject.get("UnitID").toString());
							nameList4 = new ArrayList<Map<String, String>>();
							for (int m = 0; m < list4.size(); m++) {
								Map<String, String> nameMap = new HashMap<String, String>();
								nameMap.put("name", list4.get(m));
								nameMap.put("nameno", listid4.get(m));
								nameList4.add(nameMap);
							}
						}
						choose_title.setText("请选择所在单元");
						adapter = new RenZhengInfoAdapter(
								YeZhuRenZhengActivity.this, nameList4);
						renzheng_classify_listview.setAdapter(adapter);
						mydialog.show();
						renzheng_classify_listview
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {

										// A different unit clears only the room, the last level
										// below it.
										if (!user_danyuan_text
												.getText()
												.toString()
												.equals(nameList4
														.get(position).get(
																"name")
														.toString())) {
											user_fangjian_text.setText("");
										}

										mydialog.dismiss();
										user_danyuan_text.setText(nameList4
												.get(position).get("name")
												.toString());
										danyuanid = nameList4.get(position).get("nameno").toString();

									}
								});
					} else {
						Toast.makeText(YeZhuRenZhengActivity.this, "未获取到相关单元列表！",
								2).show();
					}
				} catch (Exception e) {
					Toast.makeText(YeZhuRenZhengActivity.this, "未获取到相关单元列表！", 2).show();
				}
				break;
			// The room is the last level, so its listener has nothing below it to clear.
			case fangjian:// 房间

				list5 = new ArrayList<String>();
				listid5 = new ArrayList<String>();
				try {
					JSONObject object1 = new JSONObject(vaule);
					if (object1.get("result").toString().equals("True")) {
						JSONArray array1 = object1.getJSONArray("RoomDetail");
						for (int i = 0; i < array1.length(); i++) {
							JSONObject myobject = array1.getJSONObject(i);
							list5.add(myobject.get("RmNo").toString());
							listid5.add(myobject.get("RmID").toString());
							nameList5 = new ArrayList<Map<String, String>>();
							for (int m = 0; m < list5.size(); m++) {
								Map<String, String> nameMap = new HashMap<String, String>();
								nameMap.put("name", list5.get(m));
								nameMap.put("nameno", listid5.get(m));

								nameList5.add(nameMap);
							}
						}
						choose_title.setText("请选择所在房间号");
						adapter = new RenZhengInfoAdapter(
								YeZhuRenZhengActivity.this, nameList5);
						renzheng_classify_listview.setAdapter(adapter);
						mydialog.show();
						renzheng_classify_listview
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {

										mydialog.dismiss();
										user_fangjian_text.setText(nameList5
												.get(position).get("name")
												.toString());
										// `fangjianid` becomes the RmID in the validation request
										// and the preference key that marks this room as verified.
										fangjianid = nameList5.get(position).get("nameno").toString();
									}
								});
					} else {
						Toast.makeText(YeZhuRenZhengActivity.this, "未获取到相关房间列表！",
								2).show();
					}
				} catch (Exception e) {
					Toast.makeText(YeZhuRenZhengActivity.this, "未获取到相关房间列表！", 2).show();
				}
				break;
			}
		}
	};
	/**
	 * Handles the reply from `Community_Json.insertyanzheng`, where only a "result_code" of "0"
	 * counts as success. Any other code, or text that fails to parse, ends silently.
	 */
	private Handler addtolocalhandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String string = msg.getData().getString("value");
			JSONObject object1;
			try {
				object1 = new JSONObject(string);
				if(object1.get("result_code").toString().equals("0")){
					Toast.makeText(YeZhuRenZhengActivity.this, "验证成功！", 2).show();
					// These two entries are exactly what `addyanzheng` checks: the room id mapped
					// to "true", and the user id that did the verification.
					Preference.SetPreference(YeZhuRenZhengActivity.this, fangjianid, "true");
					Preference.SetPreference(YeZhuRenZhengActivity.this, "renzhenguserid", Preference.GetPreference(YeZhuRenZhengActivity.this, "userid"));
					// "baoxiu" and "jiaofei" open the next screen with the room, room id, customer
					// id and estate id. Any other value closes this screen.
					if(getIntent().getExtras().getString("towards").equals("baoxiu")){
						Intent intent114 = new Intent();
						intent114.putExtra("room", address);// 房、间号
						intent114.putExtra("rmid", fangjianid);// 房间id
						intent114.putExtra("custid", custID);// 客户id
						intent114.putExtra("estateid", xiaoquid);// 小区ID
						intent114.setClass(YeZhuRenZhengActivity.this, WuYeBaoXiuActivity.class);
						startActivity(intent114);
					}else if(getIntent().getExtras().getString("towards").equals("jiaofei")){
						Intent intent114 = new Intent();
						intent114.putExtra("room", address);// 房、间号
						intent114.putExtra("rmid", fangjianid);// 房间id
						intent114.putExtra("custid", custID);// 客户id
						intent114.putExtra("estateid", xiaoquid);// 小区ID
						// Only the "jiaofei" path forwards the "classify" extra that this activity
						// itself received.
						intent114.putExtra("classify", getIntent().getStringExtra("classify"));
						intent114.setClass(YeZhuRenZhengActivity.this, WuyefeiActivity.class);
						startActivity(intent114);
					}else{
						finish();
					}
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * Runs only after the service reported exactly one customer, so the first "CustInfo" entry
	 * supplies `custID`. A missing key throws, and the empty catch then ends the flow with no
	 * message.
	 */
	private void addyanzheng(JSONObject json) {
		try {
			JSONArray array1 = json.getJSONArray("CustInfo");
			JSONObject json2 = array1.getJSONObject(0);
			custID = json2.getString("CustID");// custID客户id
			new Thread() {
				@SuppressWarnings("deprecation")
				@Override
				public void run() {
					super.run();
					// Recording is skipped only if this room is already marked "true" and the
					// stored verifying user equals the current "userid". For example, a second
					// account verifying the same room fails the second test and is recorded again.
					if(!Preference.GetPreference(YeZhuRenZhengActivity.this, fangjianid).equals("true")||!Preference.GetPreference(YeZhuRenZhengActivity.this, "renzhenguserid").equals(Preference.GetPreference(YeZhuRenZhengActivity.this, "userid"))){
						String useridString = Preference.GetPreference(YeZhuRenZhengActivity.this, "userid");
						Message msg = new Message();
						// The four texts are joined with no separator, so estate "A", building
						// "3", unit "2" and room "101" give "A32101".
						address = user_xiaoqu_text.getText().toString()
								+ user_loudong_text.getText().toString()
								+ user_danyuan_text.getText().toString()
								+ user_fangjian_text.getText().toString();// address房、间号
						// The insert call runs on this worker thread, and its string reply reaches
						// `addtolocalhandler` on the main thread.
						String data = Community_Json.insertyanzheng(useridString,fangjianid, custID, user_xingming_text.getText().toString(), address, xiaoquid);
						Bundle bundle = new Bundle();
						bundle.putString("value", data);
						msg.setData(bundle);
						addtolocalhandler.sendMessage(msg);
					}else{
						// Toasts need the main thread, so the repeat warning is posted through
						// `handler11`, not shown from the worker.
						handler11.post(new Runnable() {
							
							@Override
							public void run() {
								Toast.makeText(YeZhuRenZhengActivity.this, 
										"为方便操作，请勿重复认证同一房间！", 2).show();
							}
						});
					}
					
				};
			}.start();
			
		} catch (Exception e) {
		}
	}
}
