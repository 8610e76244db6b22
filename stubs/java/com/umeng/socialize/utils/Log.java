package com.umeng.socialize.utils;

/** Stand-in for the Umeng social SDK's log: writes to Android's log. */
public class Log {
	public static void e(String tag, String message) {
		android.util.Log.e(tag, message);
	}

	public static void i(String tag, String message) {
		android.util.Log.i(tag, message);
	}
}
