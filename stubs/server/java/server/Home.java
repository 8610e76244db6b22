package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The replacement server's calls for the home and property tabs and the community (see
 * EHomeServer): banners, the parking status, posts with their likes, comments and pictures.
 */
public class Home {
	static final String PICTURE_PATH = "/xuni/ImagesUpload/upload/community/";

	/** Banners of the requested type. */
	public static JSONObject queryAdPic(JSONObject request) throws Exception {
		JSONArray list = new JSONArray();
		JSONArray all = Data.list("home_adpics");
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString("type").equals(request.optString("type"))) {
				list.put(all.getJSONObject(i));
			}
		}
		if (list.length() == 0) {
			return Data.reply("ICS10101006");
		}
		return Data.reply("0").put("adpicList", list);
	}

	/** The user's parking status: that of the application the property office keeps, 0 without one. */
	public static JSONObject queryIsvalidated(JSONObject request) throws Exception {
		JSONObject status = find(Data.list("propertyCarApplications"), "user_id", request.optString("user_id"));
		return Data.reply("0").put("isvalidated", status == null ? 0 : status.getInt("isvalidated"));
	}

	/** One page (current from 1, page rows) of a community's posts, newest first. */
	public static JSONObject queryCommunityInfo(JSONObject request) throws Exception {
		JSONArray all = Data.list("home_posts");
		JSONArray posts = new JSONArray();
		for (int i = all.length() - 1; i >= 0; i--) {
			if (all.getJSONObject(i).getString("community_id").equals(request.optString("community_id"))) {
				posts.put(all.getJSONObject(i));
			}
		}
		int page = Integer.parseInt(request.optString("page", "10"));
		int from = (Integer.parseInt(request.optString("current", "1")) - 1) * page;
		JSONArray list = new JSONArray();
		for (int i = Math.max(from, 0); i < posts.length() && i < from + page; i++) {
			list.put(post(posts.getJSONObject(i)));
		}
		return Data.reply("0").put("communityInfoList", list);
	}

	/** One post with its comments and their replies; each look counts as a browse. */
	public static JSONObject queryCommunityDetail(JSONObject request) throws Exception {
		JSONObject stored = find(Data.list("home_posts"), "communityinfo_id", request.optString("communityinfo_id"));
		if (stored == null) {
			return Data.reply("ICS10101006");
		}
		synchronized (Data.class) {
			stored.put("num", String.valueOf(Integer.parseInt(stored.getString("num")) + 1));
		}
		JSONObject post = post(stored);
		JSONArray comments = post.getJSONArray("reviewList");
		for (int i = 0; i < comments.length(); i++) {
			comments.getJSONObject(i).put("twoReviewList",
					reviews(post.getString("communityinfo_id"), comments.getJSONObject(i).getString("review_id")));
		}
		return Data.reply("0").put("communityInfoList", new JSONArray().put(post));
	}

	public static JSONObject addLike(JSONObject request) throws Exception {
		String id = request.optString("communityinfo_id");
		if (find(Data.list("home_posts"), "communityinfo_id", id) == null) {
			return Data.reply("ICS10101006");
		}
		synchronized (Data.class) {
			if (like(id, request.optString("user_id")) < 0) {
				Data.list("home_likes").put(new JSONObject().put("communityinfo_id", id)
						.put("user_id", request.optString("user_id")).put("like_person", request.optString("like_person")));
			}
		}
		return Data.reply("0");
	}

	public static JSONObject deleteLike(JSONObject request) throws Exception {
		synchronized (Data.class) {
			int at = like(request.optString("communityinfo_id"), request.optString("user_id"));
			if (at < 0) {
				return Data.reply("ICS10101006");
			}
			Data.list("home_likes").remove(at);
		}
		return Data.reply("0");
	}

	/** A comment, or (with parent_id) a reply to one. */
	public static JSONObject addReview(JSONObject request) throws Exception {
		String id = request.optString("communityinfo_id");
		String content = request.optString("review_content").trim();
		if (find(Data.list("home_posts"), "communityinfo_id", id) == null || content.length() == 0) {
			return Data.reply("ICS10101006");
		}
		JSONObject review = new JSONObject().put("review_id", Data.id()).put("communityinfo_id", id)
				.put("parent_id", request.optString("parent_id")).put("user_id", request.optString("user_id"))
				.put("review_person", request.optString("review_person")).put("review_content", content)
				.put("review_time", now()).put("head_portrait", "");
		synchronized (Data.class) {
			Data.list("home_reviews").put(review);
		}
		return Data.reply("0").put("review_id", review.getString("review_id"));
	}

	public static JSONObject addCommunityInfo(JSONObject request) throws Exception {
		String content = request.optString("content").trim();
		if (request.optString("user_id").length() == 0 || content.length() == 0) {
			return Data.reply("ICS10101006");
		}
		JSONObject post = new JSONObject().put("communityinfo_id", Data.id())
				.put("community_id", request.optString("community_id")).put("upload_person", request.getString("user_id"))
				.put("upload_name", request.optString("upload_name")).put("head_portrait", "").put("title", "")
				.put("content", content).put("create_date", now()).put("update_date", "").put("status", "1")
				.put("num", "0").put("is_recommend", 0)
				.put("pic_url", request.optJSONArray("pic_url") == null ? new JSONArray() : request.getJSONArray("pic_url"));
		synchronized (Data.class) {
			Data.list("home_posts").put(post);
		}
		return Data.reply("0").put("communityinfo_id", post.getString("communityinfo_id"));
	}

	/**
	 * The pictures of a post, as UploadUtil sends them (multipart); each is stored and served back.
	 * The reply lists their addresses, in ASCII as UploadUtil reads it.
	 */
	public static String communityUpload(String path, byte[] body) throws Exception {
		String text = new String(body, "ISO-8859-1");
		String boundary = text.substring(0, text.indexOf("\r\n"));
		JSONArray urls = new JSONArray();
		for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0 || !part.substring(0, head).contains("filename=")) {
				continue;
			}
			String name = part.substring(0, head).replaceAll("(?s).*filename=\"/?([^\"]*)\".*", "$1");
			String file = PICTURE_PATH + Data.id() + "_" + name.replaceAll("[^A-Za-z0-9._-]", "");
			EHomeServer.PICTURES.put(file, part.substring(head + 4, part.length() - 2).getBytes("ISO-8859-1"));
			urls.put("http://203.0.113.4:8880" + file);
		}
		return Data.reply("0").put("pic_url", urls).toString();
	}

	/** A post as the app reads it: the stored fields with its likes and comment count. */
	static JSONObject post(JSONObject stored) throws Exception {
		JSONObject post = new JSONObject(stored.toString());
		String id = post.getString("communityinfo_id");
		JSONArray likes = new JSONArray();
		JSONArray all = Data.list("home_likes");
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString("communityinfo_id").equals(id)) {
				likes.put(all.getJSONObject(i));
			}
		}
		JSONArray comments = reviews(id, "");
		return post.put("likeList", likes).put("reviewList", comments)
				.put("review_num", String.valueOf(comments.length()));
	}

	/** The comments of a post (parent "") or the replies to one comment, oldest first. */
	static JSONArray reviews(String communityinfo_id, String parent) throws Exception {
		JSONArray list = new JSONArray();
		JSONArray all = Data.list("home_reviews");
		for (int i = 0; i < all.length(); i++) {
			JSONObject review = all.getJSONObject(i);
			if (review.getString("communityinfo_id").equals(communityinfo_id)
					&& review.getString("parent_id").equals(parent)) {
				list.put(new JSONObject(review.toString()));
			}
		}
		return list;
	}

	static int like(String communityinfo_id, String user_id) throws Exception {
		JSONArray all = Data.list("home_likes");
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString("communityinfo_id").equals(communityinfo_id)
					&& all.getJSONObject(i).getString("user_id").equals(user_id)) {
				return i;
			}
		}
		return -1;
	}

	static JSONObject find(JSONArray list, String key, String value) throws Exception {
		for (int i = 0; i < list.length(); i++) {
			if (list.getJSONObject(i).optString(key).equals(value)) {
				return list.getJSONObject(i);
			}
		}
		return null;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
