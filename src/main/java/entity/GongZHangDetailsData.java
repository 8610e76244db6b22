/*
 * A Serializable bundle of public fields that callers read and write directly, with no accessors.
 */
package entity;

import java.io.Serializable;
import java.util.List;

public class GongZHangDetailsData implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * PicData is Serializable too, which this list needs for the whole object to serialize; the
	 * List implementation stored here must also be serializable.
	 */
	public List<PicData> pic_list;
	public String goods_favourable_price;
	public String company_id;
	public String goods_desc;
	public String company_name;
	public String goods_number;
	public String goods_name;
	public String goods_price;
	public String goods_brief;
	public String keywords;
	public String attribute_list;
	public String goods_id;

}
