/*
 * Stores user profile and session data in SharedPreferences files. "bill" holds profile fields,
 * "loginstate" holds the login flag, and "user", "CID", "userName" and "Login_Path" each hold one
 * string. setSharedPreferences writes the profile only while the login flag is true and otherwise
 * wipes "bill", so setLoginState(context, true) has to run before a profile is saved.
 * getSharedPreferences rebuilds a User from the same keys and returns empty strings for keys never
 * written.
 */
package com.landatix.sample;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import entity.User;

public class SPFUtil {

	@SuppressLint("NewApi")
	public static void setSharedPreferences(Context context, User user) {
		// The "bill" file is shared with saveStatus and getStatus, so their values and this
		// profile overwrite one another under the same keys.
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"bill", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// The login flag decides between writing and wiping: a logged-out caller erases the stored
		// profile instead of saving the given user.
		if (getLoginState(context)) {
			// Null or empty fields are skipped rather than stored. A user whose sex is "" leaves
			// any earlier "sex" entry in place, so a partial User only updates the fields it
			// carries.
			if (!TextUtils.isEmpty(user.getSex())) {
				editor.putString("sex", user.getSex());
			}
			if (!TextUtils.isEmpty(user.getOrder_id())) {
				// The key is "getOrder_id", not "order_id"; getSharedPreferences reads the same
				// key back, so both must change together.
				editor.putString("getOrder_id", user.getOrder_id());
			}
			if (!TextUtils.isEmpty(user.getNuit_unm())) {
				// The value from getNuit_unm is stored as "unit_num", the same key saveStatus
				// writes.
				editor.putString("unit_num", user.getNuit_unm());
			}
			if (!TextUtils.isEmpty(user.getStreet())) {
				editor.putString("street", user.getStreet());
			}
			if (!TextUtils.isEmpty(user.getCommunity())) {
				editor.putString("community", user.getCommunity());
			}
			if (!TextUtils.isEmpty(user.getCity())) {
				editor.putString("city", user.getCity());
			}
			if (!TextUtils.isEmpty(user.getNick_name())) {
				editor.putString("nick_name", user.getNick_name());
			}
			if (!TextUtils.isEmpty(user.getUser_name())) {
				editor.putString("user_name", user.getUser_name());
			}
			if (!TextUtils.isEmpty(user.getHead_portrait())) {
				editor.putString("head_portrait", user.getHead_portrait());
			}
			if (!TextUtils.isEmpty(user.getCert_code())) {
				editor.putString("cert_code", user.getCert_code());
			}
			if (!TextUtils.isEmpty(user.getTerminal())) {
				editor.putString("terminal", user.getTerminal());
			}

			if (!TextUtils.isEmpty(user.getEmail())) {
				editor.putString("email", user.getEmail());
			}
			if (!TextUtils.isEmpty(user.getLogin_name())) {
				editor.putString("login_name", user.getLogin_name());
			}
			if (!TextUtils.isEmpty(user.getProvince())) {
				editor.putString("province", user.getProvince());
			}
			if (!TextUtils.isEmpty(user.getUser_id())) {
				editor.putString("user_id", user.getUser_id());
			}
			if (!TextUtils.isEmpty(user.getDistirct())) {
				editor.putString("district", user.getDistirct());
			}
			if (!TextUtils.isEmpty(user.getRoom_num())) {
				editor.putString("room_num", user.getRoom_num());
			}
			if (!TextUtils.isEmpty(user.getBuilding_num())) {
				editor.putString("building_num", user.getBuilding_num());
			}

			if (!TextUtils.isEmpty(user.getYard_num())) {
				editor.putString("yard_num", user.getYard_num());
			}
			if (!TextUtils.isEmpty(user.getStatus())) {
				editor.putString("status", user.getStatus());
			}

			// commit writes synchronously on the calling thread; its boolean result is not
			// checked.
			editor.commit();
		} else {
			// clear removes every key in "bill", including the fields written by saveStatus.
			editor.clear();
			editor.commit();
		}
	}

