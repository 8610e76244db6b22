/*
 * Plain holder for one news item: ids, title, body, picture-list text and two dates, all kept as
 * strings, each with a getter and setter and no checks.
 */
package entity;

/**
 * One news item of the list. pic_url is the text of a JSON array of picture URLs.
 */
public class HomeMessage {
	private String information_id;
	private String title;
	private String content;
	/**
	 * Kept as raw text and must be parsed before use; for example, ["a.png","b.png"] yields two
	 * URLs.
	 */
	private String pic_url;
	/**
	 * Both dates stay as the strings they were set with; nothing here parses or compares them.
	 */
	private String create_date;
	private String update_date;

	public String getInformation_id() {
		return information_id;
	}

	public void setInformation_id(String information_id) {
		this.information_id = information_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getUpdate_date() {
		return update_date;
	}

	public void setUpdate_date(String update_date) {
		this.update_date = update_date;
	}
}
