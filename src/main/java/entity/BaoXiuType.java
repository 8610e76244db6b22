package entity;

/**
 * One repair category: estateID is the value sent as CategorySN, categoryName the name shown.
 */
public class BaoXiuType {
	private String estateID;
	private String categoryName;

	public String getEstateID() {
		return estateID;
	}

	public void setEstateID(String estateID) {
		this.estateID = estateID;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
}
