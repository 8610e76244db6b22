/*
 * A plain data holder with seventeen private fields, each with a matching getter and setter that
 * store or return the value unchanged. Thirteen fields are strings, is_recommend is an int,
 * reviweList and pic_url hold raw JSONArrays, and likeList holds a List of LikeData. No field is
 * validated or derived from another.
 */
package entity;

import java.util.List;

import org.json.JSONArray;

public class CommunityMessage {
	private String community;
	private String community_id;
	private String upload_person;
	private String update_date;
	private String status;
	private String create_date;
	private String upload_name;
	private String content;
	private String title;
	/**
	 * A count kept as text and set separately; nothing here keeps it equal to the length of
	 * reviweList.
	 */
	private String reviweNum;
	private String num;
	private String head_portrait;
	private String communityinfo_id;
	/**
	 * An int that starts at 0 until it is set, unlike the String fields, which start null.
	 */
	private int is_recommend;
	/**
	 * Held by reference and left unparsed, as is pic_url below.
	 */
	private JSONArray reviweList;
	private JSONArray pic_url;
	/**
	 * The list is stored as given, so later changes made through any other reference to it show
	 * here.
	 */
	private List<LikeData> likeList;

	public List<LikeData> getLikeList() {
		return likeList;
	}

	public void setLikeList(List<LikeData> likeList) {
		this.likeList = likeList;
	}

	public int getIs_recommend() {
		return is_recommend;
	}

	public void setIs_recommend(int is_recommend) {
		this.is_recommend = is_recommend;
	}

	public JSONArray getReviweList() {
		return reviweList;
	}

	public void setReviweList(JSONArray reviweList) {
		this.reviweList = reviweList;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getReviweNum() {
		return reviweNum;
	}

	public void setReviweNum(String reviweNum) {
		this.reviweNum = reviweNum;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCommunityinfo_id() {
		return communityinfo_id;
	}

	public void setCommunityinfo_id(String communityinfo_id) {
		this.communityinfo_id = communityinfo_id;
	}

	public String getHead_portrait() {
		return head_portrait;
	}

	public void setHead_portrait(String head_portrait) {
		this.head_portrait = head_portrait;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUpload_name() {
		return upload_name;
	}

	public void setUpload_name(String upload_name) {
		this.upload_name = upload_name;
	}

	public String getCommunity() {
		return community;
	}

	public void setCommunity(String community) {
		this.community = community;
	}

	public String getUpdate_date() {
		return update_date;
	}

	public void setUpdate_date(String update_date) {
		this.update_date = update_date;
	}

	public String getUpload_person() {
		return upload_person;
	}

	public void setUpload_person(String upload_person) {
		this.upload_person = upload_person;
	}

	public String getCommunity_id() {
		return community_id;
	}

	public void setCommunity_id(String community_id) {
		this.community_id = community_id;
	}

	public JSONArray getPic_url() {
		return pic_url;
	}

	public void setPic_url(JSONArray pic_url) {
		this.pic_url = pic_url;
	}

}
