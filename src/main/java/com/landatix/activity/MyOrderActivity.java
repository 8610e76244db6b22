/*
 * Shows the signed-in user's orders under one of three tabs: all, awaiting payment and awaiting
 * receipt. Each tab click highlights the tab through changestate, shows the wait dialog and calls
 * ehomeorder with that tab's status code. ehomeorder fetches on a background thread and posts the
 * raw reply to handler, which runs on the main thread. The handler refills listdata3 in place and
 * notifies the adapter. The adapter keeps that same list object, so it is only cleared and
 * refilled, never replaced, and only on the main thread.
 */
package com.landatix.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.landatix.adapter.MyEHomeFragmentOrderAdapter;
import com.landatix.ehomeland.R;
import com.landatix.ui.ShareView;
import com.landatix.ui.json.Community_Json;
import com.landatix.utils.Preference;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Description 我的订单
 * @fileName MyOrderActivity.java
 * @packageName com.landatix.activity
 */
public class MyOrderActivity extends Activity implements View.OnClickListener {

	/**
	 * Points at the most recently created instance; it is set in onCreate and cleared when that
	 * instance is destroyed.
	 */
	public static MyOrderActivity orderinstance = null;
	TextView allorder_textview, waitpay_textview, waitreceive_textview;
	private ListView orderlistview;
	MyEHomeFragmentOrderAdapter orderadapter;
	ProgressDialog dialog;
	int index = 0;
	/**
	 * The array position is the tab index passed to changestate: 0 is all orders, 1 is awaiting
	 * payment and 2 is awaiting receipt.
	 */
	int[] choosetextid = { R.id.allorder_textview, R.id.waitpay_textview,
			R.id.waitreceive_textview, };
	/**
	 * This list is shared with orderadapter. Replacing it with a new list would leave the adapter
	 * showing the old one.
	 */
	List<Map<String, Object>> listdata3 = new ArrayList<Map<String, Object>>();
	ImageView shop_order_finish;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		orderinstance = this;
		setContentView(R.layout.order_activity);
		initId();
		initdata();
		// initdata has already started a fetch, but the handler cannot run until onCreate returns
		// on the main thread, so orderadapter exists before the handler uses it.
		orderadapter = new MyEHomeFragmentOrderAdapter(
				MyOrderActivity.this, listdata3);
		orderlistview.setAdapter(orderadapter);
		PushAgent.getInstance(orderinstance).onAppStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (orderinstance == this)
			orderinstance = null;
	}

	private void initdata() {
		changestate(0);
		// The dialog stays up until the handler receives the reply and dismisses it.
		dialog.show();
		ehomeorder(1003);
	}

	private void initId() {
		dialog = ShareView.getWaitProgress(this, "正在处理中,请稍候...");
		allorder_textview = (TextView) findViewById(R.id.allorder_textview);
		allorder_textview.setOnClickListener(this);
		waitpay_textview = (TextView) findViewById(R.id.waitpay_textview);
		waitpay_textview.setOnClickListener(this);
		waitreceive_textview = (TextView) findViewById(R.id.waitreceive_textview);
		waitreceive_textview.setOnClickListener(this);
		orderlistview = (ListView) findViewById(R.id.myehome_order_listview);
		shop_order_finish = (ImageView) findViewById(R.id.shop_order_finish);
		shop_order_finish.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop_order_finish:
			finish();
			break;
		case R.id.allorder_textview:
			changestate(0);
			dialog.show();
			ehomeorder(1003);
			break;
		case R.id.waitpay_textview:
			changestate(1);
			dialog.show();
			ehomeorder(1002);
			break;
		case R.id.waitreceive_textview:
			changestate(2);
			dialog.show();
			ehomeorder(1001);
			break;
		default:
			break;
		}

	}

	/** 全部订单（1003）1002：待付款 1001:待收货 */
	private void ehomeorder(final int status) {
		// Each call starts its own thread, and nothing ties a reply to the tab that asked for it.
		// After quick tab switches, the list shows whichever reply the handler receives last.
		new Thread() {
			public void run() {
				// The user id is read from preferences on the worker thread, and the raw reply
				// string is handed over in the message Bundle under the key data.
				String getorder_value = Community_Json.getorderdata(status,
						Preference.GetPreference(MyOrderActivity.this, "userid"));
				Bundle data = new Bundle();
				Message msg = new Message();
				data.putString("data", getorder_value);
				msg.setData(data);
				handler.sendMessage(msg);
			};
		}.start();
	}

	/**
	 * clickindex must be 0 to 2 or indexing choosetextid throws. All three tabs are reset first,
	 * so exactly one stays highlighted; for example, changestate(1) leaves only the
	 * awaiting-payment tab blue.
	 */
	private void changestate(int clickindex) {
		for (int i = 0; i < choosetextid.length; i++) {
			TextView text = (TextView) findViewById(choosetextid[i]);
			text.setTextColor(Color.BLACK);
			text.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_line_vertical_night);
		}
		TextView text = (TextView) findViewById(choosetextid[clickindex]);
		text.setTextColor(Color.BLUE);
		text.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_demogps_play_night);
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// The dialog is dismissed before parsing, so it closes even when the reply cannot be
			// read.
			dialog.dismiss();
			try {
				String order_value = msg.getData().getString("data");
				JSONObject json = new JSONObject(order_value);
				// Any result_code other than this one is treated as a list reply. If orderList is
				// then absent, getJSONArray throws before the list is cleared, and the old orders
				// stay on screen.
				if (!json.getString("result_code").equals("ICS10101006")) {
					JSONArray list = json.getJSONArray("orderList");
					listdata3.clear();
					for (int i = 0; i < list.length(); i++) {
						JSONObject object = (JSONObject) list.opt(i);
						Map<String, Object> map3 = new HashMap<String, Object>();
						// Every key below must exist in each order. Otherwise getString throws,
						// the rest of the orders are skipped and the catch below shows the
						// orders read so far.
						map3.put("companyName", object.getString("companyName"));
						map3.put("goodsnum", object.getString("goodsnum"));
						map3.put("pay_type", object.getString("pay_type"));
						map3.put("order_money", object.getString("order_money"));
						map3.put("goodsName", object.getString("goodsName"));
						map3.put("update_date", object.getString("update_date"));
						map3.put("order_id", object.getString("order_id"));
						map3.put("order_status",
								object.getString("order_status"));
						map3.put("pic_url", object.getString("pic_url"));
						map3.put("address_id", object.getString("address_id"));
						listdata3.add(map3);
					}
					orderadapter.notifyDataSetChanged();
				} else {
					// For that code the tab shows an empty list.
					listdata3.clear();
					orderadapter.notifyDataSetChanged();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// The adapter is still notified, so the view matches whatever was added to
				// listdata3 before parsing failed.
				orderadapter.notifyDataSetChanged();
			}
		};
	};
}
