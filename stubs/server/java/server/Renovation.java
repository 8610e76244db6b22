package server;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The replacement server's calls for one area of the app (see EHomeServer): renovation companies
 * (zx_companies), their works (zx_works) and the bookings made with them (zx_orders).
 */
public class Renovation {

	public static JSONObject getgongzhanglist(JSONObject request) throws Exception {
		JSONArray companies = Data.list("zx_companies");
		if (companies.length() == 0) {
			return Data.reply("ICS10101006");
		}
		return Data.reply("0").put("company_list", companies);
	}

	public static JSONObject getgongzhangdetail(JSONObject request) throws Exception {
		JSONObject company = company(request.optString("company_id"));
		JSONArray works = Data.list("zx_works");
		JSONArray goods = new JSONArray();
		for (int i = 0; company != null && i < works.length(); i++) {
			JSONObject work = works.getJSONObject(i);
			if (work.getString("company_id").equals(company.getString("company_id"))) {
				goods.put(new JSONObject(work.toString()).put("company_name", company.getString("company_name")));
			}
		}
		if (goods.length() == 0) {
			return Data.reply("ICS10101006");
		}
		return Data.reply("0").put("goods_list", goods);
	}

	public static synchronized JSONObject creatzhuangxiuorder(JSONObject request) throws Exception {
		JSONObject company = company(request.optString("company_id"));
		if (company == null || request.optString("user_name").isEmpty()
				|| request.optString("contact_phone").isEmpty()) {
			return Data.reply("1");
		}
		JSONObject order = new JSONObject();
		order.put("order_id", Data.id());
		for (String key : new String[] { "user_id", "contact_phone", "company_id", "goods_id", "goods_name",
				"good_price" }) {
			order.put(key, request.optString(key));
		}
		order.put("contact", request.getString("user_name"));
		order.put("company_name", company.getString("company_name"));
		order.put("update_date", request.optString("appointment_time"));
		Data.list("zx_orders").put(order);
		company.put("count", String.valueOf(Integer.parseInt(company.optString("count", "0")) + 1));
		return Data.reply("0");
	}

	public static JSONObject getzhuangxiulist(JSONObject request) throws Exception {
		JSONArray orders = Data.list("zx_orders");
		JSONArray mine = new JSONArray();
		for (int i = 0; i < orders.length(); i++) {
			if (orders.getJSONObject(i).getString("user_id").equals(request.optString("user_id"))) {
				mine.put(orders.getJSONObject(i));
			}
		}
		if (mine.length() == 0) {
			return Data.reply("ICS10101006");
		}
		return Data.reply("0").put("order_list", mine);
	}

	static JSONObject company(String id) throws Exception {
		JSONArray companies = Data.list("zx_companies");
		for (int i = 0; i < companies.length(); i++) {
			if (companies.getJSONObject(i).getString("company_id").equals(id)) {
				return companies.getJSONObject(i);
			}
		}
		return null;
	}
}