	/**
	 * Reads each field with "" as default, so on a fresh install the result is a User whose fields
	 * are all empty strings rather than null.
	 */
	public static User getSharedPreferences(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"bill", Context.MODE_PRIVATE);
		User user = new User();
		user.setSex(sharedPreferences.getString("sex", ""));
		user.setNuit_unm(sharedPreferences.getString("unit_num", ""));
		user.setStreet(sharedPreferences.getString("street", ""));
		user.setCommunity(sharedPreferences.getString("community", ""));
		user.setCity(sharedPreferences.getString("city", ""));
		user.setNick_name(sharedPreferences.getString("nick_name", ""));
		user.setUser_name(sharedPreferences.getString("user_name", ""));
		user.setHead_portrait(sharedPreferences.getString("head_portrait", ""));
		user.setCert_code(sharedPreferences.getString("cert_code", ""));
		user.setTerminal(sharedPreferences.getString("terminal", ""));
		user.setEmail(sharedPreferences.getString("email", ""));
		user.setLogin_name(sharedPreferences.getString("login_name", ""));
		user.setProvince(sharedPreferences.getString("province", ""));
		user.setUser_id(sharedPreferences.getString("user_id", ""));
		user.setDistirct(sharedPreferences.getString("district", ""));
		user.setRoom_num(sharedPreferences.getString("room_num", ""));
		user.setBuilding_num(sharedPreferences.getString("building_num", ""));
		user.setStatus(sharedPreferences.getString("status", ""));
		// Order id comes from the "getOrder_id" key written in setSharedPreferences.
		user.setOrder_id(sharedPreferences.getString("getOrder_id", ""));
		return user;

	}

	/**
	 * 获得登录状态 true表示登录成功 默认为false
	 */
	public static boolean getLoginState(Context context) {
		SharedPreferences loginstate = context.getSharedPreferences(
				"loginstate", Context.MODE_PRIVATE);
		// Returns false when the flag was never saved or after clearData removed it.
		return loginstate.getBoolean("isLogined", false);
	}

	/**
	 * 保存登录状态
	 */
	public static void setLoginState(Context context, boolean isLogin) {
		SharedPreferences loginstate = context.getSharedPreferences(
				"loginstate", Context.MODE_PRIVATE);
		loginstate.edit().putBoolean("isLogined", isLogin).commit();
	}

	/**
	 * 用SharedPreferences来存储用户资料状态
	 */
	@SuppressLint("NewApi")
	public static void saveStatus(Context context, String status,
			String buildingnum, String unitnum, String doornum, String address) {
		SharedPreferences spStatus = context.getSharedPreferences("bill",
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = spStatus.edit();
		// Each put is committed on its own, so the file is written once per field; status is saved
		// before the address fields.
		editor.putString("status", status).commit();
		editor.putString("building_num", buildingnum).commit();
		editor.putString("room_num", doornum).commit();
		editor.putString("unit_num", unitnum).commit();
		// The address parameter goes under "community", which getSharedPreferences reads into
		// setCommunity.
		editor.putString("community", address).commit();
	}

	/**
	 * 获取用户资料状态
	 */
	public static String getStatus(Context context, String key) {
		String result = "";
		SharedPreferences sp = context.getSharedPreferences("bill",
				Context.MODE_APPEND);
		// Any "bill" key can be read, for example "status" or "room_num"; a missing key gives "".
		result = sp.getString(key, "");
		return result;
	}

	/**
	 * 用sharepreferences来存储用户id
	 */
	public static void saveUserId(Context context, String userId) {
		SharedPreferences spuserId = context.getSharedPreferences("user",
				Context.MODE_APPEND);
		spuserId.edit().putString("userId", userId).commit();
	}

	/**
	 * 获取用户id
	 */
	public static String getUserId(Context context) {
		SharedPreferences spuserId = context.getSharedPreferences("user",
				Context.MODE_APPEND);
		String userId = spuserId.getString("userId", "");
		return userId;
	}

	/**
	 * 用sharepreferences来存储cid
	 */
	public static void saveCId(Context context, String userId) {
		SharedPreferences spuserId = context.getSharedPreferences("CID",
				Context.MODE_APPEND);
		// The value passed as userId is stored under "cid" in the "CID" file, separate from
		// saveUserId's "user" file.
		spuserId.edit().putString("cid", userId).commit();
	}

	/**
	 * 获取cid
	 */
	public static String getCId(Context context) {
		SharedPreferences spuserId = context.getSharedPreferences("CID",
				Context.MODE_APPEND);
		String userId = spuserId.getString("cid", "");
		return userId;
	}

	/**
	 * 用SharedPreference 来存储用户姓名
	 */
	public static void saveUserName(Context context, String name) {
		SharedPreferences sp = context.getSharedPreferences("userName",
				Context.MODE_APPEND);
		sp.edit().putString("userName", name).commit();
	}

	/**
	 * 获取用户姓名，未保存时为null
	 */
	public static String getUserName(Context context) {
		SharedPreferences sp = context.getSharedPreferences("userName",
				Context.MODE_APPEND);
		// Unlike the other getters, the default is null, so callers must check for null.
		String name = sp.getString("userName", null);
		return name;
	}

	/**
	 * 存储路径
	 */
	public static void savePath(Context context, String value) {
		SharedPreferences sp = context.getSharedPreferences("Login_Path",
				Context.MODE_APPEND);
		sp.edit().putString("Login_Path", value).commit();
	}

	/**
	 * 获取路径，默认为Login_imge
	 */
	public static String getPath(Context context) {
		SharedPreferences sp = context.getSharedPreferences("Login_Path",
				Context.MODE_APPEND);
		// When no path was saved, the literal "Login_imge" is returned.
		String path = sp.getString("Login_Path", "Login_imge");
		return path;
	}
	
	/**
	 * Removes only "isLogined", so getLoginState then returns false; the profile in "bill" stays
	 * until setSharedPreferences runs while logged out.
	 */
	public static void clearData(Context context) {
		SharedPreferences settings = context.getSharedPreferences("loginstate",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.remove("isLogined");
		editor.commit();
	}
}
