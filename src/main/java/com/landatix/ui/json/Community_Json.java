package com.landatix.ui.json;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every call to the app's own server. Each method posts {"service": ..., ...} and returns the reply
 * text ("" when the server cannot be reached); the parse methods turn replies into entities.
 */
public class Community_Json {
	public static final String URL = "http://203.0.113.4:8880/interface/interfacecode.do?returntype=2";

	public Community_Json(Context context) {
	}

	/** Posts the service with its keys and values, given in pairs. */
	static String post(String service, Object... keysAndValues) {
		JSONObject json = new JSONObject();
		try {
			json.put("service", service);
			for (int i = 0; i < keysAndValues.length; i += 2) {
				json.put((String) keysAndValues[i], keysAndValues[i + 1]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return HttpRequest.JsonPost(URL, json);
	}

	// area 3: notices and property

	// area 4: renovation

	// area 5: convenience, POI, web, news, pictures

	// area 6: start, main screen, accounts

	// area 8: home and property tabs, life helper, community

	// area 9: shops, cart, orders
	public static String getshopdata(String page, int classid, String userid, String lng, String lat,
			String distance) {
		return post("queryCompanyList", "page", page, "classid", classid, "user_id", userid, "lng", lng, "lat",
				lat, "distance", distance);
	}

	public static String getclasslist() {
		return post("queryCompanyType");
	}

	public static String collectshop(String userid) {
		return post("queryCollectCompany", "user_id", userid);
	}

	public static String addpreshop(String userid, String company_name, String company_id) {
		return post("addCollectCompany", "user_id", userid, "company_name", company_name, "company_id",
				company_id);
	}

	public static String canclepreshop(String userid, String company_name, String company_id) {
		return post("delCollectCompany", "user_id", userid, "company_name", company_name, "company_id",
				company_id);
	}

	public static String searchonlineshopclass() {
		return post("queryGoodsType");
	}

	/** classindex "" or "33" asks for all the shop's goods, another value for that goods class. */
	public static String searchonlineshopproduct(String company_id, String classindex) {
		return post("queryGoodsList", "company_id", company_id, "goods_type", classindex);
	}

	public static String searchcuxiaostate(String userid, String goods_id) {
		return post("querySpecialState", "user_id", userid, "goods_id", goods_id);
	}

	public static String getproductdata(int page, String company_id) {
		return post("queryCompanyGoods", "page", page, "company_id", company_id);
	}

	/** The goods of a getproductdata reply, or null when it holds none. */
	public static java.util.List<entity.ProductData> parseProductDataJson(String json) {
		try {
			org.json.JSONArray array = new JSONObject(json).getJSONArray("goods_list");
			java.util.List<entity.ProductData> list = new java.util.ArrayList<entity.ProductData>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				entity.ProductData data = new entity.ProductData();
				data.setcompany_name(item.optString("company_name"));
				data.setcompany_id(item.optString("company_id"));
				data.setgoods_id(item.optString("goods_id"));
				data.setgoods_name(item.optString("goods_name"));
				data.setgoods_price(item.optString("goods_price"));
				data.setclick_count(item.optString("click_count"));
				data.setkeywords(item.optString("keywords"));
				data.setgoods_number(item.optString("goods_number"));
				data.setgoods_brief(item.optString("goods_brief"));
				data.setgoods_desc(item.optString("goods_desc"));
				data.setpic_list(item.getJSONArray("pic_list"));
				list.add(data);
			}
			return list;
		} catch (JSONException e) {
			return null;
		}
	}

	public static String searchscore(String userid) {
		return post("queryJiFen", "user_id", userid);
	}

	/** Adds score (negative for a spend) to the user's points. */
	public static String insertscore(String userid, int score) {
		return post("insertJiFen", "user_id", userid, "score", score);
	}

	/** status: 1003 all, 1002 awaiting payment, 1001 awaiting receipt. */
	public static String getorderdata(int status, String userid) {
		return post("queryShopOrderList", "status", status, "user_id", userid);
	}

	public static String getorderdetail(String order_id) {
		return post("queryShopOrderDetail", "order_id", order_id);
	}

	public static String deletegoods(String order_id, int type) {
		return post("deleteShopOrder", "order_id", order_id, "type", type);
	}

	/** Sets the order's pay type and status; a non-empty trade_no or address_id is stored too. */
	public static String updatepayorder(String order_id, String trade_no, int pay_type, int order_status,
			String address_id) {
		return post("updateShopOrder", "order_id", order_id, "trade_no", trade_no, "pay_type", pay_type,
				"order_status", order_status, "address_id", address_id);
	}

	public static String payorder(String order_num, String subject, String user_id, String user_name,
			String remark, double order_money, String address_id, int pay_type, int order_status,
			java.util.List<java.util.Map> goodsList) {
		return post("submitShopOrder", "order_num", order_num, "subject", subject, "user_id", user_id,
				"user_name", user_name, "remark", remark, "order_money", order_money, "address_id", address_id,
				"pay_type", pay_type, "order_status", order_status, "goodsList", new org.json.JSONArray(goodsList));
	}

	public static String searchreceineinfo(String userid) {
		return post("queryReceiveAddress", "user_id", userid);
	}

	public static String addreceineinfo(String userid, String name, String phone, String address) {
		return post("addReceiveAddress", "user_id", userid, "Receiving_name", name, "Receiving_phone", phone,
				"Receiving_address", address);
	}

	public static String updateaddress(java.util.List<java.util.Map> addresslist) {
		return post("updateReceiveAddress", "addresslist", new org.json.JSONArray(addresslist));
	}

	public static String deleteaddress(String address_id) {
		return post("deleteReceiveAddress", "address_id", address_id);
	}
}
