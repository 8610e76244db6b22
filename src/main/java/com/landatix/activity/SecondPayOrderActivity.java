/*
 * Shows an existing order again so it can be paid. onCreate reads the order object and goods array
 * that MyEHomeFragmentOrderAdapter left in static fields and turns each goods item into a
 * four-string row for a SimpleAdapter. It then shows the order total, hides the pay-type choice
 * and asks PayOrderActivity to load the address, which addresshandler later displays. onClick
 * either closes the screen, opens address management tagged "secondpayorder", or passes the
 * order's fields on to ShoppingCartOrderPayActivity. Both static fields must be set before this
 * screen starts.
 */
package com.landatix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.landatix.adapter.MyEHomeFragmentOrderAdapter;
import com.landatix.ehomeland.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Pays an existing order, read from MyEHomeFragmentOrderAdapter.secondorderobject (orderInfo) and
 * secondorderarray (goodsList), to the address stored under "chooseaddressid"; the payment itself is
 * made in ShoppingCartOrderPayActivity.
 */
public class SecondPayOrderActivity extends Activity implements View.OnClickListener {
	/**
	 * Set to the current instance in onCreate; being static, it lets other classes reach this
	 * screen.
	 */
	public static SecondPayOrderActivity instance6 = null;
	JSONObject order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance6 = this;
		setContentView(R.layout.pay_order_layout);
		order = MyEHomeFragmentOrderAdapter.secondorderobject;
		JSONArray goods = MyEHomeFragmentOrderAdapter.secondorderarray;
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		// Each goods item becomes one map. optString returns "" for a missing key, so a missing
		// field shows as an empty cell.
		for (int i = 0; i < goods.length(); i++) {
			JSONObject item = goods.optJSONObject(i);
			Map<String, String> row = new HashMap<String, String>();
			// These keys are in the same order as the from-array below, so they map one-to-one
			// onto the shop name, product name, price and count views.
			for (String key : new String[] { "company_name", "goods_name", "goods_price", "num" }) {
				row.put(key, item.optString(key));
			}
			rows.add(row);
		}
		((ListView) findViewById(R.id.pay_order_listview)).setAdapter(new SimpleAdapter(this, rows,
				R.layout.second_order_moban, new String[] { "company_name", "goods_name", "goods_price", "num" },
				new int[] { R.id.second_moban_shopname, R.id.second_moban_productname, R.id.second_moban_productprice,
						R.id.second_moban_productcount }));
		((TextView) findViewById(R.id.pay_order_price)).setText(order.optString("order_money"));
		// Only online payment is offered here, so the pay-type chooser is hidden and the submit
		// button is relabelled 在线支付 (online payment).
		findViewById(R.id.pay_order_paytype).setVisibility(View.GONE);
		((Button) findViewById(R.id.pay_order_submit)).setText("在线支付");
		findViewById(R.id.pay_order_finish).setOnClickListener(this);
		findViewById(R.id.pay_order_address_layout).setOnClickListener(this);
		findViewById(R.id.pay_order_submit).setOnClickListener(this);
		// PayOrderActivity does the loading, and its result comes back to addresshandler with the
		// address string as msg.obj.
		PayOrderActivity.loadAddress(this, addresshandler);
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may update views.
	 */
	private Handler addresshandler = new Handler() {
		public void handleMessage(Message msg) {
			PayOrderActivity.showAddress(SecondPayOrderActivity.this, (String) msg.obj);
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
			// The tag tells the address screen which pay screen opened it.
			intent.putExtra("tag", "secondpayorder");
			startActivity(intent);
			break;
		case R.id.pay_order_submit:
			// The pay screen takes a single goods name, so the first goods item stands for the
			// whole order, while the brief comes from the order's "subject".
			JSONObject first = MyEHomeFragmentOrderAdapter.secondorderarray.optJSONObject(0);
			Intent pay = new Intent(this, ShoppingCartOrderPayActivity.class);
			pay.putExtra("goods_name", first.optString("goods_name"));
			pay.putExtra("goods_brief", order.optString("subject"));
			pay.putExtra("good_price", order.optString("order_money"));
			pay.putExtra("order_id", order.optString("order_id"));
			pay.putExtra("notify_url", "");
			pay.putExtra("order_type", "0");
			startActivity(pay);
			break;
		}
	}
}
