package com.umeng.socialize.sso;

import android.app.Activity;

/** Stand-in for the Umeng social sign-in SDK: QQ's single sign-on (see UMSsoHandler). */
public class UMQQSsoHandler extends UMSsoHandler {
	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
	}
}
