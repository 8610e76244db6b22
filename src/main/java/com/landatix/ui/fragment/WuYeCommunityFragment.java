/*
 * Shows the property-service tab as a grid of twelve tiles and sends each tap, by its grid
 * position, to a screen, checking login first where a tile needs it. The repair, property-fee and
 * heating tiles record the wanted service in towards and classify, fetch the user's bound rooms on
 * a worker thread, and let handler pick between owner verification, the service screen for the one
 * room, or a room-picker dialog. The parking-fee tile instead fetches a validation status into
 * isvalidate, then re-enters onItemClick with a null parent to act on it. Both background requests
 * report back through the same handler.
 */
package com.landatix.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.landatix.activity.InforExamActivity;
import com.landatix.activity.JiaoFeiFuWuActivity;
import com.landatix.activity.LianXiWuYeActivity;
import com.landatix.activity.LoginActivity;
import com.landatix.activity.NoticeActivity;
import com.landatix.activity.TingCheActivity;
import com.landatix.activity.WuYeBaoXiuActivity;
import com.landatix.activity.WuyefeiActivity;
import com.landatix.activity.YeZhuRenZhengActivity;
import com.landatix.activity.ZhuangXiuListActivity;
import com.landatix.activity.ZuShouCheWeiTwoActivity;
import com.landatix.adapter.RenZhengAdapter;
import com.landatix.adapter.ZhangDanJiaoFeiAdapter;
import com.landatix.ehomeland.R;
import com.landatix.sample.RenZhengSPF;
import com.landatix.sample.SPFUtil;
import com.landatix.ui.json.Community_Json;
import com.landatix.utils.Preference;
import com.landatix.view.MyDialog;
import com.umeng.socialize.utils.Log;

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
 * Listens both for the grid's item clicks and for the two buttons of the owner-info dialog built
 * in addData.
 */
