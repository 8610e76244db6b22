package com.umeng.message;

import android.content.Context;
import android.util.Log;

/** Stand-in for the Umeng push SDK: no push service here, it only logs what the app asks of it. */
public class PushAgent {
	private static final PushAgent INSTANCE = new PushAgent();

	public static PushAgent getInstance(Context context) {
		return INSTANCE;
	}

	public void onAppStart() {
		Log.i("PushAgent", "onAppStart");
	}

	public void enable() {
		Log.i("PushAgent", "enable");
	}
}
