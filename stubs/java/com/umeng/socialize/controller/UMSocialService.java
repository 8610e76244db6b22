package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMDataListener;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the Umeng social sign-in SDK (QQ, WeChat, Sina). No platform is asked: authorising
 * completes at once with a stable uid for the platform, and the profile gives that uid with a
 * nickname under the keys each platform uses, so the app's own server log-in runs.
 */
public class UMSocialService {
	static String uid(SHARE_MEDIA platform) {
		return platform.name().toLowerCase(Locale.US) + "-user-1";
	}

	public void doOauthVerify(Context context, SHARE_MEDIA platform, UMAuthListener listener) {
		listener.onStart(platform);
		Bundle value = new Bundle();
		value.putString("uid", uid(platform));
		listener.onComplete(value, platform);
	}

	public void getPlatformInfo(Context context, SHARE_MEDIA platform, UMDataListener listener) {
		listener.onStart();
		Map<String, Object> info = new HashMap<String, Object>();
		info.put("uid", uid(platform));
		info.put("openid", uid(platform));
		info.put("screen_name", platform.name() + " user");
		info.put("nickname", platform.name() + " user");
		listener.onComplete(0, info);
	}

	public SocializeConfig getConfig() {
		return new SocializeConfig();
	}
}
