/*
 * Lists the current user's parking-space reservation orders. onCreate binds the views, then
 * initdata reads "userid" from Preference on a new thread, calls Community_Json.getwuyeorder with
 * it and posts the raw response to handler in a Message. handleMessage parses that response as
 * JSON. A result_code of "0" builds one map per entry of carSpacesOrderList and shows them through
 * CheWeiOrderAdapter; "ICS10101006" shows the no-orders panel; any other code, or an exception,
 * shows a retry toast.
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

import com.landatix.adapter.CheWeiOrderAdapter;
import com.landatix.ehomeland.R;
import com.landatix.ui.json.Community_Json;
import com.landatix.utils.Preference;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

//这是车位预定订单查询主界面
public class CheWeiOrderActivity extends Activity implements View.OnClickListener{
	ImageView carorder_list_finish;
	LinearLayout nocarorder_text;//如果系统中没有预定订单就要显示这个文本框
	ListView carorder_listview;
	CheWeiOrderAdapter adapter;
	List<Map<String, String>> carordermap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cheweiorder_layout);
		// initid must run first so the views exist before the background response reaches the
		// handler.
		initid();
		initdata();
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
	}
	private void initdata() {
		// The request runs off the main thread; views are touched only in handler, never here.
		new Thread(){
			@Override
			public void run() {
				super.run();
				Message msg=new Message();
				String userid=Preference.GetPreference(CheWeiOrderActivity.this, "userid");
				String data=Community_Json.getwuyeorder(userid);
				Bundle bundle=new Bundle();
				// "value" is the key handleMessage reads back.
				bundle.putString("value", data);
				msg.setData(bundle);
				handler.sendMessage(msg);		
			}
		}.start();
		
	}
	/**
	 * Created without a Looper argument while the activity is being constructed, so handleMessage
	 * runs on the main thread, where view updates are allowed.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Bundle bundle=msg.getData();
			String val=bundle.getString("value");
			try{
				// A null or malformed response throws here and ends in the catch toast, leaving
				// the list and the panel as they were.
				JSONObject object=new JSONObject(val);
				String result_code=object.getString("result_code");
				if(result_code.equals("0")){
					//有订单，显示订单列表
					nocarorder_text.setVisibility(View.GONE);
					JSONArray array= object.getJSONArray("carSpacesOrderList");
				 
					carordermap=new ArrayList<Map<String,String>>();
					for(int i=0;i< array.length();i++){
						JSONObject myobject= array.getJSONObject(i);
						Map<String, String> map=new HashMap<String, String>();
						// A missing field in any entry throws, so the whole list falls through to
						// the failure toast.
						map.put("start_time", myobject.get("start_time").toString());
						map.put("end_time", myobject.get("end_time").toString());
						map.put("money", myobject.get("money").toString());
						map.put("orser_desc", myobject.get("orser_desc").toString());
						carordermap.add(map);
					}
					adapter=new CheWeiOrderAdapter(CheWeiOrderActivity.this, carordermap);
					carorder_listview.setAdapter(adapter);
				}else{
					 String result_value=object.getString("result_code");
					 // This re-reads result_code; "ICS10101006" is the only non-zero code treated
					 // as having no orders rather than as a failure.
					 if(result_value.equals("ICS10101006")){
						 nocarorder_text.setVisibility(View.VISIBLE);
					 }else{
						 nocarorder_text.setVisibility(View.GONE);
						 Toast.makeText(CheWeiOrderActivity.this, "查询失败，请稍后重试！", 2).show();
					 }
				}
			}catch(Exception e){
				Toast.makeText(CheWeiOrderActivity.this, "查询失败，请稍后重试！", 2).show();
			}
		};
	};
	private void initid() {
		carorder_list_finish=(ImageView)findViewById(R.id.carorder_list_finish);
		carorder_list_finish.setOnClickListener(this);
		nocarorder_text=(LinearLayout)findViewById(R.id.nocarorder_text);
		carorder_listview=(ListView)findViewById(R.id.carorder_listview);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.carorder_list_finish:
			CheWeiOrderActivity.this.finish();
			break;
		}
		
	}

}
