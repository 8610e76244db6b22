package server;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The replacement server's calls for one area of the app (see EHomeServer): the news (cv_news, each
 * with its comments) and the air-quality page's figures by city (cv_air).
 */
public class Convenience {

	/** One page of news, newest first as stored; "current" counts pages from 1, "page" is their size. */
	public static JSONObject queryInformationList(JSONObject request) throws Exception {
		JSONArray news = Data.list("cv_news");
		int size = Integer.parseInt(request.optString("page", "10"));
		int from = (Integer.parseInt(request.optString("current", "1")) - 1) * size;
		JSONArray page = new JSONArray();
		for (int i = Math.max(from, 0); i < news.length() && i < from + size; i++) {
			JSONObject item = new JSONObject(news.getJSONObject(i).toString());
			item.remove("reviewList");
			page.put(item);
		}
		if (page.length() == 0) {
			return Data.reply("ICS10101006");
		}
		return Data.reply("0").put("informationList", page);
	}

	/** One news item with its comments and their count. */
	public static JSONObject queryInformationDetail(JSONObject request) throws Exception {
		JSONArray news = Data.list("cv_news");
		for (int i = 0; i < news.length(); i++) {
			JSONObject item = news.getJSONObject(i);
			if (item.getString("information_id").equals(request.optString("information_id"))) {
				JSONObject information = new JSONObject(item.toString());
				information.put("review_num", String.valueOf(item.getJSONArray("reviewList").length()));
				return Data.reply("0").put("information", information);
			}
		}
		return Data.reply("ICS10101006");
	}

	/**
	 * The air-quality page, its name ending with the city ("/air-60205.htm" + city): the city's stored
	 * figures, the quality band of its AQI and its rank among the stored cities (1 = cleanest);
	 * error_code "1" for a city with no figures.
	 */
	public static JSONObject airPage(String path) throws Exception {
		String city = path.substring(path.indexOf(".htm") + 4);
		JSONArray cities = Data.list("cv_air");
		JSONObject found = null;
		for (int i = 0; i < cities.length(); i++) {
			if (cities.getJSONObject(i).getString("CityName").equals(city)) {
				found = cities.getJSONObject(i);
			}
		}
		JSONObject reply = new JSONObject();
		if (found == null) {
			return reply.put("error_code", "1").put("reason", "no figures for " + city);
		}
		int aqi = found.getInt("AQI");
		int rank = 1;
		for (int i = 0; i < cities.length(); i++) {
			if (cities.getJSONObject(i).getInt("AQI") < aqi) {
				rank++;
			}
		}
		String[] bands = { "优", "良", "轻度污染", "中度污染", "重度污染" };
		int[] limits = { 50, 100, 150, 200, 300 };
		String quality = "严重污染";
		for (int i = bands.length - 1; i >= 0; i--) {
			if (aqi <= limits[i]) {
				quality = bands[i];
			}
		}
		JSONObject result = new JSONObject(found.toString());
		result.put("Quality", quality).put("Ranking", rank + "/" + cities.length());
		return reply.put("error_code", "0").put("result", result);
	}
}
