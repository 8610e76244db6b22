/*
 * Two string fields, rmID and rmNo, each with a plain getter and setter.
 */
package entity;

public class RoomNumberData {
	private String rmID;
	private String rmNo;

	public String getRmID() {
		return rmID;
	}

	public void setRmID(String rmID) {
		this.rmID = rmID;
	}

	public String getRmNo() {
		return rmNo;
	}

	public void setRmNo(String rmNo) {
		this.rmNo = rmNo;
	}

}
