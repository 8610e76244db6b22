package com.landatix.ui.json;

import android.content.Context;

import entity.CommunityDetailsMessage;
import entity.CommunityMessage;
import entity.FlowPictureData;
import entity.LikeData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every call to the app's own server. Each method posts {"service": ..., ...} and returns the reply
 * text ("" when the server cannot be reached); the parse methods turn replies into entities.
 */
public class Community_Json {
	public static final String URL = "http://203.0.113.4:8880/interface/interfacecode.do?returntype=2";

	public Community_Json(Context context) {
	}

	/** Posts the service with its keys and values, given in pairs. */
	static String post(String service, Object... keysAndValues) {
		JSONObject json = new JSONObject();
		try {
			json.put("service", service);
			for (int i = 0; i < keysAndValues.length; i += 2) {
				json.put((String) keysAndValues[i], keysAndValues[i + 1]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return HttpRequest.JsonPost(URL, json);
	}

	// area 3: notices and property

	// area 4: renovation

	// area 5: convenience, POI, web, news, pictures

	// area 6: start, main screen, accounts

	// area 8: home and property tabs, life helper, community

	/** Banners of a type ("1" home and life helper, "0" shops). */
	public static String getHomeFlowData(String type) {
		return post("queryAdPic", "type", type);
	}

	/** The banners of a getHomeFlowData reply, or null when it holds none. */
	public static List<FlowPictureData> parseHomeFlowJson(String json) throws JSONException {
		JSONObject reply = new JSONObject(json);
		if (!"0".equals(reply.getString("result_code"))) {
			return null;
		}
		JSONArray array = reply.getJSONArray("adpicList");
		List<FlowPictureData> list = new ArrayList<FlowPictureData>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			FlowPictureData data = new FlowPictureData();
			data.setAdpic_id(item.getString("adpic_id"));
			data.setPic_url(item.getString("pic_url"));
			data.setAction(item.getString("action"));
			list.add(data);
		}
		return list;
	}

	/** The user's parking-space status: isvalidated 0 none, 1 in review, 2 approved, 3 not passed. */
	public static String getIsvalidatedJson(String user_id) {
		return post("queryIsvalidated", "user_id", user_id);
	}

	/** One page of a community's posts; "错误" when the server cannot be reached. */
	public static String getCommunityData(String community_id, String current, String page) {
		String reply = post("queryCommunityInfo", "community_id", community_id, "current", current, "page", page);
		return reply.equals("") ? "错误" : reply;
	}

	/** The posts of a getCommunityData or getCommunityDetail reply, or null. */
	public static List<CommunityMessage> parseCommunityData(String json) {
		try {
			JSONObject reply = new JSONObject(json);
			if (!"0".equals(reply.getString("result_code"))) {
				return null;
			}
			JSONArray array = reply.getJSONArray("communityInfoList");
			List<CommunityMessage> list = new ArrayList<CommunityMessage>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				CommunityMessage msg = new CommunityMessage();
				msg.setCommunityinfo_id(item.getString("communityinfo_id"));
				msg.setCommunity_id(item.getString("community_id"));
				msg.setUpload_person(item.getString("upload_person"));
				msg.setUpload_name(item.getString("upload_name"));
				msg.setHead_portrait(item.getString("head_portrait"));
				msg.setTitle(item.getString("title"));
				msg.setContent(item.getString("content"));
				msg.setCreate_date(item.getString("create_date"));
				msg.setUpdate_date(item.getString("update_date"));
				msg.setStatus(item.getString("status"));
				msg.setNum(item.getString("num"));
				msg.setReviweNum(item.getString("review_num"));
				msg.setIs_recommend(item.getInt("is_recommend"));
				msg.setPic_url(item.getJSONArray("pic_url"));
				msg.setReviweList(item.getJSONArray("reviewList"));
				JSONArray likes = item.getJSONArray("likeList");
				List<LikeData> likeList = new ArrayList<LikeData>();
				for (int j = 0; j < likes.length(); j++) {
					LikeData like = new LikeData();
					like.setUser_id(likes.getJSONObject(j).getString("user_id"));
					like.setLike_person(likes.getJSONObject(j).getString("like_person"));
					likeList.add(like);
				}
				msg.setLikeList(likeList);
				list.add(msg);
			}
			return list;
		} catch (JSONException e) {
			return null;
		}
	}

	public static String postZan(String communityinfo_id, String user_id, String like_person) {
		return post("addLike", "communityinfo_id", communityinfo_id, "user_id", user_id, "like_person", like_person);
	}

	public static String deleteZan(String communityinfo_id, String user_id) {
		return post("deleteLike", "communityinfo_id", communityinfo_id, "user_id", user_id);
	}

	/** True when the reply's result_code is "0". */
	public static boolean parseUpCommunityDataes(String json) {
		try {
			return "0".equals(new JSONObject(json).getString("result_code"));
		} catch (Exception e) {
			return false;
		}
	}

	/** Comments (or the replies of one comment), one entry per array element. */
	public static List<CommunityDetailsMessage> getScendData(JSONArray reviews) {
		List<CommunityDetailsMessage> list = new ArrayList<CommunityDetailsMessage>();
		for (int i = 0; i < reviews.length(); i++) {
			JSONObject item = reviews.optJSONObject(i);
			CommunityDetailsMessage msg = new CommunityDetailsMessage();
			msg.setReview_id(item.optString("review_id"));
			msg.setUser_id(item.optString("user_id"));
			msg.setReview_person(item.optString("review_person"));
			msg.setReview_content(item.optString("review_content"));
			msg.setReview_time(item.optString("review_time"));
			msg.setHead_portrait(item.optString("head_portrait"));
			JSONArray replies = item.optJSONArray("twoReviewList");
			msg.setTwoReviewList(replies != null ? replies : new JSONArray());
			list.add(msg);
		}
		return list;
	}

	/** One post with its comments, in the form of getCommunityData. */
	public static String getCommunityDetail(String communityinfo_id) {
		return post("queryCommunityDetail", "communityinfo_id", communityinfo_id);
	}

	/** A comment on a post, or with parent_id a reply to that comment. */
	public static String addReview(String communityinfo_id, String parent_id, String user_id, String review_person,
			String review_content) {
		return post("addReview", "communityinfo_id", communityinfo_id, "parent_id", parent_id, "user_id", user_id,
				"review_person", review_person, "review_content", review_content);
	}

	/** A new post; pic_url is the list of its uploaded pictures. */
	public static String addCommunityInfo(String community_id, String user_id, String upload_name, String content,
			JSONArray pic_url) {
		return post("addCommunityInfo", "community_id", community_id, "user_id", user_id, "upload_name", upload_name,
				"content", content, "pic_url", pic_url);
	}

	// area 9: shops, cart, orders
}
