/*
 * Plain holder shared by notices and activities. A notice is identified through gonggao_id and an
 * activity through activity_id, while title, body, person, dates and status are common to both.
 * Every value is a string with a plain getter and setter.
 */
package entity;

/**
 * One notice (gonggao_id) or one activity (activity_id) of a community.
 */
public class NoticeData {
	/**
	 * Only one of the two ids is expected on a record; the other stays null unless a setter fills
	 * it.
	 */
	private String gonggao_id;
	private String activity_id;
	private String title;
	private String content;
	private String person;
	private String create_date;
	private String update_date;
	/**
	 * Kept as free text; no set of allowed values is enforced here.
	 */
	private String status;

	public String getGonggao_id() {
		return gonggao_id;
	}

	public void setGonggao_id(String gonggao_id) {
		this.gonggao_id = gonggao_id;
	}

	public String getActivity_id() {
		return activity_id;
	}

	public void setActivity_id(String activity_id) {
		this.activity_id = activity_id;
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

	public String getPerson() {
		return person;
	}

	public void setPerson(String person) {
		this.person = person;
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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
