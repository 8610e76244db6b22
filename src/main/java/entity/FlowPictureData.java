/*
 * Three string fields, action, pic_url and adpic_id, each with a plain getter and setter; all
 * three start null.
 */
package entity;

public class FlowPictureData {
	private String action;
	private String pic_url;
	private String adpic_id;
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public String getAdpic_id() {
		return adpic_id;
	}
	public void setAdpic_id(String adpic_id) {
		this.adpic_id = adpic_id;
	}
	public String getPic_url() {
		return pic_url;
	}
	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

}
