/*
 * A plain data holder with thirteen private fields, each with a getter and setter that store or
 * return the value unchanged. Every field but one is a String. twoReviewList keeps a JSONArray as
 * it is, so its nested entries stay unparsed until a caller reads them. Nothing is validated, and
 * each field is null until it is set.
 */
package entity;

import org.json.JSONArray;

public class CommunityDetailsMessage {
	private String review_person;
	private String communityinfo_id;
	/**
	 * Stored and returned by reference, so any change a caller makes to the array through the
	 * getter also shows in this object.
	 */
	private JSONArray twoReviewList;
	private String head_portrait;
	private String user_id;
	private String status;
	private String goods_id;
	private String order_id;
	private String review_id;
	private String review_content;
	private String review_time;
	private String information_id;
	private String review_type;
	
	/**
	 * user_id is declared among the other fields but its accessors come first; the accessor order
	 * does not follow the field order.
	 */
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getReview_person() {
		return review_person;
	}
	public void setReview_person(String review_person) {
		this.review_person = review_person;
	}
	public String getCommunityinfo_id() {
		return communityinfo_id;
	}
	public void setCommunityinfo_id(String communityinfo_id) {
		this.communityinfo_id = communityinfo_id;
	}
	public JSONArray getTwoReviewList() {
		return twoReviewList;
	}
	public void setTwoReviewList(JSONArray twoReviewList) {
		this.twoReviewList = twoReviewList;
	}
	public String getHead_portrait() {
		return head_portrait;
	}
	public void setHead_portrait(String head_portrait) {
		this.head_portrait = head_portrait;
	}
	public String getReview_id() {
		return review_id;
	}
	public void setReview_id(String review_id) {
		this.review_id = review_id;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getReview_content() {
		return review_content;
	}
	public void setReview_content(String review_content) {
		this.review_content = review_content;
	}
	public String getReview_type() {
		return review_type;
	}
	public void setReview_type(String review_type) {
		this.review_type = review_type;
	}
	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getReview_time() {
		return review_time;
	}
	public void setReview_time(String review_time) {
		this.review_time = review_time;
	}
	public String getInformation_id() {
		return information_id;
	}
	public void setInformation_id(String information_id) {
		this.information_id = information_id;
	}
	
}
