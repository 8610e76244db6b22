package com.baidu.location;

/** Stand-in for the Baidu location SDK's options; the stand-in client reports the same fix whatever they say. */
public class LocationClientOption {
	public void setOpenGps(boolean open) {
	}

	public void setCoorType(String type) {
	}

	public void setScanSpan(int millis) {
	}

	public void setIsNeedAddress(boolean need) {
	}
}
