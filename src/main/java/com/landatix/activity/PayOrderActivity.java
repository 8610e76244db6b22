/*
 * Shows the cart rows flagged all-chosen with the totals CheckOutActivity left, and loads the
 * user's addresses in the background. loadAddress and showAddress are static, so another screen
 * can reuse them with its own handler. Submitting needs an address id, builds the goods list, and
 * posts the order off the main thread. On a "0" result the ordered ids go into orderedlist,
 * "haveused" becomes "no" and CheckOutActivity is finished. Cash orders end with a toast; other
 * orders open the payment screen.
 */
package com.landatix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.landatix.ehomeland.R;
import com.landatix.sample.SPFUtil;
import com.landatix.ui.json.Community_Json;
import com.landatix.utils.GoodsService;
import com.landatix.utils.Preference;

import entity.Goods;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Places an order for the cart rows chosen in CheckOutActivity, with its totals and the address
 * stored under "chooseaddressid" (the first saved one until another is chosen). The ordered
 * shoppingids go into orderedlist and "haveused" becomes "no", so the cart screens drop those rows.
 */
public class PayOrderActivity extends Activity implements View.OnClickListener {
	/**
	 * Static, so the cart screens can read which shoppingids were just ordered; it is refilled
	 * after each successful order.
	 */
	public static List<String> orderedlist = new ArrayList<String>();
	public static PayOrderActivity instance4 = null;
	List<Goods> chosen = new ArrayList<Goods>();
	String addressid;
	String order_num;
	RadioButton pay_order_cash;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance4 = this;
		setContentView(R.layout.pay_order_layout);
		// Every stored cart row is queried, and only those marked all-chosen are kept for this
		// order.
		for (Goods good : new GoodsService(this).queryAll()) {
			if (good.isAllchoose()) {
				chosen.add(good);
			}
		}
		((ListView) findViewById(R.id.pay_order_listview)).setAdapter(new PayGoodsAdapter());
		((TextView) findViewById(R.id.pay_order_price)).setText(CheckOutActivity.last_all_price + " ("
				+ CheckOutActivity.last_check_count + "件)");
		pay_order_cash = (RadioButton) findViewById(R.id.pay_order_cash);
		findViewById(R.id.pay_order_finish).setOnClickListener(this);
		findViewById(R.id.pay_order_address_layout).setOnClickListener(this);
		findViewById(R.id.pay_order_submit).setOnClickListener(this);
		loadAddress(this, addresshandler);
	}

	/** Asks for the user's addresses; the reply goes to handler as msg.obj. */
	static void loadAddress(final Activity activity, final Handler handler) {
		new Thread() {
			public void run() {
				Message msg = new Message();
				msg.obj = Community_Json.searchreceineinfo(Preference.GetPreference(activity, "userid"));
				handler.sendMessage(msg);
			}
		}.start();
	}

	/** Shows the chosen address (else the first) of a searchreceineinfo reply; returns its id or null. */
	static String showAddress(Activity activity, String reply) {
		try {
			JSONArray list = new JSONObject(reply).getJSONArray("addresslist");
			JSONObject address = list.getJSONObject(0);
			for (int i = 0; i < list.length(); i++) {
				if (list.getJSONObject(i).getString("address_id")
						.equals(Preference.GetPreference(activity, "chooseaddressid"))) {
					address = list.getJSONObject(i);
				}
			}
			((TextView) activity.findViewById(R.id.pay_order_name)).setText("收货人：" + address.getString("Receiving_name"));
			((TextView) activity.findViewById(R.id.pay_order_phone)).setText(address.getString("Receiving_phone"));
			((TextView) activity.findViewById(R.id.pay_order_address)).setText(address.getString("Receiving_address"));
			return address.getString("address_id");
		} catch (Exception e) {
			((TextView) activity.findViewById(R.id.pay_order_name)).setText("请添加收货地址");
			return null;
		}
	}

	private Handler addresshandler = new Handler() {
		public void handleMessage(Message msg) {
			// A null result blocks submission until an address loads.
			addressid = showAddress(PayOrderActivity.this, (String) msg.obj);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_order_finish:
			finish();
			break;
		case R.id.pay_order_address_layout:
			Intent intent = new Intent(this, ReceiveAddressManageActivity.class);
			intent.putExtra("tag", "payorder");
			startActivity(intent);
			break;
		case R.id.pay_order_submit:
			if (addressid == null) {
				Toast.makeText(this, "请选择收货地址！", Toast.LENGTH_SHORT).show();
				break;
			}
			final String userid = Preference.GetPreference(this, "userid");
			// The order number is "a", then two-digit year through seconds as twelve digits, then
			// "-" and the user id. For user id 42 that is "a" + 12 digits + "-42".
			order_num = "a" + new SimpleDateFormat("yyMMddHHmmss").format(new Date()) + "-" + userid;
			// Falls back to the stored "loginname" when SPFUtil has no user name.
			final String user_name = SPFUtil.getUserName(this) == null ? Preference.GetPreference(this, "loginname")
					: SPFUtil.getUserName(this);
			final List<Map> goodsList = new ArrayList<Map>();
			for (Goods good : chosen) {
				Map<String, Object> item = new HashMap<String, Object>();
				item.put("goods_id", good.getShoppingid());
				item.put("goods_name", good.getShoppingname());
				item.put("company_id", good.getShopid());
				item.put("company_name", good.getShopname());
				item.put("num", good.getShoppingcount());
				goodsList.add(item);
			}
			// Cash on delivery is sent as pay_type 0 and any other choice as 1.
			final int pay_type = pay_order_cash.isChecked() ? 0 : 1;
			new Thread() {
				public void run() {
					Message msg = new Message();
					msg.obj = Community_Json.payorder(order_num, "小区e站商品订单", userid, user_name, "",
							Double.parseDouble(CheckOutActivity.last_all_price), addressid, pay_type, 0, goodsList);
					orderhandler.sendMessage(msg);
				}
			}.start();
			break;
		}
	}

	private Handler orderhandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				// A non-"0" result or an unparsable reply shows the failure toast and returns
				// before any cart state changes.
				if (!new JSONObject((String) msg.obj).getString("result_code").equals("0")) {
					Toast.makeText(PayOrderActivity.this, "提交订单失败，请稍后重试！", Toast.LENGTH_SHORT).show();
					return;
				}
			} catch (Exception e) {
				Toast.makeText(PayOrderActivity.this, "提交订单失败，请稍后重试！", Toast.LENGTH_SHORT).show();
				return;
			}
			// orderedlist is replaced, not added to, so it holds only this order's shoppingids.
			orderedlist.clear();
			for (Goods good : chosen) {
				orderedlist.add(good.getShoppingid());
			}
			Preference.SetPreference(PayOrderActivity.this, "haveused", "no");
			if (CheckOutActivity.instance3 != null) {
				CheckOutActivity.instance3.finish();
			}
			// Cash orders finish here; other orders open the payment screen with the first good's
			// name and the same order number.
			if (pay_order_cash.isChecked()) {
				Toast.makeText(PayOrderActivity.this, "下单成功！", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(PayOrderActivity.this, ShoppingCartOrderPayActivity.class);
				intent.putExtra("goods_name", chosen.get(0).getShoppingname());
				intent.putExtra("goods_brief", "小区e站商品订单");
				intent.putExtra("good_price", CheckOutActivity.last_all_price);
				intent.putExtra("order_id", order_num);
				intent.putExtra("notify_url", "");
				intent.putExtra("order_type", "0");
				startActivity(intent);
			}
			finish();
		}
	};

	/** The ordered goods, one second_order_moban row each. */
	class PayGoodsAdapter extends BaseAdapter {
		BitmapUtils bitmapUtils = new BitmapUtils(PayOrderActivity.this);

		public int getCount() {
			return chosen.size();
		}

		public Object getItem(int position) {
			return chosen.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so every field below is set again for the current good.
			if (convertView == null) {
				convertView = View.inflate(PayOrderActivity.this, R.layout.second_order_moban, null);
			}
			Goods good = chosen.get(position);
			((TextView) convertView.findViewById(R.id.second_moban_shopname)).setText(good.getShopname());
			((TextView) convertView.findViewById(R.id.second_moban_productname)).setText(good.getShoppingname());
			((TextView) convertView.findViewById(R.id.second_moban_productprice)).setText(good.getShoppingprice());
			((TextView) convertView.findViewById(R.id.second_moban_productcount)).setText(good.getShoppingcount());
			ImageView img = (ImageView) convertView.findViewById(R.id.second_shopping_img);
			// The placeholder is set first so a recycled row never shows the previous good's
			// picture, and an empty URL keeps it.
			img.setImageResource(R.drawable.no_image);
			if (!good.getShoppingimgurl().equals("")) {
				bitmapUtils.display(img, good.getShoppingimgurl());
			}
			return convertView;
		}
	}
}
