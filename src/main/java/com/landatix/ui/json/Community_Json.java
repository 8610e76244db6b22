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
	/** The rooms the user has verified: rmidList of user_name, rmid, rmnum, custid, estateid. */
	public static String getyanzheng(String userid) {
		return post("getyanzheng", "user_id", userid);
	}

	/** Binds a verified room to the user. */
	public static String insertyanzheng(String userid, String rmid, String custid, String user_name,
			String rmnum, String estateid) {
		return post("insertyanzheng", "user_id", userid, "rmid", rmid, "custid", custid, "user_name", user_name,
				"rmnum", rmnum, "estateid", estateid);
	}

	/** The user's parking-space orders: carSpacesOrderList, or result_code ICS10101006 for none. */
	public static String getwuyeorder(String userid) {
		return post("getwuyeorder", "user_id", userid);
	}

	/** Books the approved parking space for a plate and a number of months. */
	public static String insertwuyeorder(String userid, String plate, String months) {
		return post("insertwuyeorder", "user_id", userid, "orser_desc", plate, "months", months);
	}

	/** Applies for a parking space; the application waits for review. */
	public static String insertTingChe(String userid, String name, String phone, String plate) {
		return post("insertTingChe", "user_id", userid, "name", name, "phone", phone, "plate", plate);
	}

	/** The repair types of a GetType reply; empty when there are none or the reply is bad. */
	public static java.util.List<entity.BaoXiuType> parseBaoXiuTypeJson(String json) {
		java.util.List<entity.BaoXiuType> list = new java.util.ArrayList<entity.BaoXiuType>();
		try {
			org.json.JSONArray array = new JSONObject(json).getJSONArray("Type");
			for (int i = 0; i < array.length(); i++) {
				entity.BaoXiuType type = new entity.BaoXiuType();
				type.setEstateID(array.getJSONObject(i).getString("EstateID"));
				type.setCategoryName(array.getJSONObject(i).getString("CategoryName"));
				list.add(type);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/** The rooms of a GetRoomSelect reply, or null when the reply is bad. */
	public static java.util.List<entity.RoomNumberData> parseRoomNumberJson(String json) {
		try {
			org.json.JSONArray array = new JSONObject(json).getJSONArray("RoomSelect");
			java.util.List<entity.RoomNumberData> list = new java.util.ArrayList<entity.RoomNumberData>();
			for (int i = 0; i < array.length(); i++) {
				entity.RoomNumberData room = new entity.RoomNumberData();
				room.setRmID(array.getJSONObject(i).getString("RmID"));
				room.setRmNo(array.getJSONObject(i).getString("RmNo"));
				list.add(room);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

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
