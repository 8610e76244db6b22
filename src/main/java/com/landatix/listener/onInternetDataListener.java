package com.landatix.listener;

/**
 * Receives the bytes of one downloaded picture (null when the download failed) and the position
 * it was requested for.
 */
public interface onInternetDataListener {
	void getDataListener(byte[] data, int index);
}
