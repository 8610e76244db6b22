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
}
