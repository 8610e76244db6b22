/*
 * Shows a grid of twelve service tiles and sends each tap, by its grid position, to another
 * screen. The repair, property fee and heating tiles first check the login state. They then fetch
 * the user's bound rooms on a worker thread, and handler receives the reply on the main thread.
 * From there the user goes to owner verification, straight to the repair or fee screen when there
 * is one room, or to a room picker when there are several. The parking tile instead fetches a
 * validation status through getIsvalidated, which calls onItemClick again with a null parent so
 * the stored status is acted on. towards and classify, set by the last tile tap, decide where the
 * room reply leads.
 */
package com.landatix.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.landatix.adapter.RenZhengAdapter;
import com.landatix.adapter.ZhangDanJiaoFeiAdapter;
import com.landatix.ehomeland.R;
import com.landatix.sample.SPFUtil;
import com.landatix.ui.json.Community_Json;
import com.landatix.utils.Preference;
import com.landatix.view.MyDialog;

import entity.BmfwData;
import entity.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for item clicks on the tile grid and for clicks on the back button and the two buttons
 * of mydialog; the room picker uses its own listener.
 */
public class ZhangDanJiaoFeiActivity extends Activity implements OnClickListener,
		OnItemClickListener {

	private ZhangDanJiaoFeiAdapter adapter;
	/**
	 * Tile data in grid order; an index here is the position onItemClick switches on, so adding or
	 * reordering tiles in addData means renumbering those cases.
	 */
	private ArrayList<BmfwData> list;
	EditText louhao_edit, danyuanhao_edit, fangjianhao_edit, xingming_edit;
	TextView info_input_cancle, info_input;
	View view1;
	/**
	 * Built once in addData from the yezhuxinxi layout; its two buttons are handled in onClick.
	 */
	Dialog mydialog;

	// 业主认证请求参数值
	String towards = "";
	/**
	 * The fee screen, and owner verification on the way there, receive classify ("wuye" or
	 * "qunuan"); the repair path ignores it. Both
	 * fields are read when the room reply arrives, so they hold whatever the last tile click set.
	 */
	String classify = "";
	ListView renzheng_listview;

	Dialog dialog;
	RenZhengAdapter renzhengadapter;
	/**
	 * Rooms from the last reply that listed two or more; the picker reads an entry by its list
	 * position when the user clicks it.
	 */
	List<Map> listmap;

	/**
	 * Handles the room reply posted by getyanzhenginfo. It acts only on result_code "0". Any other
	 * code does nothing, and a reply that fails to parse or lacks a field is caught below, so the
	 * screen stays as it is.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			try {
				String value = msg.getData().getString("value");
				JSONObject myobject = new JSONObject(value);
				String result_code = myobject.getString("result_code");
				if (result_code.equals("0")) {
					JSONArray array = myobject.getJSONArray("rmidList");
					// No room is bound to the user yet, so the owner authentication screen opens
					// and receives towards and classify.
					if (array.length() == 0) {
						Intent i = new Intent();
						i.putExtra("towards", towards);
						i.putExtra("classify", classify);
						i.setClass(ZhangDanJiaoFeiActivity.this,
								YeZhuRenZhengActivity.class);
						startActivity(i);
					} else if (array.length() == 1) {
						// With exactly one room, the user skips the picker: the room's rmnum goes
						// out as "room", together with rmid, custid and estateid.
						JSONObject myo = array.getJSONObject(0);
						String rmid = myo.get("rmid").toString();
						String custid = myo.get("custid").toString();
						String estateid = myo.get("estateid").toString();
						Intent i = new Intent();
						i.putExtra("room", myo.get("rmnum").toString());
						i.putExtra("rmid", rmid);
						i.putExtra("custid", custid);
						i.putExtra("estateid", estateid);
						// Only towards "baoxiu" leads to repair; any other value, such as
						// "jiaofei", opens the fee screen and passes classify along.
						if (towards.equals("baoxiu"))
							i.setClass(ZhangDanJiaoFeiActivity.this,
									WuYeBaoXiuActivity.class);
						else {
							i.putExtra("classify", classify);
							i.setClass(ZhangDanJiaoFeiActivity.this,
									WuyefeiActivity.class);
						}

						startActivity(i);
					} else {
						// Two or more rooms: a new list replaces any earlier one, and each entry's
						// five fields are copied as strings into one map per room before the
						// picker is shown.
						listmap = new ArrayList<Map>();
						for (int j = 0; j < array.length(); j++) {
							JSONObject jdata = array.getJSONObject(j);
							final Map map = new HashMap();
							map.put("user_name", jdata.get("user_name")
									.toString());
							map.put("rmid", jdata.get("rmid").toString());
							map.put("rmnum", jdata.get("rmnum").toString());
							map.put("custid", jdata.get("custid").toString());
							map.put("estateid", jdata.get("estateid")
									.toString());
							listmap.add(map);
						}
						showchoosedialog();
					}

				}

			} catch (Exception e) {

			}
		}

	};
	/**
	 * Last status written on the main thread. The starting 999, or any value other than -1 to 3,
	 * matches none of the branches in case 4, so the parking tile then opens nothing.
	 */
	int isvalidate = 999;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhangdanjiaofei_layout);
		GridView mGv = (GridView) findViewById(R.id.zhangdanjiaofei_gridV);
		View back = findViewById(R.id.zhangdanjiaofei_back);
		back.setOnClickListener(this);
		adapter = new ZhangDanJiaoFeiAdapter();
		list = new ArrayList<BmfwData>();
		addData();
		adapter.setData(list);
		mGv.setAdapter(adapter);
		mGv.setOnItemClickListener(this);
	
	}

	/**
	 * Fetches parking-space validation status off the main thread and stores it in isvalidate on
	 * the main thread; after a tap (tapped) the parking tile then acts on it. With no stored user,
	 * the field keeps its previous value.
	 */
	private void getIsvalidated(final boolean tapped) {
		new Thread(new Runnable() {
			public void run() {
				String result = "";
				User user = SPFUtil.getSharedPreferences(ZhangDanJiaoFeiActivity.this);
				if (user != null) {
					String personId = user.getUser_id();
					result = Community_Json.getIsvalidatedJson(personId);
					// The request and the parsing run on this worker thread; only the field write
					// and the click replay go through runOnUiThread, so isvalidate is only written
					// on the main thread.
					final int status = parseIsvalidatedJson(result);
					runOnUiThread(new Runnable() {
						public void run() {
							isvalidate = status;
							if (tapped) {
								// A null parent sends case 4 past its fetch and straight to the
								// status checks, so the replay doesn't start another request.
								onItemClick(null, null, 4, 4);
							}
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Returns the isvalidated number only when result_code is "0". For example,
	 * {"result_code":"0","isvalidated":2} gives 2, while {"result_code":"1"}, a missing
	 * isvalidated or text that isn't JSON gives -1.
	 */
	private int parseIsvalidatedJson(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			String result_code = jsonObject.getString("result_code");
			if ("0".equals(result_code)) {
				return jsonObject.getInt("isvalidated");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Builds a new picker dialog over listmap on each call. A chosen row routes the same way as
	 * the single-room case, using towards and classify as they stand when the row is tapped.
	 */
	private void showchoosedialog() {

		View view1 = LayoutInflater.from(ZhangDanJiaoFeiActivity.this).inflate(
				R.layout.choose_renzhenglist_layout, null);
		renzheng_listview = (ListView) view1
				.findViewById(R.id.renzheng_listview);
		dialog = new Dialog(this, R.style.dialog2);
		dialog.setContentView(view1);

		renzhengadapter = new RenZhengAdapter(ZhangDanJiaoFeiActivity.this,
				listmap);
		renzheng_listview.setAdapter(renzhengadapter);

		dialog.show();
		renzheng_listview.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				// The dialog is closed before the next screen starts, so it isn't left open when
				// the user comes back.
				dialog.dismiss();
				Intent i = new Intent();
				i.putExtra("room", listmap.get(position).get("rmnum")
						.toString());
				i.putExtra("rmid", listmap.get(position).get("rmid").toString());
				i.putExtra("custid", listmap.get(position).get("custid")
						.toString());
				i.putExtra("estateid", listmap.get(position).get("estateid")
						.toString());
				if (towards.equals("baoxiu"))
					i.setClass(ZhangDanJiaoFeiActivity.this,
							WuYeBaoXiuActivity.class);
				else {
					i.putExtra("classify", classify);
					i.setClass(ZhangDanJiaoFeiActivity.this,
							WuyefeiActivity.class);
				}

				startActivity(i);
			}
		});
	}

	/**
	 * Fills list with the twelve tiles in the order onItemClick expects (positions 0 to 11). It
	 * also builds mydialog and hooks its two buttons to onClick, so it must run once in onCreate
	 * before the grid is shown.
	 */
	private void addData() {
		list.add(new BmfwData("公告", "",
				R.drawable.nsdk_drawable_rg_ic_voice_mode_horizontal));
		list.add(new BmfwData("物业报修", "",
				R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_selector_night));
		list.add(new BmfwData("联系物业", "",
				R.drawable.lianxi_1080));
		list.add(new BmfwData("物业费", "",
				R.drawable.wuye_1080));
		list.add(new BmfwData("车位费", "",
				R.drawable.nsdk_drawable_rg_ic_speeding_horizontal));
		list.add(new BmfwData("供暖", "",
				R.drawable.nsdk_drawable_rg_line_horizontal));
		list.add(new BmfwData("水费", "",
				R.drawable.shuifei_1080));
		list.add(new BmfwData("电费", "",
				R.drawable.nsdk_drawable_rg_ic_turn_left_back_s));
		list.add(new BmfwData("宽带", "",
				R.drawable.kuandai_1080));
		list.add(new BmfwData("有线电视", "",
				R.drawable.nsdk_drawable_rg_ic_turn_left_front));
		list.add(new BmfwData("燃气", "",
				R.drawable.ranqi_1080));

		list.add(new BmfwData("找装修", "",
				R.drawable.zhuangxiu_1080));
		
		// Inflated here only once, so the EditText fields keep their views for as long as the
		// activity lives.
		view1 = LayoutInflater.from(ZhangDanJiaoFeiActivity.this).inflate(
				R.layout.yezhuxinxi, null);
		mydialog = new Dialog(ZhangDanJiaoFeiActivity.this, R.style.dialog1);
		mydialog.setContentView(view1);
		louhao_edit = (EditText) view1.findViewById(R.id.louhao_edit);
		danyuanhao_edit = (EditText) view1.findViewById(R.id.danyuanhao_edit);
		fangjianhao_edit = (EditText) view1.findViewById(R.id.fangjianhao_edit);
		xingming_edit = (EditText) view1.findViewById(R.id.xingming_edit);
		info_input_cancle = (TextView) view1
				.findViewById(R.id.info_input_cancle);
		info_input_cancle.setOnClickListener(this);
		info_input = (TextView) view1.findViewById(R.id.info_input);
		info_input.setOnClickListener(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Refreshes the parking status whenever the user comes back to this screen; a parking
		// click asks again.
		getIsvalidated(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		switch (position) {
		case 0:// 公告
			Intent intentgg = new Intent(ZhangDanJiaoFeiActivity.this,
					NoticeActivity.class);
			startActivity(intentgg);
			break;
		case 1:// 报修
			// The repair, fee, heating and parking tiles all check the stored login state and show
			// the login dialog instead when the user isn't logged in.
			if (SPFUtil.getLoginState(ZhangDanJiaoFeiActivity.this)) {
				towards = "baoxiu";
				getyanzhenginfo();
			} else {
				showlogindialog();
			}

			break;
		case 2:// 联系物业
			Intent intentwy = new Intent(ZhangDanJiaoFeiActivity.this,
					LianXiWuYeActivity.class);
			startActivity(intentwy);
			break;
		case 3:// 物费
			if (SPFUtil.getLoginState(ZhangDanJiaoFeiActivity.this)) {
				towards = "jiaofei";
				classify = "wuye";
				// Stores "3" under feiyongleibie, the same number as this tile's position; the
				// heating tile stores "5" the same way.
				Preference.SetPreference(ZhangDanJiaoFeiActivity.this,
						"feiyongleibie", "3");
				getyanzhenginfo();
			} else {
				showlogindialog();
			}

			break;
		case 4:// 车位费
			if (SPFUtil.getLoginState(ZhangDanJiaoFeiActivity.this)) {
				// A tap asks first; the reply comes back here and the check below acts on it.
				if (parent != null) {
					getIsvalidated(true);
					break;
				}
				// -1 comes from parseIsvalidatedJson when the reply failed or result_code wasn't
				// "0", so the user gets a retry message and nothing opens.
				if (isvalidate == -1) {
					Toast.makeText(ZhangDanJiaoFeiActivity.this,
							"请求失败，请稍后重试!", Toast.LENGTH_LONG).show();
					return;
				}
				// Status 0 opens TingCheActivity, 1 and 3 open InforExamActivity, each with the
				// status as an extra, and 2 opens ZuShouCheWeiTwoActivity with no extras.
				if (isvalidate == 0) {
					Intent intentt = new Intent(
							ZhangDanJiaoFeiActivity.this,
							TingCheActivity.class);
					intentt.putExtra("isvalidate", isvalidate);
					startActivity(intentt);
				} else if (isvalidate == 1) {
					Intent ii = new Intent();
					ii.putExtra("isvalidate", isvalidate);
					ii.setClass(ZhangDanJiaoFeiActivity.this,
							InforExamActivity.class);
					startActivity(ii);
				} else if (isvalidate == 2) {
					Intent intentt = new Intent(
							ZhangDanJiaoFeiActivity.this,
							ZuShouCheWeiTwoActivity.class);
					startActivity(intentt);
				} else if (isvalidate == 3) {
					Intent ii = new Intent();
					ii.putExtra("isvalidate", isvalidate);
					ii.setClass(ZhangDanJiaoFeiActivity.this,
							InforExamActivity.class);
					startActivity(ii);
				
				}
			} else {
				showlogindialog();
			}
			break;
			
		case 5:// 供暖
			if (SPFUtil.getLoginState(ZhangDanJiaoFeiActivity.this)) {
				towards = "jiaofei";
				classify = "qunuan";
				Preference.SetPreference(ZhangDanJiaoFeiActivity.this,
						"feiyongleibie", "5");
				getyanzhenginfo();
			} else {
				showlogindialog();
			}

			break;
		case 6:// 费用
		case 7:// 费用
		case 8:// 费用
		case 9:// 费用
		case 10:// 费用
			// The tile's own label becomes the keyWord, e.g. position 7 sends "电费" from addData to
			// JiaoFeiFuWuActivity.
			String name = adapter.getItem(position).getName();
			intent = new Intent(ZhangDanJiaoFeiActivity.this,
					JiaoFeiFuWuActivity.class);
			intent.putExtra("keyWord", name);
			startActivity(intent);
			break;
		case 11:// 装修
			Intent intent1 = new Intent();
			intent1.setClass(ZhangDanJiaoFeiActivity.this,
					ZhuangXiuListActivity.class);
			startActivity(intent1);
			break;
		default:
			break;
		}

	}

	/**
	 * Reads userid from Preference and makes the room request on a new thread. It posts the raw
	 * reply to handler, which was created with the activity, so the parsing and navigation happen
	 * on the main thread.
	 */
	private void getyanzhenginfo() {
		new Thread() {
			@Override
			public void run() {
				super.run();
				String userid = Preference.GetPreference(
						ZhangDanJiaoFeiActivity.this, "userid");
				Message msg = new Message();
				String data = Community_Json.getyanzheng(userid);

				Bundle b = new Bundle();
				b.putString("value", data);
				msg.setData(b);
				handler.sendMessage(msg);
			}
		}.start();

	}

	/**
	 * The positive button only dismisses the dialog; the negative one dismisses it and opens
	 * LoginActivity.
	 */
	private void showlogindialog() {
		MyDialog.Builder aldialog = new MyDialog.Builder(
				ZhangDanJiaoFeiActivity.this);
		aldialog.setTitle("提示");
		aldialog.setMessage("您尚未登陆!");
		aldialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		aldialog.setNegativeButton("登陆", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent ii = new Intent();
				ii.setClass(ZhangDanJiaoFeiActivity.this, LoginActivity.class);
				startActivity(ii);

			}
		});

		aldialog.create().show();
	}

	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.info_input:
			// Closes mydialog and opens the fee screen with no room or classify extras, unlike the
			// routes from the room reply.
			mydialog.dismiss();
			Intent i = new Intent();
			i.setClass(ZhangDanJiaoFeiActivity.this, WuyefeiActivity.class);
			startActivity(i);
			break;
		case R.id.info_input_cancle:
			mydialog.dismiss();
			break;
		case R.id.zhangdanjiaofei_back:
			finish();
			break;
		default:
			break;
		}
	}
}
