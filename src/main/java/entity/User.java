/*
 * Carries a user's profile as plain strings: a result code, ids, names, the address from province
 * down to room, contact and account details, and a status. Each field has exactly one getter and
 * one setter, named after the field as it stands, so renaming a field means renaming its accessors
 * and every caller of them. Nothing here validates, trims or copies values, so a null that is set
 * stays null when read.
 */
package entity;

/**
 * The logged-in user's profile, as Community_Json.GetListUser reads it from a login reply.
 */
public class User {
	private String result_code;
	private String user_id;
	private String nick_name;
	private String user_name;
	private String head_portrait;
	/**
	 * The dwelling is split over yard_num, building_num, nuit_unm and room_num, each a separate
	 * string that nothing here joins or checks.
	 */
	private String building_num;
	private String nuit_unm;
	private String room_num;
	private String sex;
	private String order_id;
	/**
	 * street, community, city, province and distirct are independent strings too; no field ties
	 * them together or checks that they match.
	 */
	private String street;
	private String community;
	private String city;
	private String cert_code;
	private String terminal;
	private String email;
	/**
	 * login_name sits beside user_name and nick_name as a separate value; setting one leaves the
	 * others unchanged.
	 */
	private String login_name;
	private String province;
	private String distirct;
	private String status;
	private String yard_num;

	/**
	 * Like every accessor below, this only reads or writes its own field, with no side effects on
	 * the rest of the profile.
	 */
	public String getResult_code() {
		return result_code;
	}

	public void setResult_code(String result_code) {
		this.result_code = result_code;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getHead_portrait() {
		return head_portrait;
	}

	public void setHead_portrait(String head_portrait) {
		this.head_portrait = head_portrait;
	}

	public String getBuilding_num() {
		return building_num;
	}

	public void setBuilding_num(String building_num) {
		this.building_num = building_num;
	}

	public String getNuit_unm() {
		return nuit_unm;
	}

	public void setNuit_unm(String nuit_unm) {
		this.nuit_unm = nuit_unm;
	}

	public String getRoom_num() {
		return room_num;
	}

	public void setRoom_num(String room_num) {
		this.room_num = room_num;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getCommunity() {
		return community;
	}

	public void setCommunity(String community) {
		this.community = community;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCert_code() {
		return cert_code;
	}

	public void setCert_code(String cert_code) {
		this.cert_code = cert_code;
	}

	public String getTerminal() {
		return terminal;
	}

	public void setTerminal(String terminal) {
		this.terminal = terminal;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getLogin_name() {
		return login_name;
	}

	public void setLogin_name(String login_name) {
		this.login_name = login_name;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getDistirct() {
		return distirct;
	}

	public void setDistirct(String distirct) {
		this.distirct = distirct;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getYard_num() {
		return yard_num;
	}

	public void setYard_num(String yard_num) {
		this.yard_num = yard_num;
	}
}
