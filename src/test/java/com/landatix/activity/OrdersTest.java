package com.landatix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.landatix.ehomeland.R;
import com.landatix.ui.json.Community_Json;
import com.landatix.utils.GoodsService;
import com.landatix.utils.Preference;

import entity.Goods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.Data;

/** The cart, placing orders, receiving addresses, my orders and the payment screens. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest extends ShopSteps {
	static GoodsService cart() {
		return new GoodsService(RuntimeEnvironment.getApplication());
	}

	/** Puts goods into the cart database as the shop screens do. */
	static void inCart(String id, String name, String price, String count, boolean chosen) {
		Goods good = new Goods();
		good.setShopid("20150101000000000101");
		good.setShopname("便民超市");
		good.setShoppingid(id);
		good.setShoppingname(name);
		good.setShoppingimgurl("");
		good.setShoppingprice(price);
		good.setShoppingcount(count);
		good.setAllchoose(chosen);
		cart().addGoods(good);
	}

	static CheckOutActivity checkout() {
		return open(CheckOutActivity.class, with("cuxiaoshoppingid", ""));
	}

	static JSONObject order(String id) throws Exception {
		for (int i = 0; i < Data.list("shop_orders").length(); i++) {
			if (Data.list("shop_orders").getJSONObject(i).getString("order_id").equals(id)) {
				return Data.list("shop_orders").getJSONObject(i);
			}
		}
		return null;
	}

	static String text(CheckOutActivity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	@Test
	public void cartCountsChoosesDeletesAndClears() throws Exception {
		inCart("30001", "东北大米5kg", "39.9", "1", false);
		inCart("30003", "矿泉水550ml", "1.5", "2", false);
		CheckOutActivity screen = checkout();
		ListView list = (ListView) screen.findViewById(R.id.checkout_listview);
		rows(list, 2);
		screen.findViewById(R.id.check_out_layout).performClick();
		toast("您尚未选择商品！");
		((CheckBox) row(list, 1).findViewById(R.id.ischoice)).setChecked(true);
		assertEquals("3.0", text(screen, R.id.all_price));
		click(row(list, 1), R.id.count_increase);
		assertEquals("3", cart().queryAll().get(1).getShoppingcount());
		assertEquals("4.5", text(screen, R.id.all_price));
		click(row(list, 1), R.id.count_reduce);
		assertEquals("2", cart().queryAll().get(1).getShoppingcount());
		((EditText) row(list, 1).findViewById(R.id.moban_productcount)).setText("10");
		assertEquals("10", cart().queryAll().get(1).getShoppingcount());
		assertEquals("15.0", text(screen, R.id.all_price));
		screen.findViewById(R.id.all_choose).performClick();
		assertEquals("11", text(screen, R.id.check_count));

		click(row(list, 0), R.id.delete_order_layout);
		dialog(R.id.my_dialog_negative);
		assertEquals(1, cart().queryAll().size());
		assertEquals("矿泉水550ml", cart().queryAll().get(0).getShoppingname());
		screen.findViewById(R.id.clearshopcar).performClick();
		dialog(R.id.my_dialog_negative);
		assertEquals(0, cart().queryAll().size());
		rows(list, 0);
	}
}
