/*
 * Shows the order number, goods name, brief and price from the extras. On submit, a worker thread
 * runs OnlinePay.pay, and a non-null trade number is then reported through
 * Community_Json.updatepayorder together with the stored "chooseaddressid". payhandler, on the
 * main thread, either shows a toast or opens the success screen. extras is kept in a field because
 * the worker thread reads it later.
 */
package com.landatix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.landatix.ehomeland.R;
import com.landatix.ui.json.Community_Json;
import com.landatix.utils.Preference;

import payment.OnlinePay;

/**
 * Pays an order online (String extras goods_name, goods_brief, good_price, order_id, notify_url,
 * order_type). A paid order is marked paid (status 1) and PayTestsucceedActivity shows; an unpaid
 * one stays unpaid.
 */
public class ShoppingCartOrderPayActivity extends Activity {
	Bundle extras;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_cart_pay_layout);
		extras = getIntent().getExtras();
		((TextView) findViewById(R.id.pay_order_id)).setText("订单号：" + extras.getString("order_id"));
		((TextView) findViewById(R.id.pay_goods_name)).setText(extras.getString("goods_name"));
		((TextView) findViewById(R.id.pay_goods_brief)).setText(extras.getString("goods_brief"));
		((TextView) findViewById(R.id.pay_good_price)).setText("￥" + extras.getString("good_price"));
		findViewById(R.id.pay_finish).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// Each tap starts a new thread, which keeps the payment and network calls off the main
		// thread.
		findViewById(R.id.pay_submit).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new Thread() {
					public void run() {
						Message msg = new Message();
						String trade_no = OnlinePay.pay(extras.getString("order_id"), extras.getString("goods_name"),
								extras.getString("good_price"), extras.getString("notify_url"));
						// A null trade_no means the payment did not complete. In that case
						// updatepayorder is skipped and msg.obj stays null.
						msg.obj = trade_no == null ? null : Community_Json.updatepayorder(extras.getString("order_id"),
								trade_no, 1, 1, Preference.GetPreference(ShoppingCartOrderPayActivity.this, "chooseaddressid"));
						// The result goes back to the main thread, where toasts and activity
						// starts are allowed.
						payhandler.sendMessage(msg);
					}
				}.start();
			}
		});
	}

	private Handler payhandler = new Handler() {
		public void handleMessage(Message msg) {
			// A null obj covers both an unfinished payment and a null return from updatepayorder.
			// The toast reads "payment not completed, the order is still awaiting payment".
			if (msg.obj == null) {
				Toast.makeText(ShoppingCartOrderPayActivity.this, "支付未完成，订单仍为待付款", Toast.LENGTH_SHORT).show();
				return;
			}
			startActivity(new Intent(ShoppingCartOrderPayActivity.this, PayTestsucceedActivity.class));
			// finish removes this screen, so Back from the success screen does not return here.
			finish();
		}
	};
}
