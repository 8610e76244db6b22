/*
 * Drives the cart, checkout, receiving-address, my-orders and payment screens against the test
 * server through the ShopSteps helpers. The cart is seeded directly into its local database with
 * inCart and read back through GoodsService. Orders and addresses are seeded through
 * Community_Json and then checked in the server's shop_orders list or by a fresh address lookup.
 * Several steps pass a row's view back to getView as the recycled view, to prove that typed
 * counts, ticks and edits stay with the entry they were made on.
 */
package com.landatix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.landatix.adapter.MyEHomeFragmentOrderAdapter;
import com.landatix.ehomeland.R;
import com.landatix.ui.json.Community_Json;
import com.landatix.utils.GoodsService;
import com.landatix.utils.Preference;

import entity.Goods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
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
	/**
	 * Builds a new GoodsService on the application context for each call, so queryAll reads what
	 * the screens have written so far.
	 */
	static GoodsService cart() {
		return new GoodsService(RuntimeEnvironment.getApplication());
	}

	/** Puts goods into the cart database as the shop screens do. */
	static void inCart(String id, String name, String price, String count, boolean chosen) {
		// Every seeded good gets the same shop id and name; price and count are kept as strings,
		// as the Goods setters take them.
		Goods good = new Goods();
		good.setShopid("20150101000000000101");
		good.setShopname("便民超市");
		good.setShoppingid(id);
		good.setShoppingname(name);
		good.setShoppingimgurl("");
		good.setShoppingprice(price);
		good.setShoppingcount(count);
		// The chosen flag decides whether the item starts ticked for checkout, and only ticked
		// items count toward all_price.
		good.setAllchoose(chosen);
		cart().addGoods(good);
	}

	static CheckOutActivity checkout() throws Exception {
		return open(CheckOutActivity.class, with("cuxiaoshoppingid", ""));
	}

	/**
	 * Scans the server's shop_orders list for a matching order_id and returns null when none
	 * matches, which lets tests assert that an order was deleted.
	 */
	static JSONObject order(String id) throws Exception {
		for (int i = 0; i < Data.list("shop_orders").length(); i++) {
			if (Data.list("shop_orders").getJSONObject(i).getString("order_id").equals(id)) {
				return Data.list("shop_orders").getJSONObject(i);
			}
		}
		return null;
	}

	/**
	 * Reads the text of a view found anywhere in the checkout screen's window.
	 */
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
		// Nothing is ticked yet, so checkout is refused with a toast instead of starting the pay
		// screen.
		screen.findViewById(R.id.check_out_layout).performClick();
		toast("您尚未选择商品！");
		((CheckBox) row(list, 1).findViewById(R.id.ischoice)).setChecked(true);
		// Only the water row is ticked: 2 × 1.5 = 3.0.
		assertEquals("3.0", text(screen, R.id.all_price));
		// The plus button writes the new count to the cart database, so the total becomes 3 × 1.5
		// = 4.5.
		click(row(list, 1), R.id.count_increase);
		assertEquals("3", cart().queryAll().get(1).getShoppingcount());
		assertEquals("4.5", text(screen, R.id.all_price));
		click(row(list, 1), R.id.count_reduce);
		assertEquals("2", cart().queryAll().get(1).getShoppingcount());
		// row 1's view showing 2, recycled for row 0's count of 1
		assertFalse(list.getAdapter().getView(0, row(list, 1), list).findViewById(R.id.count_reduce).isClickable());
		// typed into row 0's view, recycled for row 1
		View recycled = list.getAdapter().getView(1, row(list, 0), list);
		((EditText) recycled.findViewById(R.id.moban_productcount)).setText("10");
		// The 10 was typed into a view now bound to row 1, so it lands on the water row, and the
		// rice row stays at 1.
		assertEquals("1", cart().queryAll().get(0).getShoppingcount());
		assertEquals("10", cart().queryAll().get(1).getShoppingcount());
		// The rice is still unticked, so the total is 10 × 1.5 = 15.0.
		assertEquals("15.0", text(screen, R.id.all_price));
		screen.findViewById(R.id.all_choose).performClick();
		// Choosing all ticks both rows, so the item count is 1 + 10 = 11.
		assertEquals("11", text(screen, R.id.check_count));
		((EditText) row(list, 0).findViewById(R.id.moban_productcount)).setText("3");
		// Rice set to 3 while both are ticked: 3 × 39.9 + 10 × 1.5 = 119.7 + 15.0 = 134.7.
		assertEquals("134.7", text(screen, R.id.all_price));

		click(row(list, 0), R.id.delete_order_layout);
		// In this dialog the my_dialog_negative button is the one that confirms, as the shrinking
		// cart below shows.
		dialog(R.id.my_dialog_negative);
		assertEquals(1, cart().queryAll().size());
		assertEquals("矿泉水550ml", cart().queryAll().get(0).getShoppingname());
		screen.findViewById(R.id.clearshopcar).performClick();
		dialog(R.id.my_dialog_negative);
		assertEquals(0, cart().queryAll().size());
		rows(list, 0);
	}

	@Test
	public void placeAnOrderToAnotherAddressAndTheGoodsLeaveTheCart() throws Exception {
		login("30000008");
		// Two addresses are stored in order, and the pay screen first shows 张三, the earlier one.
		Community_Json.addreceineinfo("30000008", "张三", "13800000001", "阳光花园1-2-301");
		Community_Json.addreceineinfo("30000008", "李四", "13800000002", "阳光花园3-1-101");
		// Only the rice is ticked, so the order should carry 2 × 39.9 = 79.8 for 2 items, and the
		// water should stay in the cart.
		inCart("30001", "东北大米5kg", "39.9", "2", true);
		inCart("30003", "矿泉水550ml", "1.5", "1", false);
		CheckOutActivity cart = checkout();
		rows((ListView) cart.findViewById(R.id.checkout_listview), 2);
		cart.findViewById(R.id.check_out_layout).performClick();
		assertEquals("checkout", started(cart, PayOrderActivity.class).getStringExtra("tag"));
		PayOrderActivity pay = open(PayOrderActivity.class, with("tag", "checkout"));
		rows((ListView) pay.findViewById(R.id.pay_order_listview), 1);
		waitFor(() -> text(pay.getWindow().getDecorView(), R.id.pay_order_name).equals("收货人：张三"));
		assertEquals("79.8 (2件)", text(pay.getWindow().getDecorView(), R.id.pay_order_price));

		pay.findViewById(R.id.pay_order_address_layout).performClick();
		// The address screen is built from the intent the pay screen actually started, so it gets
		// whatever extras the pay screen passed.
		ReceiveAddressManageActivity address = open(ReceiveAddressManageActivity.class,
				started(pay, ReceiveAddressManageActivity.class));
		ListView addresses = (ListView) address.findViewById(R.id.address_listview);
		rows(addresses, 2);
		((CheckBox) row(addresses, 1).findViewById(R.id.address_checkbox)).setChecked(true);
		address.findViewById(R.id.manage_address_submit).performClick();
		// Submitting a chosen address starts a fresh pay screen and finishes the old one, instead
		// of returning a result to it.
		PayOrderActivity again = next(address, PayOrderActivity.class);
		assertTrue(pay.isFinishing());
		waitFor(() -> text(again.getWindow().getDecorView(), R.id.pay_order_name).equals("收货人：李四"));
		((RadioButton) again.findViewById(R.id.pay_order_cash)).setChecked(true);
		again.findViewById(R.id.pay_order_submit).performClick();
		toast("下单成功！");
		// The pay screen's order_num is the id under which the order appears in shop_orders.
		JSONObject order = order(again.order_num);
		// The order's address_id must equal the chooseaddressid preference the address screen
		// saved, which links the order to the 李四 choice.
		assertEquals(Preference.GetPreference(again, "chooseaddressid"), order.getString("address_id"));
		assertEquals(0, order.getInt("pay_type"));
		assertEquals("30001", order.getJSONArray("goodsList").getJSONObject(0).getString("goods_id"));
		assertTrue(cart.isFinishing());
		// After a shop screen is opened again, the cart should hold only the unticked water,
		// showing the ordered rice left it.
		open(OnlineShopProductActivity.class, with("productclass", "", "company_id", "10150702085605857340"));
		assertEquals(1, cart().queryAll().size());
		assertEquals("30003", cart().queryAll().get(0).getShoppingid());
	}

	@Test
	public void addressesAddEditAndDelete() throws Exception {
		login("30000009");
		ReceiveAddressManageActivity screen = open(ReceiveAddressManageActivity.class, with("tag", "myodermanage"));
		// A new user has no addresses, so the screen opens with this toast.
		toast("您尚未保存收货信息！");
		screen.findViewById(R.id.add_rec_info).performClick();
		android.app.Dialog add = ShadowDialog.getLatestDialog();
		((EditText) add.findViewById(R.id.dialog_receiver_name)).setText("王五");
		// A name alone is refused; a save needs name, phone and address.
		add.findViewById(R.id.dialog_submit).performClick();
		toast("请完善收货信息！");
		((EditText) add.findViewById(R.id.dialog_receiver_phone)).setText("13800000003");
		((EditText) add.findViewById(R.id.dialog_receiver_address)).setText("阳光花园2-1-202");
		add.findViewById(R.id.dialog_submit).performClick();
		toast("送货地址保存成功！");
		ListView list = (ListView) screen.findViewById(R.id.address_listview);
		rows(list, 1);
		assertEquals("阳光花园2-1-202", text(row(list, 0), R.id.textview_receive_personaddress));

		((CheckBox) row(list, 0).findViewById(R.id.address_checkbox)).setChecked(true);
		((EditText) row(list, 0).findViewById(R.id.edittext_receive_personaddress)).setText("阳光花园2-1-203");
		// Only the ticked row is submitted, and the edit changes the address while keeping the
		// name.
		screen.findViewById(R.id.manage_address_submit).performClick();
		toast("修改成功！");
		assertEquals("王五", screen.addresslist.get(0).get("Receiving_name"));
		// A fresh lookup confirms the edit reached the server and not only the screen's
		// addresslist.
		JSONObject saved = new JSONObject(Community_Json.searchreceineinfo("30000009")).getJSONArray("addresslist")
				.getJSONObject(0);
		assertEquals("阳光花园2-1-203", saved.getString("Receiving_address"));
		assertEquals("王五", saved.getString("Receiving_name"));

		ReceiveAddressManageActivity again = open(ReceiveAddressManageActivity.class, with("tag", "myodermanage"));
		ListView list2 = (ListView) again.findViewById(R.id.address_listview);
		rows(list2, 1);
		click(row(list2, 0), R.id.delete_address_img);
		dialog(R.id.my_dialog_negative);
		toast("删除成功");
		rows(list2, 0);
		// Once the only address is deleted, the lookup answers with result code ICS10101006
		// instead of a list.
		assertEquals("ICS10101006", new JSONObject(Community_Json.searchreceineinfo("30000009")).getString("result_code"));
	}

	@Test
	public void recycledAddressRowsKeepToTheirOwnEntries() throws Exception {
		login("30000011");
		Community_Json.addreceineinfo("30000011", "张三", "13800000001", "阳光花园1-2-301");
		Community_Json.addreceineinfo("30000011", "李四", "13800000002", "阳光花园3-1-101");
		ReceiveAddressManageActivity screen = open(ReceiveAddressManageActivity.class, with("tag", "myodermanage"));
		ListView list = (ListView) screen.findViewById(R.id.address_listview);
		rows(list, 2);
		((CheckBox) row(list, 0).findViewById(R.id.address_checkbox)).setChecked(true);
		((EditText) row(list, 0).findViewById(R.id.edittext_receive_personname)).setText("张三丰");
		// row 0's view, chosen and edited, recycled for row 1
		list.getAdapter().getView(1, row(list, 0), list);
		// Binding row 0's edited, ticked view to row 1 must leave row 1's name alone and keep row
		// 0's edit and tick in addresslist.
		assertEquals("李四", screen.addresslist.get(1).get("Receiving_name"));
		assertEquals("张三丰", screen.addresslist.get(0).get("Receiving_name"));
		assertEquals(true, screen.addresslist.get(0).get("choosestate"));
	}

	/**
	 * Places a one-item order for user 30000010 with the given id, amount and pay type. In the
	 * tests, pay type 0 lands in the waiting-receive tab and pay type 1 in waiting-pay.
	 */
	static void place(String id, String goodsId, String num, double money, int payType) {
		List<Map> goods = new ArrayList<Map>();
		Map<String, Object> item = new HashMap<String, Object>();
		item.put("goods_id", goodsId);
		item.put("goods_name", "商品" + goodsId);
		item.put("company_id", "20150101000000000101");
		item.put("company_name", "便民超市");
		item.put("num", num);
		goods.add(item);
		Community_Json.payorder(id, "", "30000010", "张三", "", money, "1", payType, 0, goods);
	}

	/**
	 * Waits until the list shows the wanted count and the latest dialog has closed, so the count
	 * is read only after the tab's reload.
	 */
	static void tab(MyOrderActivity screen, int tab, int count) throws Exception {
		screen.findViewById(tab).performClick();
		ListView list = (ListView) screen.findViewById(R.id.myehome_order_listview);
		waitFor(() -> rows(list) == count && !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(count, rows(list));
	}

	@Test
	public void myOrdersTabsReceiptDetailsUnpaidPaymentAndDelete() throws Exception {
		login("30000010");
		place("c-30000010", "30001", "1", 39.9, 0);
		place("o-30000010", "30003", "2", 3.0, 1);
		MyOrderActivity screen = open(MyOrderActivity.class, new Intent());
		ListView list = (ListView) screen.findViewById(R.id.myehome_order_listview);
		rows(list, 2);
		// Only the cash order, pay type 0, appears under waiting-receive, and its action button
		// reads 确认收货.
		tab(screen, R.id.waitreceive_textview, 1);
		assertEquals("确认收货", text(row(list, 0), R.id.myehome_order_adapter_layout_pay));
		click(row(list, 0), R.id.myehome_order_adapter_layout_pay);
		// Confirming receipt hides the button and moves the server order to status 3, so the
		// waiting-receive tab then empties.
		waitFor(() -> row(list, 0).findViewById(R.id.myehome_order_adapter_layout_pay).getVisibility() == View.INVISIBLE);
		assertEquals(3, order("c-30000010").getInt("order_status"));
		tab(screen, R.id.waitreceive_textview, 0);

		// The online order, pay type 1, is the only one awaiting payment.
		tab(screen, R.id.waitpay_textview, 1);
		assertEquals("订单号：o-30000010", text(row(list, 0), R.id.myehome_order_adapter_layout_orderid));
		click(row(list, 0), R.id.myehome_order_adapter_layout_xiangqinglayout);
		SecondCheckOutActivity detail = next(screen, SecondCheckOutActivity.class);
		rows((ListView) detail.findViewById(R.id.second_checkout_listview), 1);
		// The detail screen's total is 2 × 1.5 = 3.0, and its checkout button leads to
		// SecondPayOrderActivity.
		assertEquals("3.0", text(detail.getWindow().getDecorView(), R.id.second_all_price));
		detail.findViewById(R.id.second_check_out_layout).performClick();
		started(detail, SecondPayOrderActivity.class);
		click(row(list, 0), R.id.myehome_order_adapter_layout_pay);
		SecondPayOrderActivity pay = next(screen, SecondPayOrderActivity.class);
		pay.findViewById(R.id.pay_order_submit).performClick();
		ShoppingCartOrderPayActivity online = next(pay, ShoppingCartOrderPayActivity.class);
		online.findViewById(R.id.pay_submit).performClick();
		// The payment screen cannot complete payment here, so the order keeps status 0.
		toast("支付未完成，订单仍为待付款");
		assertEquals(0, order("o-30000010").getInt("order_status"));

		tab(screen, R.id.allorder_textview, 2);
		// In the all-orders tab the cash order is row 1; deleting it removes it from the server
		// and leaves one row.
		click(row(list, 1), R.id.myehome_order_adapter_layout_delete);
		toast("删除订单成功！");
		assertNull(order("c-30000010"));
		rows(list, 1);
	}

	@Test
	public void orderDetailAddsPricesExactly() throws Exception {
		// The detail screen takes its goods and status from these static adapter fields, not from
		// its intent, so they must be set before it opens.
		MyEHomeFragmentOrderAdapter.secondorderarray = new JSONArray(
				"[{\"goods_price\":\"39.9\",\"num\":\"1\"},{\"goods_price\":\"9.9\",\"num\":\"1\"}]");
		MyEHomeFragmentOrderAdapter.secondorderobject = new JSONObject("{\"order_status\":0}");
		SecondCheckOutActivity screen = open(SecondCheckOutActivity.class, new Intent());
		// The total for 39.9 + 9.9 must read exactly "49.8", with no extra decimal places.
		assertEquals("49.8", text(screen.getWindow().getDecorView(), R.id.second_all_price));
	}

	@Test
	public void twoDeletesAnsweredTogetherRemoveTheirOwnRows() throws Exception {
		login("30000010");
		for (int i = 1; i <= 3; i++) {
			place("d" + i + "-30000010", "30001", "1", 39.9, 1);
		}
		try {
			MyOrderActivity screen = open(MyOrderActivity.class, new Intent());
			ListView list = (ListView) screen.findViewById(R.id.myehome_order_listview);
			rows(list, 3);
			// Both row views are taken before any delete, so second still shows d2 when it is
			// clicked after the list has changed.
			View first = row(list, 0), second = row(list, 1);
			// The newest order, d3, is listed first.
			assertEquals("订单号：d3-30000010", text(first, R.id.myehome_order_adapter_layout_orderid));
			click(first, R.id.myehome_order_adapter_layout_delete);
			// Polls up to 100 × 50 ms for d3 to leave the server, then waits 300 ms more, before
			// the second delete.
			for (int i = 0; i < 100 && order("d3-30000010") != null; i++) {
				Thread.sleep(50);
			}
			Thread.sleep(300);
			click(second, R.id.myehome_order_adapter_layout_delete);
			rows(list, 1);
			// The delete made through the stale view must remove d2, its own order, leaving d1.
			assertEquals("订单号：d1-30000010", text(row(list, 0), R.id.myehome_order_adapter_layout_orderid));
		} finally {
			// Deletes all three orders whatever the outcome, because the other test for 30000010
			// expects exactly its own two rows.
			for (int i = 1; i <= 3; i++) {
				Community_Json.deletegoods("d" + i + "-30000010", 1);
			}
		}
	}

	@Test
	public void payTestOpensThePaymentScreenThatStaysUnpaid() throws Exception {
		PayTestActivity test = open(PayTestActivity.class, new Intent());
		test.findViewById(R.id.paytestbutton).performClick();
		ShoppingCartOrderPayActivity pay = next(test, ShoppingCartOrderPayActivity.class);
		// The test purchase is priced at ￥0.01, and paying it leaves it unpaid, like the real
		// orders above.
		assertEquals("￥0.01", text(pay.getWindow().getDecorView(), R.id.pay_good_price));
		pay.findViewById(R.id.pay_submit).performClick();
		toast("支付未完成，订单仍为待付款");
		PayTestsucceedActivity succeed = open(PayTestsucceedActivity.class, new Intent());
		assertTrue(succeed.findViewById(android.R.id.content).isShown());
	}
}
