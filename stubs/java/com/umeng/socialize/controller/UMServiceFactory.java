package com.umeng.socialize.controller;

/** Stand-in for the Umeng social sign-in SDK: hands out the sign-in service. */
public class UMServiceFactory {
	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService();
	}
}
