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
	/** One page (counted from 1) of news, page items to a page. */
	public static String getHomeMsgData(String current, String page) {
		return post("queryInformationList", "current", current, "page", page);
	}

	/** The news items of a getHomeMsgData reply, pic_url as JSON array text; null when it holds none. */
	public static java.util.List<entity.HomeMessage> parseHomeMessageJson(String json) {
		try {
			JSONObject object = new JSONObject(json);
			if (!"0".equals(object.getString("result_code"))) {
				return null;
			}
			org.json.JSONArray array = object.getJSONArray("informationList");
			java.util.List<entity.HomeMessage> list = new java.util.ArrayList<entity.HomeMessage>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				entity.HomeMessage message = new entity.HomeMessage();
				message.setInformation_id(item.getString("information_id"));
				message.setTitle(item.getString("title"));
				message.setContent(item.getString("content"));
				message.setPic_url(item.getString("pic_url"));
				message.setCreate_date(item.getString("create_date"));
				message.setUpdate_date(item.getString("update_date"));
				list.add(message);
			}
			return list;
		} catch (JSONException e) {
			return null;
		}
	}

	/** One news item with its comments. */
	public static String getHomeMsgDetails(String information_id) {
		return post("queryInformationDetail", "information_id", information_id);
	}

	/** The body of a GET of url; no bytes when it fails. */
	public static byte[] getInternet(String url) {
		return HttpRequest.requestJson(url);
	}

	// area 6: start, main screen, accounts

	// area 8: home and property tabs, life helper, community

	// area 9: shops, cart, orders
}
