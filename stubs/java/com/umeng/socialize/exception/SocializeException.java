package com.umeng.socialize.exception;

/** Stand-in for the Umeng social sign-in SDK: a failed sign-in. */
public class SocializeException extends RuntimeException {
	public SocializeException(String message) {
		super(message);
	}
}
