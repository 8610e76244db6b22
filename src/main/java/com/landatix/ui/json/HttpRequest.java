package com.landatix.ui.json;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * The two ways the app talks to its servers: a JSON POST to the app's own server, and a GET of the
 * property-management system's JSON. Neither returns null: a failed request gives "" (or no bytes).
 */
public class HttpRequest {

	public static String JsonPost(String url, JSONObject json) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url.trim()).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(json.toString().getBytes("UTF-8"));
			out.close();
			return new String(read(conn), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static byte[] requestJson(String url) {
		try {
			return read((HttpURLConnection) new URL(url.trim()).openConnection());
		} catch (Exception e) {
			e.printStackTrace();
			return new byte[0];
		}
	}

	private static byte[] read(HttpURLConnection conn) throws Exception {
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toByteArray();
	}
}
