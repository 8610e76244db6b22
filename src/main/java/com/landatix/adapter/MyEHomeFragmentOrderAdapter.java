/*
 * Binds a user's orders into list rows showing shop, goods summary, order number, amount, date,
 * picture and a status-dependent action button; each order is a map keyed by field name. Tapping
 * the detail area, the action button or delete starts a background thread that calls a
 * Community_Json request. The reply comes back on one of three Handlers, which check result_code
 * and then open a detail or payment screen, mark the order received, or drop the row. The row maps
 * in list are shared by reference with those handlers, which edit the list in place before calling
 * notifyDataSetChanged.
 */
package com.landatix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.landatix.activity.SecondCheckOutActivity;
import com.landatix.activity.SecondPayOrderActivity;
import com.landatix.ehomeland.R;
import com.landatix.ui.json.Community_Json;
import com.landatix.utils.Preference;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyEHomeFragmentOrderAdapter extends BaseAdapter {
	private Activity act;
	private List<Map<String, Object>> list;
	/**
	 * Created lazily on the first getView, because building it needs the parent's context.
	 */
	BitmapUtils bitmapUtils = null;
	/**
	 * Address of the last row whose detail or checkout was tapped; orderhandler saves it as
	 * "chooseaddressid" before starting the next screen.
	 */
	String addressid;
	/**
	 * status and addressid are shared by all rows. The most recent click writes them, and the
	 * handlers read them when the reply arrives. The row a reply is for goes with it as msg.obj.
	 */
	String status;
	/**
	 * Both are filled by orderhandler from a successful order detail reply, just before
	 * SecondCheckOutActivity or SecondPayOrderActivity is started.
	 */
	public static JSONObject secondorderobject;
	public static JSONArray secondorderarray;

	public MyEHomeFragmentOrderAdapter(Activity act,
			List<Map<String, Object>> list) {
		this.act = act;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must not be null, because no null check is made here.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// These start out null on every call, so each bind makes fresh listeners that carry this
		// row's position and fields, and a recycled view never keeps the previous row's listeners.
		DeleteClick deleteclick = null;
		DetailClick detailclick = null;
		CheckOutClick checkclick = null;
		ReceiveClick receiveclick = null;

		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(parent.getContext());
		}

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.myehome_order_adapter_layout, null);
			holder.shopname = (TextView) convertView
					.findViewById(R.id.myehome_order_adapter_layout_companyName);
			holder.productname = (TextView) convertView
					.findViewById(R.id.myehome_order_adapter_layout_goodsName);
			holder.orderid = (TextView) convertView
					.findViewById(R.id.myehome_order_adapter_layout_orderid);
			holder.productprice = (TextView) convertView
					.findViewById(R.id.myehome_order_adapter_layout_order_money);
			holder.time = (TextView) convertView
					.findViewById(R.id.myehome_order_adapter_update_date);
			holder.delete = (TextView) convertView
					.findViewById(R.id.myehome_order_adapter_layout_delete);
			holder.orderdetaillayout = (LinearLayout) convertView
					.findViewById(R.id.myehome_order_adapter_layout_xiangqinglayout);
			holder.order_detail_layout = (LinearLayout) convertView
					.findViewById(R.id.order_detail_layout);
			holder.paybutton = (TextView) convertView
					.findViewById(R.id.myehome_order_adapter_layout_pay);
			holder.order_list_imageView1 = (ImageView) convertView
					.findViewById(R.id.order_list_imageView1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each key read below must be present and non-null in the row map, because toString is
		// called on its value directly.
		holder.shopname.setText(list.get(position).get("companyName")
				.toString());
		// Shows the text "<goodsName>等<goodsnum>件商品", e.g. goodsName "Tea" with goodsnum "3" gives
		// "Tea等3件商品".
		holder.productname.setText(list.get(position).get("goodsName")
				.toString()
				+ "等"
				+ list.get(position).get("goodsnum").toString() + "件商品");
		// Stored in the holder so that ReceiveClick can capture it further down.
		holder.order_id = list.get(position).get("order_id").toString();
		holder.orderid.setText("订单号："
				+ holder.order_id);
		holder.productprice.setText("￥"
				+ list.get(position).get("order_money").toString());
		holder.time.setText(list.get(position).get("update_date").toString());
		// A blank pic_url shows the placeholder; any other value is trimmed and loaded into the
		// view by BitmapUtils.
		if (list.get(position).get("pic_url").toString().trim().equals("")) {
			holder.order_list_imageView1.setImageResource(R.drawable.no_image);
		} else {
			bitmapUtils.display(holder.order_list_imageView1, list
					.get(position).get("pic_url").toString().trim());
		}
		holder.order_status = list.get(position).get("order_status").toString();
		// Statuses "1" and "3" hide the button with INVISIBLE, which keeps its space in the
		// layout, and "3" is the value updatehandler writes once receipt is confirmed. Any other
		// status shows the button, labelled 确认收货 (confirm receipt) when pay_type is "0" and 结算
		// (settle) otherwise.
		if (!holder.order_status.equals("1")
				&& !holder.order_status.equals("3")) {
			holder.paybutton.setVisibility(View.VISIBLE);
			if (list.get(position).get("pay_type").toString().equals("0")) {
				holder.paybutton.setText("确认收货");
			} else {
				holder.paybutton.setText("结算");
			}

		} else {
			holder.paybutton.setVisibility(View.INVISIBLE);
		}

		if (deleteclick == null) {
			deleteclick = new DeleteClick(act, position,
					holder.order_status);
		}
		holder.delete.setOnClickListener(deleteclick);

		if (detailclick == null) {
			detailclick = new DetailClick(act, position);
		}
		holder.orderdetaillayout.setOnClickListener(detailclick);
		holder.order_detail_layout.setOnClickListener(detailclick);

		if (checkclick == null) {
			checkclick = new CheckOutClick(act, position);
		}
		if (receiveclick == null) {
			receiveclick = new ReceiveClick(act, position,
					holder.order_id);
		}
		// The listener is chosen from the label just set, e.g. status "2" with pay_type "0" gives
		// 确认收货 and ReceiveClick, while pay_type "1" gives 结算 and CheckOutClick. A hidden button
		// still gets a listener for whatever label it holds.
		if(holder.paybutton.getText().toString().equals("确认收货")){
			holder.paybutton.setOnClickListener(receiveclick);
		}else{
			holder.paybutton.setOnClickListener(checkclick);
		}
		
		return convertView;
	}

	/**
	 * Besides the views, the holder keeps the order_id and order_status of the row it was last
	 * bound to.
	 */
	public class ViewHolder {
		TextView shopname;
		TextView productname;
		TextView orderid;
		TextView productprice;
		TextView time;
		TextView delete;
		LinearLayout orderdetaillayout;
		LinearLayout order_detail_layout;
		TextView paybutton;
		String order_id;
		String order_status;
		ImageView order_list_imageView1;
	}

	/**
	 * order_status is copied when the row is bound, not read at the tap.
	 */
	class DeleteClick implements android.view.View.OnClickListener {
		int position;
		private Activity act;
		String order_status;

		DeleteClick(Activity act, int position, String order_status) {
			this.act = act;
			this.position = position;
			this.order_status = order_status;
		}

		@Override
		public void onClick(View v) {
			// The request runs off the UI thread. Its result goes to a Handler bound to the looper
			// of the thread that built the adapter, with the row taken at the tap.
			final Map<String, Object> row = list.get(position);
			Thread th = new Thread() {
				@Override
				public void run() {
					Message msg = new Message();
					msg.obj = row;
					String data = Community_Json.deletegoods(
							row.get("order_id").toString(), 1);
					// Written from the worker thread, before the reply is posted.
					status = order_status;
					Bundle mydata = new Bundle();
					mydata.putString("value", data);
					msg.what = 0;
					msg.setData(mydata);
					// what is set to 0, but deletehandler does not branch on it.
					deletehandler.sendMessage(msg);
				}
			};
			th.start();
		}
	}

	/**
	 * Requests the order's details; orderhandler gets what 0 and opens SecondCheckOutActivity.
	 */
	class DetailClick implements android.view.View.OnClickListener {
		private Activity act;
		int position;

		DetailClick(Activity act, int position) {
			this.act = act;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Saved on the UI thread before the request starts, so it is already in place when
			// orderhandler runs.
			addressid = list.get(position).get("address_id").toString();
			Thread th = new Thread() {
				@Override
				public void run() {
					Message msg = new Message();
					// list.get(position) runs on the worker thread, not at the tap, so the request
					// uses whatever row sits at that position when the thread runs.
					String data = Community_Json.getorderdetail(list
							.get(position).get("order_id").toString());
					Bundle datadata = new Bundle();
					datadata.putString("value", data);
					msg.what = 0;
					msg.setData(datadata);
					orderhandler.sendMessage(msg);
				}
			};
			th.start();

		}
	}

	/**
	 * Sends the same request as DetailClick, but what 1 makes orderhandler open
	 * SecondPayOrderActivity.
	 */
	class CheckOutClick implements android.view.View.OnClickListener {
		int position;
		private Activity act;

		CheckOutClick(Activity act, int position) {
			this.act = act;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			addressid = list.get(position).get("address_id").toString();
			Thread th = new Thread() {
				@Override
				public void run() {
					Message msg = new Message();
					String data = Community_Json.getorderdetail(list
							.get(position).get("order_id").toString());
					Bundle datadata = new Bundle();
					datadata.putString("value", data);
					msg.what = 1;
					msg.setData(datadata);
					orderhandler.sendMessage(msg);
				}
			};
			th.start();

		}
	}

	/**
	 * Confirms receipt of the order that was bound to this row.
	 */
	class ReceiveClick implements android.view.View.OnClickListener {
		int position;
		private Activity act;
		String order_id;

		ReceiveClick(Activity act, int position, String order_id) {
			this.act = act;
			this.position = position;
			this.order_id = order_id;
		}

		@Override
		public void onClick(View v) {
			final Map<String, Object> row = list.get(position);
			Thread th = new Thread() {
				@Override
				public void run() {
					Message msg = new Message();
					msg.obj = row;
					// order_id is captured when the row is bound. On success, updatehandler sets
					// the row in msg.obj to status "3", which hides the button on the next bind.
					String data = Community_Json.updatepayorder(order_id, "", 0, 3, "");
					Bundle bundle = new Bundle();
					bundle.putString("value", data);
					msg.setData(bundle);
					updatehandler.sendMessage(msg);
				}
			};
			th.start();
		}
	}

	/**
	 * Handles replies from both DetailClick (what 0) and CheckOutClick (what 1). result_code must
	 * be "0" before anything is stored or started, and orderItem must carry goodsList and
	 * orderInfo.
	 */
	private Handler orderhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				Bundle data = msg.getData();
				String val = data.getString("value");
				JSONObject object = new JSONObject(val);
				String result = object.getString("result_code");
				if (result.equals("0")) {
					JSONObject myobject = object.getJSONObject("orderItem");
					secondorderarray = myobject.getJSONArray("goodsList");
					secondorderobject = myobject.getJSONObject("orderInfo");
					switch (msg.what) {
					case 0:// 订单详情
						Intent intent = new Intent();
						Preference.SetPreference(act, "chooseaddressid",
								addressid);
						intent.setClass(act, SecondCheckOutActivity.class);
						act.startActivity(intent);
						break;
					case 1:// 结算
						Intent ii = new Intent();
						Preference.SetPreference(act, "chooseaddressid",
								addressid);
						ii.setClass(act, SecondPayOrderActivity.class);
						act.startActivity(ii);
						break;
					default:
						break;
					}

				} else {
					// Any other result_code shows a "request failed, try again later" toast. A
					// reply that is not valid JSON or lacks a key is caught and dropped with no
					// message.
					Toast.makeText(act, "请求失败，请稍后重试！", Toast.LENGTH_SHORT)
							.show();
				}

			} catch (Exception e) {
			}
		}
	};

	/**
	 * A result_code other than "0" shows an order-update error toast and leaves the row unchanged.
	 */
	private Handler updatehandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				Bundle data = msg.getData();
				String value = data.getString("value");
				JSONObject jo = new JSONObject(value);
				String result = jo.getString("result_code");
				if (result.equals("0")) {
					((Map<String, Object>) msg.obj).put("order_status", "3");
					MyEHomeFragmentOrderAdapter.this.notifyDataSetChanged();
				} else {
					Toast.makeText(act, "更新订单异常！", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
			}
		}
	};

	private Handler deletehandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				Bundle data = msg.getData();
				String val = data.getString("value");
				JSONObject jo = new JSONObject(val);
				Object result = jo.get("result_code");
				if (result.equals("0")) {
					Toast.makeText(act, "删除订单成功！", Toast.LENGTH_SHORT).show();
					// This removes the row the reply is for, wherever it now stands.
					list.remove(msg.obj);
					MyEHomeFragmentOrderAdapter.this.notifyDataSetChanged();
				} else {
					// On failure the list stays as it was, and a "delete failed, try again later"
					// toast is shown.
					Toast.makeText(act, "删除订单失败，请稍后重试！", Toast.LENGTH_SHORT)
							.show();
				}
			} catch (Exception e) {
			}
		}
	};
}
