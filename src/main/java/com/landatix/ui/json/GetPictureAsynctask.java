package com.landatix.ui.json;

import android.os.AsyncTask;

import com.landatix.listener.onInternetDataListener;

/**
 * Downloads one picture: execute(url, index). The listener gets the bytes (null when nothing came)
 * and the index on the main thread, whichever thread started the task.
 */
public class GetPictureAsynctask extends AsyncTask<String, Void, byte[]> {
	private onInternetDataListener listener;
	private int index;

	public GetPictureAsynctask(onInternetDataListener listener) {
		this.listener = listener;
	}

	@Override
	protected byte[] doInBackground(String... params) {
		index = Integer.parseInt(params[1]);
		byte[] data = HttpRequest.requestJson(params[0]);
		return data.length == 0 ? null : data;
	}

	@Override
	protected void onPostExecute(byte[] data) {
		listener.getDataListener(data, index);
	}
}
