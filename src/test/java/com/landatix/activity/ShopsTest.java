/*
 * Runs the shop, supermarket, company-goods and points-mall screens under Robolectric against the
 * server that ShopSteps starts, and checks what each screen shows and starts. Each test opens a
 * screen with open or next, drives it through clicks or by calling its scroll callbacks directly,
 * then polls with waitFor, rows, toast or dialogMessage, because replies are handled on the main
 * looper only when it is idled. Tests share the server's Data lists, the cart that GoodsService
 * stores, and the location that ShopSteps sets. Three tests change a Data list inside try/finally
 * and put it back afterwards.
 */
package com.landatix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.landatix.adapter.FlowVpAdapter;
import com.landatix.ehomeland.R;
import com.landatix.ui.json.Community_Json;
import com.landatix.utils.GoodsService;
import com.landatix.utils.Preference;

import entity.Goods;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.Data;

/** The shop jobs: shop tab, nearby shops, online supermarket, shop goods, company goods, points mall. */
@RunWith(RobolectricTestRunner.class)
public class ShopsTest extends ShopSteps {
	/**
	 * Company ids passed as the company_id extra: the online supermarket's first row opens
	 * SUPERMARKET, and the shop tab's promotion tile opens PROMOTION with an empty productclass.
	 */
	static final String SUPERMARKET = "20150101000000000101", PROMOTION = "10150702085605857340",
			ORGANIC = "10150731093228683017";

	/**
	 * Builds a new GoodsService on each call, so every assertion re-reads the rows stored at that
	 * moment rather than reusing an earlier list.
	 */
	static List<Goods> cart() {
		return new GoodsService(org.robolectric.RuntimeEnvironment.getApplication()).queryAll();
	}

	/**
	 * The int extra classid 1001 is the value the shop tab's nearby tile puts on its intent, as
	 * shopTabAsksForLogInThenOpensEachTileAndBanner checks.
	 */
	static ShopAroundActivity around() throws Exception {
		Intent intent = new Intent();
		intent.putExtra("classid", 1001);
		return open(ShopAroundActivity.class, intent);
	}

