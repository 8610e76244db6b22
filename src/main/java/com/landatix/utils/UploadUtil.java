/*
 * Posts one multipart/form-data request with a table name, a url field, an optional pkid and any
 * number of files, returning the response body as a string. Text parts are written first, with
 * pkid only when it is not null, then one part per file and the closing boundary. Only status 200
 * yields a body; any other status, a bad url or an I/O failure returns null.
 */
package com.landatix.utils;

import android.util.Log;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

public class UploadUtil {
	private static final String TAG = "uploadFile";
	private static final int TIME_OUT = 10 * 1000; // 超时时间
	private static final String CHARSET = "UTF-8"; // 设置编码

	/**
	 * android上传文件到服务器
	 * 
	 * @param mapFiles
	 *            文件名和文件位置的map
	 * @param RequestURL
	 *            请求路径
	 * @param parameters
	 *            url参数
	 * @param tableName
	 *            数据库表名
	 * @param pkid
	 *            pkid参数，为null时不发送
	 * @return 返回数据
	 */
	
	public static String uploadFile(Map<String, File> mapFiles, String RequestURL, String parameters,
			String tableName, String pkid) {
		String result = null;
		String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成
		try {
			String PREFIX = "--", LINE_END = "\r\n";
			String CONTENT_TYPE = "multipart/form-data"; // 内容类型

			// A malformed RequestURL throws here, before any connection opens, and the method
			// returns null.
			URL url = new URL(RequestURL);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(TIME_OUT);
			conn.setConnectTimeout(TIME_OUT);
			conn.setDoInput(true); // 允许输入流
			conn.setDoOutput(true); // 允许输出流
			conn.setUseCaches(false); // 不允许使用缓存
			conn.setRequestMethod("POST"); // 请求方式
			conn.setRequestProperty("Charset", CHARSET); // 设置编码
			conn.setRequestProperty("connection", "keep-alive");
			conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);
			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

			/**
			 * 发送表名
			 * 
			 */
			dos.writeBytes(PREFIX + BOUNDARY + LINE_END);
			dos.writeBytes("Content-Disposition: form-data; name=\"tablename\"" + LINE_END);
			dos.writeBytes(LINE_END);
			// writeBytes keeps only the low eight bits of each char, unlike the getBytes() writes
			// used for the other text fields.
			dos.writeBytes(tableName);
			dos.writeBytes(LINE_END);

			dos.writeBytes(PREFIX + BOUNDARY + LINE_END);
			dos.writeBytes("Content-Disposition: form-data; name=\"url\"" + LINE_END);
			dos.writeBytes(LINE_END);
			// The parameters string goes out as the url field, encoded with the platform default
			// charset.
			dos.write(parameters.getBytes());
			dos.writeBytes(LINE_END);
			Log.i("data", parameters.getBytes().toString());

			// When pkid is null, the pkid part is left out completely.
			if (pkid != null) {
				dos.writeBytes(PREFIX + BOUNDARY + LINE_END);
				dos.writeBytes("Content-Disposition: form-data; name=\"pkid\"" + LINE_END);
				dos.writeBytes(LINE_END);
				dos.write(pkid.getBytes());
				dos.writeBytes(LINE_END);
			}

			if (mapFiles != null) {
				// Files must sit under the keys file0 to file(n-1) for a map of size n; any other
				// key makes get return null and throws NullPointerException, which the catches
				// below do not cover.
				for (int i = 0; i < mapFiles.size(); i++) {
					StringBuffer sb = new StringBuffer();
					sb.append(PREFIX);
					sb.append(BOUNDARY);
					sb.append(LINE_END);

					// 截取用作存放图片的名字

					String picname = mapFiles.get("file" + i).getAbsolutePath();
					Log.i("map", picname);

					// The substring starts at the last slash and keeps it, so /data/pic/a.jpg
					// becomes /a.jpg.
					String name = picname.substring(mapFiles.get("file" + i).getAbsolutePath().lastIndexOf("/"),
							picname.length());
					Log.i("map", "name:" + name);

					sb.append("Content-Disposition: form-data; name=\"pic" + (i) + "\"; filename=\"" + name + "\""
							+ LINE_END);

					sb.append("Content-Type: application/octet-stream" + LINE_END);
					sb.append(LINE_END);
					sb.toString().getBytes("UTF-8");
					dos.write(sb.toString().getBytes("UTF-8"));
					// Each file streams in 1024-byte chunks; finally closes the input even when a
					// write throws.
					InputStream is = new FileInputStream(mapFiles.get("file" + i).getAbsoluteFile());
					byte[] bytes = new byte[1024];
					int len = 0;
					try {
						while ((len = is.read(bytes)) != -1) {
							dos.write(bytes, 0, len);
						}
					} finally {
						is.close();
					}
					dos.write(LINE_END.getBytes("UTF-8"));
				}
				// Clears the caller's map after the last file part.
				mapFiles.clear();
			}
			// 请求结束标志
			byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes("UTF-8");
			dos.write(end_data);
			dos.flush();
			/**
			 * 获取响应码 200=成功 当响应成功，获取响应的流
			 */
			int res = conn.getResponseCode();
			Log.e(TAG, "response code:" + res);
			// Any status but 200 is only logged, leaving result null.
			if (res == 200) {
				Log.e(TAG, "request success");
				InputStreamReader input = new InputStreamReader(conn.getInputStream(), CHARSET);
				StringBuffer sb1 = new StringBuffer();
				int ss;
				while ((ss = input.read()) != -1) {
					sb1.append((char) ss);
				}
				result = sb1.toString();
				Log.e(TAG, "result : " + result);
			} else {
				Log.e(TAG, "request error");
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
}
