package com.umeng.socialize.sso;

import android.content.Intent;

/** Stand-in for the Umeng social sign-in SDK: a platform's single sign-on; here it only logs. */
public class UMSsoHandler {
	public void addToSocialSDK() {
		android.util.Log.i("UMSsoHandler", getClass().getSimpleName() + " added");
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
