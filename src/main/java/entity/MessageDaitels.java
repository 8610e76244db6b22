/*
 * A plain data holder with thirteen string fields and a list of CommunityDetailsMessage objects,
 * each with a getter and setter that store or return the value unchanged. It mirrors many of
 * CommunityMessage's fields, though its types differ in places.
 */
package entity;

import java.util.List;

public class MessageDaitels {
	private String upload_person;
	private String upload_name;
	private String update_date;
	private String create_date;
	private String community;
	private String community_id;
	private String content;
	private String title;
	/**
	 * Counts stay as text; review_num is set on its own and is not checked against the size of
	 * pinglunList.
	 */
	private String praise_num;
	private String review_num;
	/**
	 * A String here, while CommunityMessage stores a field of the same name as an int, so values
	 * must be compared as text.
	 */
	private String is_recommend;
	private String content_type;
	private String information_type;
	/**
	 * The list is stored and returned by reference, so adding to it through the getter changes
	 * this object.
	 */
	private List<CommunityDetailsMessage> pinglunList;

	public List<CommunityDetailsMessage> getPinglunList() {
		return pinglunList;
	}

	public void setPinglunList(List<CommunityDetailsMessage> pinglunList) {
		this.pinglunList = pinglunList;
	}

	public String getCommunity() {
		return community;
	}

	public void setCommunity(String community) {
		this.community = community;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getUpload_name() {
		return upload_name;
	}

	public void setUpload_name(String upload_name) {
		this.upload_name = upload_name;
	}

	public String getUpdate_date() {
		return update_date;
	}

	public void setUpdate_date(String update_date) {
		this.update_date = update_date;
	}

	public String getPraise_num() {
		return praise_num;
	}

	public void setPraise_num(String praise_num) {
		this.praise_num = praise_num;
	}

	public String getReview_num() {
		return review_num;
	}

	public void setReview_num(String review_num) {
		this.review_num = review_num;
	}

	public String getIs_recommend() {
		return is_recommend;
	}

	public void setIs_recommend(String is_recommend) {
		this.is_recommend = is_recommend;
	}

	public String getContent_type() {
		return content_type;
	}

	public void setContent_type(String content_type) {
		this.content_type = content_type;
	}

	public String getInformation_type() {
		return information_type;
	}

	public void setInformation_type(String information_type) {
		this.information_type = information_type;
	}

}
