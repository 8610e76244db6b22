package entity;

/** One like on a community post: who liked it. */
public class LikeData {
	private String user_id;
	private String like_person;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getLike_person() {
		return like_person;
	}

	public void setLike_person(String like_person) {
		this.like_person = like_person;
	}
}
