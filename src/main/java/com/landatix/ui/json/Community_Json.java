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
	/** is_third "yes" makes the third-party account on its first log-in; cid is the push client id. */
	public static String Login(String login_name, String password, String cid, String is_third,
			String nick_name) {
		return post("login", "login_name", login_name, "password", password, "cid", cid,
				"is_third", is_third, "nick_name", nick_name);
	}

	public static String Register(String login_name, String password) {
		return post("register", "login_name", login_name, "password", password);
	}

	public static String resetpassword(String login_name, String password) {
		return post("resetPassword", "login_name", login_name, "password", password);
	}

	/** The circles, each with its communities. */
	public static String getcommunity() {
		return post("queryCommunity");
	}

	/** The log-in reply as a User: result_code "-1" if it does not parse, head_portrait never null. */
	public static entity.User GetListUser(String json) {
		entity.User user = new entity.User();
		user.setResult_code("-1");
		user.setHead_portrait("");
		try {
			JSONObject o = new JSONObject(json);
			user.setResult_code(o.getString("result_code"));
			user.setUser_id(o.optString("user_id", null));
			user.setNick_name(o.optString("nick_name", null));
			user.setUser_name(o.optString("user_name", null));
			user.setHead_portrait(o.optString("head_portrait", ""));
			user.setBuilding_num(o.optString("building_num", null));
			user.setNuit_unm(o.optString("unit_num", null));
			user.setRoom_num(o.optString("room_num", null));
			user.setSex(o.optString("sex", null));
			user.setOrder_id(o.optString("order_id", null));
			user.setStreet(o.optString("street", null));
			user.setCommunity(o.optString("community", null));
			user.setCity(o.optString("city", null));
			user.setCert_code(o.optString("cert_code", null));
			user.setTerminal(o.optString("terminal", null));
			user.setEmail(o.optString("email", null));
			user.setLogin_name(o.optString("login_name", null));
			user.setProvince(o.optString("province", null));
			user.setDistirct(o.optString("district", null));
			user.setYard_num(o.optString("yard_num", null));
			user.setStatus(o.optString("status", null));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return user;
	}

	// area 8: home and property tabs, life helper, community

	// area 9: shops, cart, orders
}
