/*
 * Collects an appointment request for the worker described by the "gongtouInfo" extra of the
 * launching intent, and shows that worker's details in a header view. When the submit button is
 * tapped and both name and phone are filled in, a background thread gathers the form fields, the
 * stored user id, the "company_id" extra and the current time, then calls
 * Community_Json.creatzhuangxiuorder. The string that call returns is passed in a Message bundle
 * to the handler on the main thread. The handler parses it as JSON and shows either a success
 * dialog that closes the activity or a failure toast.
 */
package com.landatix.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.landatix.ehomeland.R;
import com.landatix.ui.json.Community_Json;
import com.landatix.utils.Preference;
import com.landatix.view.GongzhangView;
import com.landatix.view.MyDialog;

import entity.GongTouMessage;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class ZhuangxiuOrderActivity extends Activity implements View.OnClickListener{
	GongzhangView zhuangxiu_order_view;
	EditText zhuangxiu_yuyue_name,zhuangxiu_yuyue_phone,zhuangxiu_yuyue_huxing,zhuangxiu_yuyue_yusuan,zhuangxiu_yuyue_leixing;
	TextView zhuangxiu_yuyue_submit;
	private GongTouMessage gongzhangInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhuangxiu_order_layout);
		initId();
	}

	private void initId() {
		
		zhuangxiu_order_view = (GongzhangView) findViewById(R.id.zhuangxiu_order_view);
		// The intent must carry a GongTouMessage under "gongtouInfo", because every header setter
		// below dereferences it.
		gongzhangInfo =(GongTouMessage)getIntent().getSerializableExtra("gongtouInfo");	
		zhuangxiu_order_view.setcount(gongzhangInfo.getcount());		
		// The head image path from the message is appended to a fixed server prefix to form the
		// full image URL.
		zhuangxiu_order_view.setImg("http://203.0.113.4:8880/xuni/ImagesUpload/upload"+gongzhangInfo.getHeadImageUrl());		
		zhuangxiu_order_view.setName(gongzhangInfo.getName());		
		zhuangxiu_order_view.setRate(gongzhangInfo.getPingxing());		
		zhuangxiu_order_view.setYears(gongzhangInfo.getGongling());		
		zhuangxiu_order_view.setPrefer(gongzhangInfo.getShanchang());	
		zhuangxiu_yuyue_name = (EditText) findViewById(R.id.zhuangxiu_yuyue_name);
		zhuangxiu_yuyue_phone = (EditText) findViewById(R.id.zhuangxiu_yuyue_phone);
		zhuangxiu_yuyue_huxing = (EditText) findViewById(R.id.zhuangxiu_yuyue_huxing);
		zhuangxiu_yuyue_yusuan = (EditText) findViewById(R.id.zhuangxiu_yuyue_yusuan);
		zhuangxiu_yuyue_leixing = (EditText) findViewById(R.id.zhuangxiu_yuyue_leixing);
		zhuangxiu_yuyue_submit = (TextView) findViewById(R.id.zhuangxiu_yuyue_submit);
		zhuangxiu_yuyue_submit.setOnClickListener(this);
		

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zhuangxiu_yuyue_submit:
			// Only name and phone are required; the layout type, budget and unit-type fields may
			// be empty and are then sent as empty strings.
			if(zhuangxiu_yuyue_name.getText().toString().equals("") || zhuangxiu_yuyue_phone.getText().toString().equals("")){
				Toast.makeText(this, "姓名和电话不能为空！", 2).show();
			}else{
				// The order request runs off the main thread, and its result reaches the UI only
				// through handler.sendMessage.
				new Thread(){
					public void run() {
						super.run();
						GongTouMessage gongzhangInfo =(GongTouMessage)getIntent().getSerializableExtra("gongtouInfo");	
						Message msg = new Message();
						String user_id = Preference.GetPreference(ZhuangxiuOrderActivity.this, "userid");
						String user_name = zhuangxiu_yuyue_name.getText().toString();
						// The form fields map onto the order's goods fields: the leixing text
						// becomes goods_id and the huxing text becomes goods_name.
						String goods_id = zhuangxiu_yuyue_leixing.getText().toString();
						String goods_name =zhuangxiu_yuyue_huxing.getText().toString();
						// The launching intent must also carry a "company_id" string extra, or
						// this line throws inside the worker thread.
						String company_id = getIntent().getExtras().getString("company_id").toString();
						String company_name = gongzhangInfo.getName();
						String contact_phone =zhuangxiu_yuyue_phone.getText().toString();
						// The appointment time is the moment of submission, formatted to the
						// minute as year-month-day hour:minute.
						SimpleDateFormat sDateFormat = new  SimpleDateFormat("yyyy-MM-dd HH:mm");             
						String appointment_time = sDateFormat.format(new   java. util.Date()).toString();  
						String good_price =zhuangxiu_yuyue_yusuan.getText().toString();
					    String data = Community_Json.creatzhuangxiuorder(user_id, user_name, goods_id, goods_name, company_id, company_name, contact_phone, appointment_time, good_price);
						Bundle mydata = new Bundle();
						// The key "value" must match the key the handler reads back at
						// handleMessage.
						mydata.putString("value",data);
						msg.setData(mydata);
						handler.sendMessage(msg);
					}
				}.start();
			}
			break;
		}
	}
	/**
	 * The handler is created while the activity is constructed, so it is bound to the main
	 * thread's looper and may safely touch views and dialogs.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				Bundle b = msg.getData();
				String val = b.getString("value");
				// A null or malformed response, or one without result_code, throws here and falls
				// to the catch, which shows the same toast as a non-zero code.
				JSONObject json = new JSONObject(val);
				// The code is compared as text, so both a numeric 0 and a string "0" in the JSON
				// count as success.
				if ((json.get("result_code")).toString().equals("0")) {
					MyDialog.Builder aldialog = new MyDialog.Builder(ZhuangxiuOrderActivity.this);
					aldialog.setTitle("提示!");
					aldialog.setMessage("预约成功，我们会在12小时内给您回复！");
					aldialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// The activity closes only after the user acknowledges the success
							// dialog.
							finish();
						}
					});
					aldialog.create().show();
				} else {
					Toast.makeText(ZhuangxiuOrderActivity.this, "请求失败，请稍后重试！", 2).show();
				}
			} catch (Exception e) {
				Toast.makeText(ZhuangxiuOrderActivity.this, "请求失败，请稍后重试！", 2).show();
			}
		}
	};

}