public class WuYeCommunityFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private View rootView;
	private ZhangDanJiaoFeiAdapter adapter;
	private ArrayList<BmfwData> list;
	private Context cx;
	View view1;
	/**
	 * towards and classify hold the last tapped service; handler and the room picker read them
	 * when the reply arrives, not when the request started.
	 */
	String towards = "";
	String classify = "";

	/**
	 * mydialog is the owner-info dialog made once in addData, while dialog is made again on every
	 * showchoosedialog call.
	 */
	Dialog mydialog;
	Dialog dialog;

	EditText louhao_edit;
	EditText danyuanhao_edit;
	EditText fangjianhao_edit;
	EditText xingming_edit;

	TextView info_input;
	TextView info_input_cancle;
	/**
	 * One map per bound room, filled by handler only when more than one room comes back; its
	 * indexes match the picker rows.
	 */
	List<Map> listmap;

	ListView renzheng_listview;
	RenZhengAdapter renzhengadapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.community_wy_fragment, null);
		// cx must be set before addData, which inflates the owner-info dialog with it.
		cx = this.getActivity();
		GridView mGv = (GridView) rootView
				.findViewById(R.id.zhangdanjiaofei_gridV);
		adapter = new ZhangDanJiaoFeiAdapter();
		list = new ArrayList<BmfwData>();
		// list is filled before the adapter gets it, in the order that onItemClick's case numbers
		// rely on.
		addData();
		adapter.setData(list);
		mGv.setAdapter(adapter);
		mGv.setOnItemClickListener(this);

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Asks for the parking status each time the tab comes back; a tap on the tile asks again.
		if (SPFUtil.getLoginState(getActivity())) {
			// Passing false means the reply only updates isvalidate and opens nothing.
			getIsvalidated(false);
		}
	}

	/**
	 * 后台请求车位认证状态，结果写入 isvalidate；tapped 时再按这个结果打开车位费的界面
	 */
	private void getIsvalidated(final boolean tapped) {
		// Runs off the main thread because Community_Json makes a network request. The result is
		// written on the main thread, and only when a user is stored.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// With no stored user a tapped request ends here, with no screen and no message.
				User user = SPFUtil.getSharedPreferences(cx);
				if (user != null) {
					String personId = user.getUser_id();
					String isvalidatedJson = Community_Json
							.getIsvalidatedJson(personId);
					final int status = parseIsvalidatedJson(isvalidatedJson);
					handler.post(new Runnable() {
						public void run() {
							isvalidate = status;
							// A null parent marks this call as the re-entry, so case 4 reads the
							// fresh isvalidate instead of asking again; isAdded keeps
							// startActivity from running once the fragment has left its activity.
							if (tapped && isAdded()) {
								onItemClick(null, null, 4, 4);
							}
						}
					});
				}
			}
		}).start();

	}

	/**
	 * Returns isvalidated when result_code is "0", and -1 for any other code or unreadable JSON;
	 * for example {"result_code":"0","isvalidated":2} gives 2, which case 4 sends to
	 * ZuShouCheWeiTwoActivity, while result_code "1" gives -1 and the failure toast.
	 */
	private int parseIsvalidatedJson(String isvalidatedJson) {
		try {
			JSONObject jsonObject = new JSONObject(isvalidatedJson);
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
	 * Lists the rooms in listmap; picking a row stores that room's custid in RenZhengSPF and opens
	 * the same screen, with the same extras, as handler's single-room branch.
	 */
	private void showchoosedialog() {
		View view = LayoutInflater.from(cx).inflate(
				R.layout.choose_renzhenglist_layout, null);
		renzheng_listview = (ListView) view.findViewById(R.id.renzheng_listview);
		dialog = new Dialog(cx, R.style.dialog2);
		dialog.setContentView(view);
		renzhengadapter=new RenZhengAdapter(cx, listmap);
		renzheng_listview.setAdapter(renzhengadapter);
		dialog.show();
		renzheng_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				dialog.dismiss();
				Intent i = new Intent();
				// rmnum is sent under the key room, the same key the single-room branch uses.
				i.putExtra("room", listmap.get(position).get("rmnum").toString());
				i.putExtra("rmid", listmap.get(position).get("rmid").toString());
				i.putExtra("custid", listmap.get(position).get("custid").toString());
				i.putExtra("estateid",
						listmap.get(position).get("estateid").toString());
				RenZhengSPF res = RenZhengSPF.getIntence(getActivity());
				res.setRenzhengid(listmap.get(position).get("custid").toString());
				Log.e("duotao", listmap.get(position).get("custid").toString());
				if(towards.equals("baoxiu")){
					i.setClass(getActivity(),  WuYeBaoXiuActivity.class);
				}else{
					i.putExtra("classify", classify);
					i.setClass(getActivity(),  WuyefeiActivity.class);
				}
				startActivity(i);

				
			}
		});

	}

	/**
	 * 添加数据
	 */
	private void addData() {
		// Order matters: onItemClick switches on the position, so inserting or moving a tile here
		// shifts every case after it, and cases 6 to 10 send the tile's own name.
		list.add(new BmfwData("公告", "", com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_voice_mode_horizontal));
		list.add(new BmfwData("物业报修", "", com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_selector_night));

		list.add(new BmfwData("联系物业", "", R.drawable.lianxi_1080));
		list.add(new BmfwData("物业费", "", R.drawable.wuye_1080));
		list.add(new BmfwData("车位费", "", com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_speeding_horizontal));

		list.add(new BmfwData("供暖", "", com.baidu.navisdk.R.drawable.nsdk_drawable_rg_line_horizontal));
		list.add(new BmfwData("水费", "", R.drawable.shuifei_1080));

		list.add(new BmfwData("电费", "", com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_left_back_s));
		list.add(new BmfwData("宽带", "", R.drawable.kuandai_1080));

		list.add(new BmfwData("有线电视", "", com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_left_front));
		list.add(new BmfwData("燃气", "", R.drawable.ranqi_1080));

		list.add(new BmfwData("找装修","",R.drawable.zhuangxiu_1080));

		// Building the owner-info dialog wires its two buttons to onClick but does not show it.
		view1 = LayoutInflater.from(cx).inflate(R.layout.yezhuxinxi, null);
		mydialog = new Dialog(cx, R.style.dialog1);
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

	/**
	 * 999 matches none of the -1 to 3 branches in the parking-fee case; a tap on that tile asks
	 * first and acts on the status its own request brings.
	 */
	int isvalidate = 999;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// Each case is an index into list, for example 3 is the property-fee tile and 11 the
		// renovation tile.
		switch (position) {
		case 0://公告
			Intent intentgg = new Intent(getActivity(),NoticeActivity.class);
			startActivity(intentgg);
			break;
		case 1:
			if (SPFUtil.getLoginState(getActivity())) {// 已经登陆跳转界面
				towards = "baoxiu";
				getyanzhenginfo();
			} else {// 弹出对话框提示登陆
				showlogindialog();
			}
			break;
		case 2://联系物业
			Intent intentwy = new Intent(getActivity(),LianXiWuYeActivity.class);
			startActivity(intentwy);
			
			break;
		case 3:
			if (SPFUtil.getLoginState(getActivity())) {
				towards = "jiaofei";
				classify = "wuye";
				// feiyongleibie is stored as "3" here and "5" for heating, the same numbers as the
				// tile positions.
				Preference.SetPreference(getActivity(), "feiyongleibie", "3");
				getyanzhenginfo();
			} else {
				showlogindialog();
			}
			break;
		case 4://车位费
			if (SPFUtil.getLoginState(getActivity())) {// 登录过
            	// A real grid tap always has a parent, so it only starts the request; the break
            	// keeps the old isvalidate from being acted on.
            	if (parent != null) {// 点击：请求到状态后再回到这里
            		getIsvalidated(true);
            		break;
            	}
                //请求失败
            	if(isvalidate==-1){
 				Toast toast = Toast.makeText(cx, "请求失败，请稍后重试!", Toast.LENGTH_LONG);
				toast.show();
            	}
           	else if(isvalidate==0){
  				Intent i=new Intent(cx, TingCheActivity.class);
 				i.putExtra("isvalidate", isvalidate);
 				startActivity(i);
            	}
            	else if(isvalidate==1){
     				Intent i = new Intent();
    				i.putExtra("isvalidate", isvalidate);
    				i.setClass(cx, InforExamActivity.class);
    				startActivity(i);
            	}
            	else if(isvalidate==2){

 				Intent i=new Intent(cx, ZuShouCheWeiTwoActivity.class);
                startActivity(i);
            	}
            	else if(isvalidate==3){
     				Intent i = new Intent();
    				i.putExtra("isvalidate", isvalidate);
    				i.setClass(cx, InforExamActivity.class);
    				startActivity(i);
            	}
			} else {
				showlogindialog();
			}
			break;
		case 5:
			if (SPFUtil.getLoginState(getActivity())) {
				towards = "jiaofei";
				classify = "qunuan";
				Preference.SetPreference(getActivity(), "feiyongleibie", "5");
				getyanzhenginfo();
			} else {
				showlogindialog();
			}
			break;
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
			// The tile name goes to JiaoFeiFuWuActivity as keyWord; a tap on position 7 sends
			// "电费".
			String name = adapter.getItem(position).getName();
			Intent i = new Intent(cx, JiaoFeiFuWuActivity.class);
			i.putExtra("keyWord", name);
			startActivity(i);
			break;
		case 11://找装修
			Intent intent1=new Intent();
			intent1.setClass(getActivity(), ZhuangXiuListActivity.class);
			startActivity(intent1);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		switch (v.getId()) {
		// Confirming opens WuyefeiActivity with no room extras; cancelling only closes the dialog.
		case R.id.info_input:
			mydialog.dismiss();
			i.setClass(getActivity(), WuyefeiActivity.class);
			startActivity(i);
			break;
		case R.id.info_input_cancle:
			mydialog.dismiss();

			break;
		default:
			break;
		}
	}
	
	/**
	 * Handles the room-binding reply from getyanzhenginfo on the thread that created this
	 * fragment. Nothing happens for a result_code other than "0"; a reply that can't be read
	 * shows the failure message.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				String value = msg.getData().getString("value");
				JSONObject object = new JSONObject(value);
				String result_code = object.getString("result_code");
                if(result_code.equals("0")){
				JSONArray rmidList = object.getJSONArray("rmidList");
				// No bound room sends the user to owner verification, carrying towards and
				// classify so that screen knows which service was requested.
				if(rmidList.length()==0){
					Intent i = new Intent();
					i.putExtra("towards", towards);
					i.putExtra("classify", classify);
					i.setClass(getActivity(), YeZhuRenZhengActivity.class);
					startActivity(i);
				}
				else if(rmidList.length()==1){
					// With exactly one room there is nothing to pick, so its ids go straight into
					// the intent; unlike the picker, this path does not store custid in
					// RenZhengSPF.
					JSONObject myobject = rmidList.getJSONObject(0);
    			    String rmid = myobject.get("rmid").toString();
    				String custid = myobject.get("custid").toString();
    				String estateid = myobject.get("estateid").toString();
    		    	Intent i = new Intent();
    				i.putExtra("room", myobject.get("rmnum").toString());
    				i.putExtra("rmid", rmid);
    				i.putExtra("custid", custid);
    				i.putExtra("estateid", estateid);
    				if (towards.equals("baoxiu")) {// 物业保修
    					i.setClass(getActivity(), WuYeBaoXiuActivity.class);
    				} else {// 缴费项目
    					i.putExtra("classify", classify);
    					i.setClass(getActivity(), WuyefeiActivity.class);
    				}
    				startActivity(i);
    			
				}else{// 绑定的不止一个房间号，需要选择
					// A new list replaces the old one on every reply, so the picker shows only
					// this reply's rooms.
					listmap = new ArrayList<>();
					for (int i = 0; i < rmidList.length(); i++) {
						JSONObject myobject = rmidList.getJSONObject(i);
						Map map=new HashMap<>();
						map.put("user_name", myobject.get("user_name").toString());
						map.put("rmid", myobject.get("rmid").toString());
						map.put("rmnum", myobject.get("rmnum").toString());
						map.put("custid", myobject.get("custid").toString());
						map.put("estateid", myobject.get("estateid").toString());
						listmap.add(map);
					}
                showchoosedialog();
				}
			}
			} catch (Exception e) {
				// Any exception while reading the reply, such as a missing rmidList or room key,
				// ends here.
				Toast.makeText(cx, "请求失败，请稍后重试!", Toast.LENGTH_LONG).show();
			}

		}
	};
	
	


	/**
	 * 请求验证信息
	 */
	private void getyanzhenginfo() {
		new Thread() {
			public void run() {
				super.run();

				// userid comes from Preference, not from the SPFUtil user that getIsvalidated
				// reads.
				String userid = Preference.GetPreference(getActivity(), "userid");
				Message msg = new Message();
				
				String data = Community_Json.getyanzheng(userid);
				Bundle bundle = new Bundle();
				// The raw reply travels under the key value, which handleMessage reads back.
				bundle.putString("value", data);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		}.start();
	}


	/**
	 * 先去登陆弹窗
	 */
	private void showlogindialog() {
		// The positive button carries the cancel label and only dismisses; the negative button
		// carries the login label and opens LoginActivity.
		MyDialog.Builder aldialog = new MyDialog.Builder(getActivity());
		aldialog.setTitle("温馨提示");
		aldialog.setMessage("您尚未登陆，登陆后更精彩!");
		aldialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		aldialog.setNegativeButton("登陆", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent ii = new Intent();
				ii.setClass(getActivity(), LoginActivity.class);
				startActivity(ii);
			}
		});
		aldialog.create().show();
	}

}
