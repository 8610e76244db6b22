package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * The replacement server's calls for one area of the app (see EHomeServer): accounts by login name
 * (a phone, or a third-party uid) with password and profile, and the communities by circle.
 */
public class Start {
	static JSONObject account(String loginName) throws Exception {
		JSONArray accounts = Data.list("start_accounts");
		for (int i = 0; i < accounts.length(); i++) {
			if (accounts.getJSONObject(i).getString("login_name").equals(loginName)) {
				return accounts.getJSONObject(i);
			}
		}
		return null;
	}

	static JSONObject newAccount(String loginName) throws Exception {
		JSONObject account = new JSONObject().put("user_id", Data.id()).put("login_name", loginName)
				.put("head_portrait", "");
		Data.list("start_accounts").put(account);
		return account;
	}

	/** A phone logs in with its password; a third-party uid without one, made on first use (is_third "yes"). */
	public static synchronized JSONObject login(JSONObject request) throws Exception {
		String loginName = request.optString("login_name");
		JSONObject account = account(loginName);
		if (account == null && "yes".equals(request.optString("is_third"))) {
			account = newAccount(loginName).put("third", true).put("nick_name", request.optString("nick_name"));
		}
		if (account == null) {
			return Data.reply("ICS10101006");
		}
		if (request.has("password") ? !request.getString("password").equals(account.optString("password"))
				: !account.optBoolean("third")) {
			return Data.reply("ICS10101011");
		}
		JSONObject reply = Data.reply("0");
		for (Iterator<String> keys = account.keys(); keys.hasNext();) {
			String key = keys.next();
			if (!key.equals("password") && !key.equals("third")) {
				reply.put(key, account.get(key));
			}
		}
		return reply;
	}

	public static synchronized JSONObject register(JSONObject request) throws Exception {
		if (account(request.getString("login_name")) != null) {
			return Data.reply("ICS10101007");
		}
		// A new account goes by its phone until it is given a nickname.
		newAccount(request.getString("login_name")).put("password", request.getString("password"))
				.put("nick_name", request.getString("login_name"));
		return Data.reply("0");
	}

	public static synchronized JSONObject resetPassword(JSONObject request) throws Exception {
		JSONObject account = account(request.optString("login_name"));
		if (account == null || account.optBoolean("third")) {
			return Data.reply("ICS10101006");
		}
		account.put("password", request.getString("password"));
		return Data.reply("0");
	}

	public static JSONObject queryCommunity(JSONObject request) throws Exception {
		return Data.reply("0").put("circle_list", Data.list("start_circles"));
	}
}
