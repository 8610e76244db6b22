/*
 * Stores string settings in one private SharedPreferences file, and every write commits
 * synchronously before returning, so a read straight after sees the new value.
 */
package com.landatix.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's settings, one preference file; an absent key reads as "". */
public class Preference {
	/**
	 * All three methods go through here, so they always share the same named file.
	 */
	private static SharedPreferences get(Context context) {
		return context.getSharedPreferences("ehomeland", Context.MODE_PRIVATE);
	}

	public static String GetPreference(Context context, String key) {
		return get(context).getString(key, "");
	}

	public static void SetPreference(Context context, String key, String value) {
		get(context).edit().putString(key, value).commit();
	}

	public static void RemovePreference(Context context, String key) {
		get(context).edit().remove(key).commit();
	}
}
