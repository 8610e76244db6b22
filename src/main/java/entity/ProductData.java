/*
 * A data holder with eleven private fields, each with a lower-case getter and setter such as
 * getgoods_id, plus one public flag. All the private fields are strings except pic_list, which is
 * kept as a raw JSONArray. The isadd flag has no accessors, so callers read and assign it
 * directly.
 */
package entity;

import org.json.JSONArray;

public class ProductData {
	private String company_name;
	private String company_id;
	private String goods_id;
	private String goods_name;
	private String click_count;
	private String goods_price;
	/**
	 * Stored and returned by reference, so changes a caller makes to the array show in this
	 * object.
	 */
	private JSONArray pic_list;

	private String keywords;
	private String goods_number;
	private String goods_brief;
	private String goods_desc;
	
	/**
	 * A boxed Boolean that starts true; if it is set to null, using it in a condition unboxes it
	 * and throws NullPointerException.
	 */
	public Boolean isadd = true;

	public String getgoods_id() {
		return goods_id;
	}

	public void setgoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getgoods_name() {
		return goods_name;
	}

	public void setgoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getclick_count() {
		return click_count;
	}

	public void setclick_count(String click_count) {
		this.click_count = click_count;
	}

	public JSONArray getpic_list() {
		return pic_list;
	}

	public void setpic_list(JSONArray pic_list) {
		this.pic_list = pic_list;
	}

	public String getcompany_id() {
		return company_id;
	}

	public void setcompany_id(String company_id) {
		this.company_id = company_id;
	}

	public String getcompany_name() {
		return company_name;
	}

	public void setcompany_name(String company_name) {
		this.company_name = company_name;
	}

	public String getgoods_number() {
		return goods_number;
	}

	public void setgoods_number(String goods_number) {
		this.goods_number = goods_number;
	}

	public String getkeywords() {
		return keywords;
	}

	public void setkeywords(String keywords) {
		this.keywords = keywords;
	}

	public String getgoods_brief() {
		return goods_brief;
	}

	public void setgoods_brief(String goods_brief) {
		this.goods_brief = goods_brief;
	}

	public String getgoods_desc() {
		return goods_desc;
	}

	public void setgoods_desc(String goods_desc) {
		this.goods_desc = goods_desc;
	}

	public String getgoods_price() {
		return goods_price;
	}

	public void setgoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

}
