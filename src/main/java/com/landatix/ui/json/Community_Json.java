package com.landatix.ui.json;

import android.content.Context;

import entity.BaoXiuType;
import entity.CommunityDetailsMessage;
import entity.CommunityMessage;
import entity.FlowPictureData;
import entity.HomeMessage;
import entity.LikeData;
import entity.ProductData;
import entity.RoomNumberData;
import entity.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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

	/** The rooms the user has verified: rmidList of user_name, rmid, rmnum, custid, estateid. */
	public static String getyanzheng(String userid) {
		return post("getyanzheng", "user_id", userid);
	}

	/** Binds a verified room to the user. */
	public static String insertyanzheng(String userid, String rmid, String custid, String user_name,
			String rmnum, String estateid) {
		return post("insertyanzheng", "user_id", userid, "rmid", rmid, "custid", custid, "user_name", user_name,
				"rmnum", rmnum, "estateid", estateid);
	}

	/** The user's parking-space orders: carSpacesOrderList, or result_code ICS10101006 for none. */
	public static String getwuyeorder(String userid) {
		return post("getwuyeorder", "user_id", userid);
	}

	/** Books the approved parking space for a plate and a number of months. */
	public static String insertwuyeorder(String userid, String plate, String months) {
		return post("insertwuyeorder", "user_id", userid, "orser_desc", plate, "months", months);
	}

	/** Applies for a parking space; the application waits for review. */
	public static String insertTingChe(String userid, String name, String phone, String plate) {
		return post("insertTingChe", "user_id", userid, "name", name, "phone", phone, "plate", plate);
	}

	/** The repair types of a GetType reply; empty when there are none or the reply is bad. */
	public static List<BaoXiuType> parseBaoXiuTypeJson(String json) {
		List<BaoXiuType> list = new ArrayList<BaoXiuType>();
		try {
			JSONArray array = new JSONObject(json).getJSONArray("Type");
			for (int i = 0; i < array.length(); i++) {
				BaoXiuType type = new BaoXiuType();
				type.setEstateID(array.getJSONObject(i).getString("EstateID"));
				type.setCategoryName(array.getJSONObject(i).getString("CategoryName"));
				list.add(type);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/** The rooms of a GetRoomSelect reply, or null when the reply is bad. */
	public static List<RoomNumberData> parseRoomNumberJson(String json) {
		try {
			JSONArray array = new JSONObject(json).getJSONArray("RoomSelect");
			List<RoomNumberData> list = new ArrayList<RoomNumberData>();
			for (int i = 0; i < array.length(); i++) {
				RoomNumberData room = new RoomNumberData();
				room.setRmID(array.getJSONObject(i).getString("RmID"));
				room.setRmNo(array.getJSONObject(i).getString("RmNo"));
				list.add(room);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String getgongzhanglist() {
		return post("getgongzhanglist");
	}

	public static String getgongzhangdetail(String company_id) {
		return post("getgongzhangdetail", "company_id", company_id);
	}

	public static String creatzhuangxiuorder(String user_id, String user_name, String goods_id, String goods_name,
			String company_id, String company_name, String contact_phone, String appointment_time, String good_price) {
		return post("creatzhuangxiuorder", "user_id", user_id, "user_name", user_name, "goods_id", goods_id,
				"goods_name", goods_name, "company_id", company_id, "company_name", company_name, "contact_phone",
				contact_phone, "appointment_time", appointment_time, "good_price", good_price);
	}

	public static String getzhuangxiulist(String user_id) {
		return post("getzhuangxiulist", "user_id", user_id);
	}

	/** One page (counted from 1) of news, page items to a page. */
	public static String getHomeMsgData(String current, String page) {
		return post("queryInformationList", "current", current, "page", page);
	}

	/** The news items of a getHomeMsgData reply, pic_url as JSON array text; null when it holds none. */
	public static List<HomeMessage> parseHomeMessageJson(String json) {
		try {
			JSONObject object = new JSONObject(json);
			if (!"0".equals(object.getString("result_code"))) {
				return null;
			}
			JSONArray array = object.getJSONArray("informationList");
			List<HomeMessage> list = new ArrayList<HomeMessage>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				HomeMessage message = new HomeMessage();
				message.setInformation_id(item.getString("information_id"));
				message.setTitle(item.getString("title"));
				message.setContent(item.getString("content"));
				message.setPic_url(item.getString("pic_url"));
				message.setCreate_date(item.getString("create_date"));
				message.setUpdate_date(item.getString("update_date"));
				list.add(message);
			}
			return list;
		} catch (JSONException e) {
			return null;
		}
	}

	/** One news item with its comments. */
	public static String getHomeMsgDetails(String information_id) {
		return post("queryInformationDetail", "information_id", information_id);
	}

	/** The body of a GET of url; no bytes when it fails. */
	public static byte[] getInternet(String url) {
		return HttpRequest.requestJson(url);
	}

	/** is_third "yes" makes the third-party account on its first log-in; cid is the push client id. */
	public static String Login(String login_name, String password, String cid, String is_third,
			String nick_name) {
		return post("login", "login_name", login_name, "password", password, "cid", cid,
				"is_third", is_third, "nick_name", nick_name);
	}

	public static String Register(String login_name, String password) {
		return post("register", "login_name", login_name, "password", password);
	}

	public static String resetpassword(String login_name, String password) {
		return post("resetPassword", "login_name", login_name, "password", password);
	}

	/** The circles, each with its communities. */
	public static String getcommunity() {
		return post("queryCommunity");
	}

	/** The log-in reply as a User: result_code "-1" if it does not parse, head_portrait never null. */
	public static User GetListUser(String json) {
		User user = new User();
		user.setResult_code("-1");
		user.setHead_portrait("");
		try {
			JSONObject o = new JSONObject(json);
			user.setResult_code(o.getString("result_code"));
			user.setUser_id(o.optString("user_id", null));
			user.setNick_name(o.optString("nick_name", null));
			user.setUser_name(o.optString("user_name", null));
			user.setHead_portrait(o.optString("head_portrait", ""));
			user.setBuilding_num(o.optString("building_num", null));
			user.setNuit_unm(o.optString("unit_num", null));
			user.setRoom_num(o.optString("room_num", null));
			user.setSex(o.optString("sex", null));
			user.setOrder_id(o.optString("order_id", null));
			user.setStreet(o.optString("street", null));
			user.setCommunity(o.optString("community", null));
			user.setCity(o.optString("city", null));
			user.setCert_code(o.optString("cert_code", null));
			user.setTerminal(o.optString("terminal", null));
			user.setEmail(o.optString("email", null));
			user.setLogin_name(o.optString("login_name", null));
			user.setProvince(o.optString("province", null));
			user.setDistirct(o.optString("district", null));
			user.setYard_num(o.optString("yard_num", null));
			user.setStatus(o.optString("status", null));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return user;
	}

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

	public static String getshopdata(String page, int classid, String userid, String lng, String lat,
			String distance) {
		return post("queryCompanyList", "page", page, "classid", classid, "user_id", userid, "lng", lng, "lat",
				lat, "distance", distance);
	}

	public static String getclasslist() {
		return post("queryCompanyType");
	}

	public static String collectshop(String userid) {
		return post("queryCollectCompany", "user_id", userid);
	}

	public static String addpreshop(String userid, String company_name, String company_id) {
		return post("addCollectCompany", "user_id", userid, "company_name", company_name, "company_id",
				company_id);
	}

	public static String canclepreshop(String userid, String company_name, String company_id) {
		return post("delCollectCompany", "user_id", userid, "company_name", company_name, "company_id",
				company_id);
	}

	public static String searchonlineshopclass() {
		return post("queryGoodsType");
	}

	/** classindex "" or "33" asks for all the shop's goods, another value for that goods class. */
	public static String searchonlineshopproduct(String company_id, String classindex) {
		return post("queryGoodsList", "company_id", company_id, "goods_type", classindex);
	}

	public static String searchcuxiaostate(String userid, String goods_id) {
		return post("querySpecialState", "user_id", userid, "goods_id", goods_id);
	}

	public static String getproductdata(int page, String company_id) {
		return post("queryCompanyGoods", "page", page, "company_id", company_id);
	}

	/** The goods of a getproductdata reply, or null when it holds none. */
	public static List<ProductData> parseProductDataJson(String json) {
		try {
			JSONArray array = new JSONObject(json).getJSONArray("goods_list");
			List<ProductData> list = new ArrayList<ProductData>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				ProductData data = new ProductData();
				data.setcompany_name(item.optString("company_name"));
				data.setcompany_id(item.optString("company_id"));
				data.setgoods_id(item.optString("goods_id"));
				data.setgoods_name(item.optString("goods_name"));
				data.setgoods_price(item.optString("goods_price"));
				data.setclick_count(item.optString("click_count"));
				data.setkeywords(item.optString("keywords"));
				data.setgoods_number(item.optString("goods_number"));
				data.setgoods_brief(item.optString("goods_brief"));
				data.setgoods_desc(item.optString("goods_desc"));
				data.setpic_list(item.getJSONArray("pic_list"));
				list.add(data);
			}
			return list;
		} catch (JSONException e) {
			return null;
		}
	}

	public static String searchscore(String userid) {
		return post("queryJiFen", "user_id", userid);
	}

	/** Adds score (negative for a spend) to the user's points. */
	public static String insertscore(String userid, int score) {
		return post("insertJiFen", "user_id", userid, "score", score);
	}

	/** status: 1003 all, 1002 awaiting payment, 1001 awaiting receipt. */
	public static String getorderdata(int status, String userid) {
		return post("queryShopOrderList", "status", status, "user_id", userid);
	}

	public static String getorderdetail(String order_id) {
		return post("queryShopOrderDetail", "order_id", order_id);
	}

	public static String deletegoods(String order_id, int type) {
		return post("deleteShopOrder", "order_id", order_id, "type", type);
	}

	/** Sets the order's pay type and status; a non-empty trade_no or address_id is stored too. */
	public static String updatepayorder(String order_id, String trade_no, int pay_type, int order_status,
			String address_id) {
		return post("updateShopOrder", "order_id", order_id, "trade_no", trade_no, "pay_type", pay_type,
				"order_status", order_status, "address_id", address_id);
	}

	public static String payorder(String order_num, String subject, String user_id, String user_name,
			String remark, double order_money, String address_id, int pay_type, int order_status,
			List<Map> goodsList) {
		return post("submitShopOrder", "order_num", order_num, "subject", subject, "user_id", user_id,
				"user_name", user_name, "remark", remark, "order_money", order_money, "address_id", address_id,
				"pay_type", pay_type, "order_status", order_status, "goodsList", new JSONArray(goodsList));
	}

	public static String searchreceineinfo(String userid) {
		return post("queryReceiveAddress", "user_id", userid);
	}

	public static String addreceineinfo(String userid, String name, String phone, String address) {
		return post("addReceiveAddress", "user_id", userid, "Receiving_name", name, "Receiving_phone", phone,
				"Receiving_address", address);
	}

	public static String updateaddress(List<Map> addresslist) {
		return post("updateReceiveAddress", "addresslist", new JSONArray(addresslist));
	}

	public static String deleteaddress(String address_id) {
		return post("deleteReceiveAddress", "address_id", address_id);
	}
}
