package com.landatix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.Data;

/** The shop jobs: shop tab, nearby shops, online supermarket, shop goods, company goods, points mall. */
@RunWith(RobolectricTestRunner.class)
public class ShopsTest extends ShopSteps {
	static final String SUPERMARKET = "20150101000000000101", PROMOTION = "10150702085605857340",
			ORGANIC = "10150731093228683017";

	static List<Goods> cart() {
		return new GoodsService(org.robolectric.RuntimeEnvironment.getApplication()).queryAll();
	}

	static ShopAroundActivity around() throws Exception {
		Intent intent = new Intent();
		intent.putExtra("classid", 1001);
		return open(ShopAroundActivity.class, intent);
	}

	static void choose(ShopAroundActivity screen, int tab, int position) throws Exception {
		ShadowDialog.reset();
		screen.findViewById(tab).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.shoplist_classify_listview);
		AdapterView<?> choices = list.getVisibility() == View.VISIBLE ? list
				: (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.shoplist_classify_girdview);
		choices.performItemClick(null, position, position);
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
	public void nearbyShopCollectCallDetailMapAndCart() throws Exception {
		login("30000002");
		ShopAroundActivity screen = around();
		ListView list = (ListView) screen.findViewById(R.id.shop_listview);
		rows(list, 4);
		click(row(list, 0), R.id.shop_list_preference);
		toast("收藏商铺成功！");
		choose(screen, R.id.shoplist_choose, 0);
		rows(list, 1);
		click(row(list, 0), R.id.shop_list_preference);
		toast("取消收藏商铺成功！");
		assertTrue(!Data.list("shop_collects").toString().contains("30000002"));

		click(row(list, 0), R.id.shop_list_tel);
		assertEquals("tel:075500000101", shadowOf(screen).getNextStartedActivity().getDataString());
		click(row(list, 0), R.id.item_top_layout);
		ShopDetailActivity detail = next(screen, ShopDetailActivity.class);
		assertEquals("便民超市", text(detail.getWindow().getDecorView(), R.id.shop_detail_name));
		assertEquals(2, ((LinearLayout) detail.findViewById(R.id.shop_detail_pictures)).getChildCount());
		screen.findViewById(R.id.shop_map_image).performClick();
		BaiduBaseMap map = next(screen, BaiduBaseMap.class);
		waitFor(() -> ((LinearLayout) map.findViewById(R.id.baidu_map_view)).getChildCount() == 4);
		assertEquals(4, ((LinearLayout) map.findViewById(R.id.baidu_map_view)).getChildCount());
		screen.findViewById(R.id.shoplist_shopcar).performClick();
		assertEquals("", started(screen, CheckOutActivity.class).getStringExtra("cuxiaoshoppingid"));
	}

	@Test
	public void shopTabAsksForLogInThenOpensEachTileAndBanner() throws Exception {
		FirstMainActivity main = open(FirstMainActivity.class, new Intent());
		main.findViewById(R.id.tab_shop_container).performClick();
		main.findViewById(R.id.shop_around_layout).performClick();
		dialog(R.id.my_dialog_negative);
		started(main, LoginActivity.class);
		assertEquals("shopfragment", Preference.GetPreference(main, "from"));
		login("30000001");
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
		assertEquals("正在研发中。。。", dialogMessage());

		ViewPager banners = (ViewPager) main.findViewById(R.id.shop_ad_img);
		waitFor(() -> banners.getAdapter() != null);
		((FlowVpAdapter) banners.getAdapter()).getData().get(0).performClick();
		assertEquals("1", started(main, ProductListActivity.class).getStringExtra("company_id"));
	}
}
