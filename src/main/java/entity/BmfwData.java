package entity;

/**
 * One cell of a service grid: its label, a line under it and its icon.
 */
public class BmfwData {
	private String name;
	private String content;
	private int ivResId;

	public BmfwData(String name, String content, int ivResId) {
		this.name = name;
		this.content = content;
		this.ivResId = ivResId;
	}

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}

	public int getIvResId() {
		return ivResId;
	}
}
