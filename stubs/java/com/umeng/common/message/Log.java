package com.umeng.common.message;

/** Stand-in for the Umeng push SDK's log: writes to Android's log. */
public class Log {
	public static void e(String tag, String message) {
		android.util.Log.e(tag, message);
	}
}
