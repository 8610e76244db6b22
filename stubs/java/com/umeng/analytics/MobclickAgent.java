package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/** Stand-in for the Umeng analytics SDK: it logs the events instead of sending them. */
public class MobclickAgent {
	public static void updateOnlineConfig(Context context) {
	}

	public static void onResume(Context context) {
		Log.i("MobclickAgent", "onResume " + context);
	}

	public static void onPause(Context context) {
		Log.i("MobclickAgent", "onPause " + context);
	}

	public static void onEvent(Context context, String event) {
		Log.i("MobclickAgent", "onEvent " + event);
	}
}
