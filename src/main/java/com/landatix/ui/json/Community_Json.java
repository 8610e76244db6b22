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
	public static String getgongzhanglist() {
		return post("getgongzhanglist");
	}

	public static String getgongzhangdetail(String company_id) {
		return post("getgongzhangdetail", "company_id", company_id);
	}

	public static String creatzhuangxiuorder(String user_id, String user_name, String goods_id, String goods_name,
			String company_id, String company_name, String contact_phone, String appointment_time, String good_price) {
		return post("creatzhuangxiuorder", "user_id", user_id, "user_name", user_name, "goods_id", goods_id,
				"goods_name", goods_name, "company_id", company_id, "company_name", company_name, "contact_phone",
				contact_phone, "appointment_time", appointment_time, "good_price", good_price);
	}

	public static String getzhuangxiulist(String user_id) {
		return post("getzhuangxiulist", "user_id", user_id);
	}

	// area 5: convenience, POI, web, news, pictures

	// area 6: start, main screen, accounts

	// area 8: home and property tabs, life helper, community

	// area 9: shops, cart, orders
}
