/*
 * Test screen whose single button opens `ShoppingCartOrderPayActivity` with a fixed order already
 * filled in.
 */
package com.landatix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.landatix.ehomeland.R;
import com.umeng.message.PushAgent;

public class PayTestActivity extends Activity {

	Button button;
	/**
	 * Activity第一次被创建时，onCreate()被调用。
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paytestlayout);
		init();
		PushAgent.getInstance(this).onAppStart();
	}

	private void init() {
		button=(Button)findViewById(R.id.paytestbutton);
		button.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Each extra is a fixed string. The payment screen reads the name, brief, price
				// "0.01", order id, notify URL and order type from these keys.
				Intent intent = new Intent(PayTestActivity.this,ShoppingCartOrderPayActivity.class);
				intent.putExtra("goods_name", "深蓝大色水杯");
				intent.putExtra("goods_brief", "一款蓝色的水哈哈哈杯  运动高档  大水杯健康 环保");
				intent.putExtra("good_price", "0.01");
				intent.putExtra("order_id", "151");
				intent.putExtra("notify_url", "测试专用");
				intent.putExtra("order_type", "0");
				startActivity(intent);
			}
		});	
	}
}