	static void choose(ShopAroundActivity screen, int tab, int position) throws Exception {
		// Clearing the latest dialog first makes the waitFor below wait for the dialog that this
		// tab click opens, not for one left over from an earlier choice.
		ShadowDialog.reset();
		screen.findViewById(tab).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.shoplist_classify_listview);
		// The filter dialog shows either its list or its grid, and whichever is visible receives
		// the click; the position doubles as the item id, and the view is null.
		AdapterView<?> choices = list.getVisibility() == View.VISIBLE ? list
				: (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.shoplist_classify_girdview);
		choices.performItemClick(null, position, position);
	}

	/** Puts goods of a company into the server's data, with one picture or none. */
	static void goods(String companyId, String goodsId, boolean picture) throws Exception {
		// With picture true, pic_list holds one entry; with false, it is an empty array.
		// pointsMallExchangesGoodsWithoutPictures uses both.
		JSONArray pictures = new JSONArray(picture
				? "[{\"pic_url\":\"http://203.0.113.4:8880/xuni/ImagesUpload/upload/shop_goods.png\"}]" : "[]");
		// Appends to the shared shop_goods list without removing anything afterwards, with price
		// "100" and an empty goods_type; the name is a fixed prefix followed by the id.
		Data.list("shop_goods").put(new JSONObject().put("goods_id", goodsId).put("company_id", companyId)
				.put("goods_name", "商品" + goodsId).put("goods_price", "100").put("goods_type", "").put("pic_list", pictures));
	}

	@Test
	public void nearbyShopsPageAndFilterByDistanceAndClass() throws Exception {
		ShopAroundActivity screen = around();
		ListView list = (ListView) screen.findViewById(R.id.shop_listview);
		rows(list, 4);
		assertEquals("便民超市", text(row(list, 0), R.id.msg_name));
		assertEquals("222米", text(row(list, 0), R.id.shop_distance));
		assertEquals("暂无该商铺评分信息！", text(row(list, 2), R.id.myshop_score));
		screen.onScroll(list, 0, 5, 5);
		screen.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		rows(list, 5);
		screen.onScroll(list, 0, 6, 6);
		screen.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> screen.findViewById(R.id.footview_noleadlayout).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.footview_noleadlayout).getVisibility());

		choose(screen, R.id.shoplist_near, 0);
		rows(list, 3);
		choose(screen, R.id.shoplist_class, 1);
		rows(list, 1);
		assertEquals("便民超市", text(row(list, 0), R.id.msg_name));
		choose(screen, R.id.shoplist_class, 4);
		waitFor(() -> screen.findViewById(R.id.noshop_text).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.noshop_text).getVisibility());
	}

	@Test
	public void nearbyShopsFilterDropsThePageAskedBeforeIt() throws Exception {
		ShopAroundActivity screen = around();
		ListView list = (ListView) screen.findViewById(R.id.shop_listview);
		rows(list, 4);
		screen.onScroll(list, 0, 5, 5);
		screen.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Thread.sleep(300); // page 2 is back, not yet handled, when the distance changes
		// Clicks directly instead of through choose, whose waitFor would idle the looper and let
		// page 2 be handled before the filter. The expected 3 rows show that the filter's result
		// is not followed by the stale page.
		screen.findViewById(R.id.shoplist_near).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.shoplist_classify_listview))
				.performItemClick(null, 0, 0);
		rows(list, 3);
	}

	@Test
	public void nearbyShopCollectCallDetailMapAndCart() throws Exception {
		// A logged-in user id is needed to collect a shop; the final check looks for that id in
		// the server's shop_collects.
		login("30000002");
		ShopAroundActivity screen = around();
		ListView list = (ListView) screen.findViewById(R.id.shop_listview);
		rows(list, 4);
		click(row(list, 0), R.id.shop_list_preference);
		toast("收藏商铺成功！");
		// The collect filter narrows the list to a single row, and tapping its collect button
		// again un-collects it.
		choose(screen, R.id.shoplist_choose, 0);
		rows(list, 1);
		click(row(list, 0), R.id.shop_list_preference);
		toast("取消收藏商铺成功！");
		assertTrue(!Data.list("shop_collects").toString().contains("30000002"));

		click(row(list, 0), R.id.shop_list_tel);
		// getNextStartedActivity takes the dial intent off the queue, so the next call picks up
		// the detail screen rather than this one.
		assertEquals("tel:075500000101", shadowOf(screen).getNextStartedActivity().getDataString());
		click(row(list, 0), R.id.item_top_layout);
		ShopDetailActivity detail = next(screen, ShopDetailActivity.class);
		assertEquals("便民超市", text(detail.getWindow().getDecorView(), R.id.shop_detail_name));
		assertEquals(2, ((LinearLayout) detail.findViewById(R.id.shop_detail_pictures)).getChildCount());
		screen.findViewById(R.id.shop_map_image).performClick();
		BaiduBaseMap map = next(screen, BaiduBaseMap.class);
		// The map screen fills its view on the main looper, so it is polled until it has its five
		// children.
		waitFor(() -> ((LinearLayout) map.findViewById(R.id.baidu_map_view)).getChildCount() == 5);
		assertEquals(5, ((LinearLayout) map.findViewById(R.id.baidu_map_view)).getChildCount());
		screen.findViewById(R.id.shoplist_shopcar).performClick();
		// The cart button opens checkout with an empty cuxiaoshoppingid extra.
		assertEquals("", started(screen, CheckOutActivity.class).getStringExtra("cuxiaoshoppingid"));
	}

	@Test
	public void onlineSupermarketOpensAShopsGoods() throws Exception {
		OnlineShopActivity screen = open(OnlineShopActivity.class, new Intent());
		ListView list = (ListView) screen.findViewById(R.id.onlineshop_listview);
		rows(list, 2);
		assertEquals("好又多超市", text(row(list, 1), R.id.online_msg_name));
		// Tapping the first row passes that shop's company_id and productclass "33" to the goods
		// screen.
		list.performItemClick(null, 0, 0);
		Intent goods = started(screen, OnlineShopProductActivity.class);
		assertEquals(SUPERMARKET, goods.getStringExtra("company_id"));
		assertEquals("33", goods.getStringExtra("productclass"));
	}

	@Test
	public void onlineSupermarketShowsTheShopsBeforeAnIncompleteOne() throws Exception {
		// Copies the first company through toString and parsing, so the edits below leave the
		// original entry untouched. The copy gets a new id and latitude and loses speciality. The
		// list is still expected to show 2 entries after the copy is added.
		JSONObject shop = new JSONObject(Data.list("shop_companies").getJSONObject(0).toString());
		shop.put("company_id", "20150101000000000107").put("lat", 39.7722).remove("speciality");
		Data.list("shop_companies").put(shop);
		try {
			OnlineShopActivity screen = open(OnlineShopActivity.class, new Intent());
			ListView list = (ListView) screen.findViewById(R.id.onlineshop_listview);
			waitFor(() -> list.getCount() == 2);
			assertEquals(2, list.getCount());
		} finally {
			// Removes the appended copy, the last entry, even when an assertion above has failed.
			Data.list("shop_companies").remove(Data.list("shop_companies").length() - 1);
		}
	}

	@Test
	public void shopGoodsByClassIntoTheCartAndOnePromotionADay() throws Exception {
		// Opens with productclass "33": 3 classes and 3 goods, and choosing class 1 leaves 2
		// goods. Adding row 1 twice gives one cart row with count "2", not two rows.
		login("30000004");
		OnlineShopProductActivity screen = open(OnlineShopProductActivity.class,
				with("productclass", "33", "company_id", SUPERMARKET));
		ListView classes = (ListView) screen.findViewById(R.id.product_class_listview);
		GridView grid = (GridView) screen.findViewById(R.id.online_product_gridview);
		rows(classes, 3);
		rows(grid, 3);
		classes.performItemClick(null, 1, 1);
		rows(grid, 2);
		click(row(grid, 1), R.id.jiagouwuche_img);
		click(row(grid, 1), R.id.jiagouwuche_img);
		assertEquals(1, cart().size());
		assertEquals("花生油1.8L", cart().get(0).getShoppingname());
		assertEquals("2", cart().get(0).getShoppingcount());

		// An empty productclass lists the promotion company's goods. Its first item becomes the
		// second cart row, with count "1".
		screen = open(OnlineShopProductActivity.class, with("productclass", "", "company_id", PROMOTION));
		GridView promotions = (GridView) screen.findViewById(R.id.online_product_gridview);
		rows(promotions, 2);
		click(row(promotions, 0), R.id.jiagouwuche_img);
		waitFor(() -> cart().size() == 2);
		assertEquals("1", cart().get(1).getShoppingcount());
		List<Map> goods = new ArrayList<Map>();
		Map<String, Object> egg = new HashMap<String, Object>();
		egg.put("goods_id", "30011");
		egg.put("goods_name", "特价鸡蛋10枚");
		egg.put("company_id", PROMOTION);
		egg.put("company_name", "限时抢购");
		egg.put("num", "1");
		goods.add(egg);
		// Records an order for this user of promotion goods 30011 through the server. Resetting
		// the dialogs then lets dialogMessage wait for the per-day limit dialog that the next add
		// brings up.
		Community_Json.payorder("p-30000004", "", "30000004", "张三", "", 9.9, "1", 0, 0, goods);
		ShadowDialog.reset();
		click(row(promotions, 0), R.id.jiagouwuche_img);
		assertEquals("该商品为促销商品，每人每天只能购买一次！!", dialogMessage());
	}

	@Test
	public void shopGoodsShowWithoutGoodsClasses() throws Exception {
		// Keeps the original class list so the finally block can put it back after the empty array
		// has been swapped in.
		JSONArray classes = Data.list("shop_goods_types");
		Data.ALL.put("shop_goods_types", new JSONArray());
		try {
			OnlineShopProductActivity screen = open(OnlineShopProductActivity.class,
					with("productclass", "33", "company_id", SUPERMARKET));
			// Goods still load without any classes; the 300 ms pause lets the class reply arrive
			// before the empty class list is checked.
			rows((GridView) screen.findViewById(R.id.online_product_gridview), 3);
			Thread.sleep(300); // the empty class list is back too
			rows((ListView) screen.findViewById(R.id.product_class_listview), 0);
		} finally {
			Data.ALL.put("shop_goods_types", classes);
		}
	}

	@Test
	public void companyGoodsPageIntoTheCart() throws Exception {
		login("30000005");
		// Pages of the ORGANIC company: 4 rows, then 5 after one bottom-reached event, then the
		// no-more footer after another.
		ProductListActivity screen = open(ProductListActivity.class, with("company_id", ORGANIC));
		ListView list = (ListView) screen.findViewById(R.id.product_listview);
		rows(list, 4);
		screen.onScroll(list, 0, 4, 4);
		screen.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		rows(list, 5);
		screen.onScroll(list, 0, 5, 5);
		screen.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> screen.findViewById(R.id.no_lead_productlayout).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.no_lead_productlayout).getVisibility());
		// Adding the fifth row twice merges into one cart row. The test expects its price to be
		// stored as "0" and its count as "2".
		click(row(list, 4), R.id.add_product);
		click(row(list, 4), R.id.add_product);
		assertEquals("有机胡萝卜", cart().get(0).getShoppingname());
		assertEquals("0", cart().get(0).getShoppingprice());
		assertEquals("2", cart().get(0).getShoppingcount());
		screen.findViewById(R.id.shopping_cart_layout).performClick();
		started(screen, CheckOutActivity.class);

		// Company id "1" has no goods, so the screen shows its noproduct view.
		ProductListActivity none = open(ProductListActivity.class, with("company_id", "1"));
		waitFor(() -> none.findViewById(R.id.noproduct).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, none.findViewById(R.id.noproduct).getVisibility());
	}

	@Test
	public void companyGoodsAskTheNextPageOnlyAfterTheLast() throws Exception {
		String farm = "20150101000000000108";
		// Seeds 9 goods, ids 30051 to 30059, so the pages fill as 4, 8 and then 9 rows.
		for (int i = 1; i <= 9; i++) {
			goods(farm, "3005" + i, false);
		}
		ProductListActivity screen = open(ProductListActivity.class, with("company_id", farm));
		ListView list = (ListView) screen.findViewById(R.id.product_listview);
		rows(list, 4);
		for (int i = 0; i < 2; i++) { // the bottom reached twice before page 2 is back
			screen.onScroll(list, 0, 4, 4);
			screen.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		}
		// Two bottom-reached events before page 2 returns must ask for only one page. A second
		// request would give 9 rows (page 3) or 12 rows (page 2 twice); after the extra 300 ms,
		// the count is still 8.
		rows(list, 8);
		Thread.sleep(300);
		rows(list, 8);
	}

	@Test
	public void pointsMallExchangesWithEnoughPoints() throws Exception {
		login("30000006");
		// Gives the user 500 points and one address, so the address screen has a row to check.
		Community_Json.insertscore("30000006", 500);
		Community_Json.addreceineinfo("30000006", "张三", "13800000001", "阳光花园1-2-301");
		JiFenShopActivity screen = open(JiFenShopActivity.class, with("company_id", "10150702090000000000"));
		GridView grid = (GridView) screen.findViewById(R.id.jifenshopgirdview);
		rows(grid, 2);
		waitFor(() -> text(screen.getWindow().getDecorView(), R.id.leijijifen).equals("累计积分：500"));
		// Row 1 costs 2000 points, more than the 500 held, so it toasts. Row 0 is affordable and
		// opens address selection.
		assertEquals("2000积分", text(row(grid, 1), R.id.duihuanjifen));
		click(row(grid, 1), R.id.duihuanjifen_img);
		toast("积分不足，无法兑换！");
		click(row(grid, 0), R.id.duihuanjifen_img);
		ReceiveAddressManageActivity address = next(screen, ReceiveAddressManageActivity.class);
		ListView list = (ListView) address.findViewById(R.id.address_listview);
		rows(list, 1);
		address.findViewById(R.id.manage_address_submit).performClick();
		// Submitting before any address is ticked toasts. Ticking the row and resetting the
		// dialogs lets dialogMessage wait for the confirmation.
		toast("您尚未选择收货地址！");
		((CheckBox) row(list, 0).findViewById(R.id.address_checkbox)).setChecked(true);
		ShadowDialog.reset();
		address.findViewById(R.id.manage_address_submit).performClick();
		assertEquals("您可以在订单列表查看已兑换商品订单!", dialogMessage());
		// Points go from 500 to 200, so row 0 cost 300. The newest order holds exactly one goods
		// entry.
		assertEquals(200, Data.ALL.getJSONObject("shop_points").getInt("30000006"));
		assertTrue(Data.list("shop_orders").toString().contains("\"goods_name\":\"保温水杯\""));
		assertEquals(1, Data.list("shop_orders").getJSONObject(Data.list("shop_orders").length() - 1).getJSONArray("goodsList").length());
	}

	@Test
	public void pointsMallExchangesGoodsWithoutPictures() throws Exception {
		login("30000011");
		Community_Json.insertscore("30000011", 500);
		// One goods has a picture and one has none, at the same points-mall company.
		goods("10150702090000000001", "30043", true);
		goods("10150702090000000001", "30044", false);
		JiFenShopActivity screen = open(JiFenShopActivity.class, with("company_id", "10150702090000000001"));
		GridView grid = (GridView) screen.findViewById(R.id.jifenshopgirdview);
		rows(grid, 2);
		waitFor(() -> text(screen.getWindow().getDecorView(), R.id.leijijifen).equals("累计积分：500"));
		// the goods without pictures shown in the row view that held the other goods
		click(grid.getAdapter().getView(1, row(grid, 0), grid), R.id.duihuanjifen_img);
		started(screen, ReceiveAddressManageActivity.class);
		// The static shoppingid holds the goods whose exchange button was tapped last, here the
		// one without pictures.
		assertEquals("30044", JiFenShopActivity.shoppingid);
	}

	@Test
	public void shopTabAsksForLogInThenOpensEachTileAndBanner() throws Exception {
		FirstMainActivity main = open(FirstMainActivity.class, new Intent());
		// Without a login, the nearby tile opens a dialog, and its negative button starts
		// LoginActivity. The tile saves "shopfragment" as the from preference.
		main.findViewById(R.id.tab_shop_container).performClick();
		main.findViewById(R.id.shop_around_layout).performClick();
		dialog(R.id.my_dialog_negative);
		started(main, LoginActivity.class);
		assertEquals("shopfragment", Preference.GetPreference(main, "from"));
		login("30000001");
		// After login, a new main screen opens on the shop tab, as the saved from preference asks.
		main = open(FirstMainActivity.class, new Intent());
		assertTrue(main.shopFragment.isVisible());

		main.findViewById(R.id.shop_around_layout).performClick();
		assertEquals(1001, started(main, ShopAroundActivity.class).getIntExtra("classid", 0));
		main.findViewById(R.id.xianshiqianggou_layout).performClick();
		Intent promotion = started(main, OnlineShopProductActivity.class);
		assertEquals(PROMOTION, promotion.getStringExtra("company_id"));
		assertEquals("", promotion.getStringExtra("productclass"));
		main.findViewById(R.id.wangshangchaoshi_layout).performClick();
		started(main, OnlineShopActivity.class);
		main.findViewById(R.id.jifenshangcheng_layout).performClick();
		// The points mall tile only shows a dialog and starts no screen.
		assertEquals("正在研发中。。。", dialogMessage());

		ViewPager banners = (ViewPager) main.findViewById(R.id.shop_ad_img);
		waitFor(() -> banners.getAdapter() != null);
		((FlowVpAdapter) banners.getAdapter()).getData().get(0).performClick();
		String action = "";
		// The loop keeps overwriting action, so the last home_adpics entry of type "0" decides the
		// expected company_id.
		for (int i = 0; i < Data.list("home_adpics").length(); i++) {
			if (Data.list("home_adpics").getJSONObject(i).getString("type").equals("0")) {
				action = Data.list("home_adpics").getJSONObject(i).getString("action");
			}
		}
		assertEquals(action, started(main, ProductListActivity.class).getStringExtra("company_id"));
	}

	@Test
	public void shopBannerStopsTurningWhenTheMainScreenCloses() throws Exception {
		JSONArray banners = Data.list("home_adpics");
		// Appends a copy of entry 3 under a new adpic_id, after which the shop banner holds 2
		// pages.
		banners.put(new JSONObject(banners.getJSONObject(3).toString()).put("adpic_id", "5"));
		try {
			// Builds the controller directly rather than with open, to keep it for the pause, stop
			// and destroy calls below.
			ActivityController<FirstMainActivity> main = Robolectric.buildActivity(FirstMainActivity.class, new Intent()).setup();
			ViewPager pager = (ViewPager) main.get().findViewById(R.id.shop_ad_img);
			waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
			Steps.bannerLoaded(main.get());
			main.pause().stop().destroy();
			// Advances the main looper 3 s past destroy; page 0 staying current shows that no turn
			// is still scheduled.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
			assertEquals(0, pager.getCurrentItem());
		} finally {
			banners.remove(banners.length() - 1);
		}
	}
}
