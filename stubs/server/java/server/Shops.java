package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * The replacement server's calls for one area of the app (see EHomeServer): shops and their goods,
 * collected shops, points, receiving addresses and shop orders. Data keys: shop_companies,
 * shop_company_types, shop_goods_types, shop_goods, shop_points, shop_collects, shop_addresses,
 * shop_orders.
 */
public class Shops {
	static final int PAGE = 4;
	static final String ALL_SHOPS = "1001";
	static final String ALL_GOODS = "33";

	static JSONObject ok() {
		return Data.reply("0");
	}

	static JSONObject none() throws Exception {
		return Data.reply("ICS10101006").put("result_desc", "暂无数据");
	}

	static synchronized JSONObject find(String list, String key, String value) throws Exception {
		JSONArray items = Data.list(list);
		for (int i = 0; i < items.length(); i++) {
			if (items.getJSONObject(i).optString(key).equals(value)) {
				return items.getJSONObject(i);
			}
		}
		return null;
	}

	static synchronized void remove(String list, String key, String value) throws Exception {
		JSONArray items = Data.list(list);
		for (int i = items.length() - 1; i >= 0; i--) {
			if (items.getJSONObject(i).optString(key).equals(value)) {
				items.remove(i);
			}
		}
	}

	/** Great-circle distance in metres. */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double a = Math.toRadians(lat1), b = Math.toRadians(lat2);
		double h = Math.pow(Math.sin((b - a) / 2), 2)
				+ Math.cos(a) * Math.cos(b) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
		return 6378137.0 * 2 * Math.asin(Math.sqrt(h));
	}

	static synchronized boolean collected(String userid, String companyId) throws Exception {
		JSONArray collects = Data.list("shop_collects");
		for (int i = 0; i < collects.length(); i++) {
			JSONObject c = collects.getJSONObject(i);
			if (c.getString("user_id").equals(userid) && c.getString("company_id").equals(companyId)) {
				return true;
			}
		}
		return false;
	}

	/** A company as the shop lists show it, with iscollect for the user. */
	static JSONObject company(JSONObject c, String userid) throws Exception {
		JSONObject item = new JSONObject(c.toString());
		item.remove("classid");
		item.put("iscollect", collected(userid, c.getString("company_id")) ? 1 : 0);
		return item;
	}

	static JSONObject companies(List<JSONObject> list) throws Exception {
		if (list.isEmpty()) {
			return none();
		}
		return ok().put("company_list", new JSONArray(list));
	}

	/** A page of the shops of a class (1001: all) within the distance, nearest first. */
	public static JSONObject queryCompanyList(JSONObject request) throws Exception {
		final double lat = request.getDouble("lat"), lng = request.getDouble("lng");
		String classid = request.getString("classid");
		double within = request.getDouble("distance");
		int page = request.getInt("page");
		List<JSONObject> found = new ArrayList<JSONObject>();
		JSONArray all = Data.list("shop_companies");
		for (int i = 0; i < all.length(); i++) {
			JSONObject c = all.getJSONObject(i);
			if ((classid.equals(ALL_SHOPS) || c.getString("classid").equals(classid))
					&& distance(lat, lng, c.getDouble("lat"), c.getDouble("lng")) <= within) {
				found.add(c);
			}
		}
		Collections.sort(found, new Comparator<JSONObject>() {
			public int compare(JSONObject x, JSONObject y) {
				return Double.compare(distance(lat, lng, x.optDouble("lat"), x.optDouble("lng")),
						distance(lat, lng, y.optDouble("lat"), y.optDouble("lng")));
			}
		});
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (int i = (page - 1) * PAGE; i >= 0 && i < found.size() && i < page * PAGE; i++) {
			result.add(company(found.get(i), request.getString("user_id")));
		}
		return companies(result);
	}

	public static JSONObject queryCompanyType(JSONObject request) throws Exception {
		return ok().put("typeList", Data.list("shop_company_types"));
	}

	public static JSONObject queryCollectCompany(JSONObject request) throws Exception {
		String userid = request.getString("user_id");
		List<JSONObject> result = new ArrayList<JSONObject>();
		JSONArray all = Data.list("shop_companies");
		for (int i = 0; i < all.length(); i++) {
			if (collected(userid, all.getJSONObject(i).getString("company_id"))) {
				result.add(company(all.getJSONObject(i), userid));
			}
		}
		return companies(result);
	}

	public static synchronized JSONObject addCollectCompany(JSONObject request) throws Exception {
		String userid = request.getString("user_id"), companyId = request.getString("company_id");
		if (userid.equals("") || find("shop_companies", "company_id", companyId) == null) {
			return Data.reply("1").put("result_desc", "收藏失败");
		}
		if (!collected(userid, companyId)) {
			Data.list("shop_collects").put(new JSONObject().put("user_id", userid).put("company_id", companyId)
					.put("company_name", request.getString("company_name")));
		}
		return ok();
	}

	public static synchronized JSONObject delCollectCompany(JSONObject request) throws Exception {
		JSONArray collects = Data.list("shop_collects");
		for (int i = collects.length() - 1; i >= 0; i--) {
			JSONObject c = collects.getJSONObject(i);
			if (c.getString("user_id").equals(request.getString("user_id"))
					&& c.getString("company_id").equals(request.getString("company_id"))) {
				collects.remove(i);
			}
		}
		return ok();
	}

	public static JSONObject queryGoodsType(JSONObject request) throws Exception {
		return ok().put("typeList", Data.list("shop_goods_types"));
	}

	/** A goods entry as the app reads it, with its company's name. */
	static JSONObject goods(JSONObject g) throws Exception {
		JSONObject item = new JSONObject(g.toString());
		JSONObject c = find("shop_companies", "company_id", g.getString("company_id"));
		item.put("company_name", c == null ? "" : c.getString("company_name"));
		return item;
	}

	static List<JSONObject> goodsOf(String companyId, String type) throws Exception {
		List<JSONObject> result = new ArrayList<JSONObject>();
		JSONArray all = Data.list("shop_goods");
		for (int i = 0; i < all.length(); i++) {
			JSONObject g = all.getJSONObject(i);
			if (g.getString("company_id").equals(companyId)
					&& (type.equals("") || type.equals(ALL_GOODS) || g.optString("goods_type").equals(type))) {
				result.add(goods(g));
			}
		}
		return result;
	}

	public static JSONObject queryGoodsList(JSONObject request) throws Exception {
		List<JSONObject> result = goodsOf(request.getString("company_id"), request.getString("goods_type"));
		return result.isEmpty() ? none() : ok().put("goods_list", new JSONArray(result));
	}

	public static JSONObject queryCompanyGoods(JSONObject request) throws Exception {
		List<JSONObject> all = goodsOf(request.getString("company_id"), "");
		int page = request.getInt("page");
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (int i = (page - 1) * PAGE; i >= 0 && i < all.size() && i < page * PAGE; i++) {
			result.add(all.get(i));
		}
		return result.isEmpty() ? none() : ok().put("goods_list", new JSONArray(result));
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** isbuy "1" when the user ordered the goods today (by the order's creation), "0" when only before; no record otherwise. */
	public static synchronized JSONObject querySpecialState(JSONObject request) throws Exception {
		String isbuy = null;
		JSONArray orders = Data.list("shop_orders");
		for (int i = 0; i < orders.length(); i++) {
			JSONObject o = orders.getJSONObject(i);
			if (!o.getString("user_id").equals(request.getString("user_id"))) {
				continue;
			}
			JSONArray goods = o.getJSONArray("goodsList");
			for (int j = 0; j < goods.length(); j++) {
				if (goods.getJSONObject(j).getString("goods_id").equals(request.getString("goods_id"))) {
					isbuy = o.optString("create_date", o.getString("update_date")).startsWith(today()) ? "1"
							: isbuy == null ? "0" : isbuy;
				}
			}
		}
		return isbuy == null ? none() : ok().put("special", new JSONObject().put("isbuy", isbuy));
	}

	public static synchronized JSONObject queryJiFen(JSONObject request) throws Exception {
		int points = Data.ALL.optJSONObject("shop_points") == null ? 0
				: Data.ALL.getJSONObject("shop_points").optInt(request.getString("user_id"), 0);
		return ok().put("jiFenMap", new JSONObject().put("jifen", points));
	}

	/** Adds the score to the user's points; a spend beyond the balance is refused. */
	public static synchronized JSONObject insertJiFen(JSONObject request) throws Exception {
		if (Data.ALL.optJSONObject("shop_points") == null) {
			Data.ALL.put("shop_points", new JSONObject());
		}
		JSONObject points = Data.ALL.getJSONObject("shop_points");
		String userid = request.getString("user_id");
		int now = points.optInt(userid, 0) + request.getInt("score");
		if (userid.equals("") || now < 0) {
			return Data.reply("1").put("result_desc", "积分不足");
		}
		points.put(userid, now);
		return ok();
	}

	public static synchronized JSONObject queryReceiveAddress(JSONObject request) throws Exception {
		JSONArray result = new JSONArray();
		JSONArray all = Data.list("shop_addresses");
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString("user_id").equals(request.getString("user_id"))) {
				result.put(all.getJSONObject(i));
			}
		}
		return result.length() == 0 ? none() : ok().put("addresslist", result);
	}

	public static synchronized JSONObject addReceiveAddress(JSONObject request) throws Exception {
		JSONObject address = new JSONObject().put("address_id", Data.id()).put("user_id", request.getString("user_id"));
		for (String key : new String[] { "Receiving_name", "Receiving_phone", "Receiving_address" }) {
			if (request.getString(key).trim().equals("")) {
				return Data.reply("1").put("result_desc", "收货信息不完整");
			}
			address.put(key, request.getString(key));
		}
		Data.list("shop_addresses").put(address);
		return ok();
	}

	/** The app sends each value in single quotes; they are taken off before storing. */
	public static synchronized JSONObject updateReceiveAddress(JSONObject request) throws Exception {
		JSONArray list = request.getJSONArray("addresslist");
		for (int i = 0; i < list.length(); i++) {
			JSONObject item = list.getJSONObject(i);
			JSONObject address = find("shop_addresses", "address_id", item.getString("address_id"));
			if (address == null) {
				return Data.reply("1").put("result_desc", "地址不存在");
			}
			for (String key : new String[] { "Receiving_name", "Receiving_phone", "Receiving_address" }) {
				address.put(key, item.getString(key).replaceAll("^'|'$", ""));
			}
		}
		return ok();
	}

	public static synchronized JSONObject deleteReceiveAddress(JSONObject request) throws Exception {
		if (find("shop_addresses", "address_id", request.getString("address_id")) == null) {
			return Data.reply("1").put("result_desc", "地址不存在");
		}
		remove("shop_addresses", "address_id", request.getString("address_id"));
		return ok().put("result_desc", "删除成功");
	}

	public static synchronized JSONObject submitShopOrder(JSONObject request) throws Exception {
		JSONArray goods = request.getJSONArray("goodsList");
		if (goods.length() == 0 || !request.has("address_id")
				|| find("shop_orders", "order_id", request.getString("order_num")) != null) {
			return Data.reply("1").put("result_desc", "订单无效");
		}
		JSONObject order = new JSONObject().put("order_id", request.getString("order_num"));
		for (String key : new String[] { "subject", "user_id", "user_name", "remark", "order_money", "address_id",
				"pay_type", "order_status", "goodsList" }) {
			order.put(key, request.get(key));
		}
		order.put("update_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		order.put("create_date", order.getString("update_date"));
		Data.list("shop_orders").put(order);
		return ok();
	}

	/** 1003 all orders, 1002 unpaid (status 0 or 2, not cash on delivery), 1001 awaiting receipt. */
	static boolean inTab(JSONObject o, int status) throws Exception {
		int s = o.getInt("order_status"), pay = o.getInt("pay_type");
		if (status == 1002) {
			return (s == 0 || s == 2) && pay != 0;
		}
		if (status == 1001) {
			return s == 1 || pay == 0 && s != 3;
		}
		return true;
	}

	static String firstPicture(String goodsId) throws Exception {
		JSONObject g = find("shop_goods", "goods_id", goodsId);
		JSONArray pics = g == null ? null : g.optJSONArray("pic_list");
		return pics == null || pics.length() == 0 ? "" : pics.getJSONObject(0).getString("pic_url");
	}

	public static synchronized JSONObject queryShopOrderList(JSONObject request) throws Exception {
		JSONArray result = new JSONArray();
		JSONArray all = Data.list("shop_orders");
		for (int i = all.length() - 1; i >= 0; i--) {
			JSONObject o = all.getJSONObject(i);
			if (!o.getString("user_id").equals(request.getString("user_id")) || !inTab(o, request.getInt("status"))) {
				continue;
			}
			JSONArray goods = o.getJSONArray("goodsList");
			int count = 0;
			for (int j = 0; j < goods.length(); j++) {
				count += goods.getJSONObject(j).getInt("num");
			}
			JSONObject first = goods.getJSONObject(0);
			result.put(new JSONObject().put("order_id", o.getString("order_id"))
					.put("companyName", first.getString("company_name")).put("goodsName", first.getString("goods_name"))
					.put("goodsnum", count).put("pay_type", o.get("pay_type")).put("order_money", o.get("order_money"))
					.put("update_date", o.getString("update_date")).put("order_status", o.get("order_status"))
					.put("pic_url", firstPicture(first.getString("goods_id"))).put("address_id", o.get("address_id")));
		}
		return result.length() == 0 ? none() : ok().put("orderList", result);
	}

	public static synchronized JSONObject queryShopOrderDetail(JSONObject request) throws Exception {
		JSONObject o = find("shop_orders", "order_id", request.getString("order_id"));
		if (o == null) {
			return none();
		}
		JSONArray goodsList = new JSONArray();
		JSONArray goods = o.getJSONArray("goodsList");
		for (int j = 0; j < goods.length(); j++) {
			JSONObject item = new JSONObject(goods.getJSONObject(j).toString());
			JSONObject g = find("shop_goods", "goods_id", item.getString("goods_id"));
			item.put("goods_price", g == null ? "面议" : g.getString("goods_price"));
			item.put("pic_list", g == null ? new JSONArray() : g.getJSONArray("pic_list"));
			goodsList.put(item);
		}
		JSONObject info = new JSONObject(o.toString());
		info.remove("goodsList");
		return ok().put("orderItem", new JSONObject().put("goodsList", goodsList).put("orderInfo", info));
	}

	public static synchronized JSONObject deleteShopOrder(JSONObject request) throws Exception {
		if (find("shop_orders", "order_id", request.getString("order_id")) == null) {
			return Data.reply("1").put("result_desc", "订单不存在");
		}
		remove("shop_orders", "order_id", request.getString("order_id"));
		return ok();
	}

	public static synchronized JSONObject updateShopOrder(JSONObject request) throws Exception {
		JSONObject o = find("shop_orders", "order_id", request.getString("order_id"));
		if (o == null) {
			return Data.reply("1").put("result_desc", "订单不存在");
		}
		o.put("pay_type", request.getInt("pay_type")).put("order_status", request.getInt("order_status"));
		for (String key : new String[] { "trade_no", "address_id" }) {
			if (!request.optString(key).equals("")) {
				o.put(key, request.getString(key));
			}
		}
		o.put("update_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		return ok();
	}
}
