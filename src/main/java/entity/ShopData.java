/*
 * A data holder with twelve private fields, each with a getter and setter that store or return the
 * value unchanged. The accessor names mix capitalised forms such as getCompany_name with
 * lower-case ones such as getcompany_id. pic_url keeps a raw JSONArray, and iscollect is an int.
 */
package entity;

import org.json.JSONArray;

public class ShopData {
	private String company_name;// 企业名称
	private JSONArray pic_url;// 企业图片
	private String company_id;
	private String contact;// 联系人
	private String contact_phone;// 联系电话
	private String company_address;// 企业固定地址
	private String promotions;// 促销信息

	/**
	 * The opening and closing times are each split across two separate strings; nothing here
	 * combines, parses or range-checks them.
	 */
	private String opentimeh;// 营业时间
	private String opentimem;// 营业时间
	private String closetimeh;// 打烊时候
	private String closetimem;// 打烊时候

	private String speciality;// 专业特长
	/**
	 * Starts at 0 until it is set; the meaning of other values is decided by whoever sets it.
	 */
	private int iscollect;// 是否收藏店铺
	public int getiscollect() {
		return iscollect;
	}

	public void setiscollect(int iscollect) {
		this.iscollect = iscollect;
	}

	public String getspeciality() {
		return speciality;
	}

	public void setspeciality(String speciality) {
		this.speciality = speciality;
	}

	public String getopentimeh() {
		return opentimeh;
	}

	public void setopentimeh(String opentimeh) {
		this.opentimeh = opentimeh;
	}

	public String getopentimem() {
		return opentimem;
	}

	public void setopentimem(String opentimem) {
		this.opentimem = opentimem;
	}

	public String getclosetimeh() {
		return closetimeh;
	}

	public void setclosetimeh(String closetimeh) {
		this.closetimeh = closetimeh;
	}

	public String getclosetimem() {
		return closetimem;
	}

	public void setclosetimem(String closetimem) {
		this.closetimem = closetimem;
	}

	public String getCompany_name() {
		return company_name;
	}

	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}

	public String getcompany_id() {
		return company_id;
	}

	public void setcompany_id(String company_id) {
		this.company_id = company_id;
	}

	public String getCompany_address() {
		return company_address;
	}

	public void setCompany_address(String company_address) {
		this.company_address = company_address;
	}

	public JSONArray getPic_url() {
		return pic_url;
	}

	/**
	 * Stored by reference, so later changes to the array passed in show through getPic_url.
	 */
	public void setPic_url(JSONArray pic_url) {
		this.pic_url = pic_url;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getContact_phone() {
		return contact_phone;
	}

	public void setContact_phone(String contact_phone) {
		this.contact_phone = contact_phone;
	}

	public String getPromotions() {
		return promotions;
	}

	public void setPromotions(String promotions) {
		this.promotions = promotions;
	}

}
