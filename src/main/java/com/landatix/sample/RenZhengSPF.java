package com.landatix.sample;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the custid of the verified room the user chose last (preference file "renzheng").
 */
public class RenZhengSPF {
	private static RenZhengSPF instance;
	private SharedPreferences preferences;

	private RenZhengSPF(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences("renzheng",
				Context.MODE_PRIVATE);
	}

	public static synchronized RenZhengSPF getIntence(Context context) {
		if (instance == null) {
			instance = new RenZhengSPF(context);
		}
		return instance;
	}

	public void setRenzhengid(String custid) {
		preferences.edit().putString("renzhengid", custid).commit();
	}
}
