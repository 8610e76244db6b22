/*
 * A Serializable holder of eight string fields, each with a getter and setter; the accessors for
 * count are spelled getcount and setcount, in lower case.
 */
package entity;

import java.io.Serializable;

public class GongTouMessage implements Serializable {

	/**
	 * Kept fixed so that objects written with one build can be read back by another while the
	 * fields stay compatible; added fields read back as null and removed ones are ignored.
	 */
	private static final long serialVersionUID = 1L;

	private String headImageUrl;
	private String pingxing;
	private String shanchang;
	private String gongling;
	private String yuyueNum;
	private String name;
	private String jianjie;
	/**
	 * Its accessors use lower case, so bean-style code that looks for getCount will not find them.
	 */
	private String count;

	public String getcount() {
		return count;
	}

	public void setcount(String count) {
		this.count = count;
	}

	public String getJianjie() {
		return jianjie;
	}

	public void setJianjie(String jianjie) {
		this.jianjie = jianjie;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getYuyueNum() {
		return yuyueNum;
	}

	public void setYuyueNum(String yuyueNum) {
		this.yuyueNum = yuyueNum;
	}

	public String getGongling() {
		return gongling;
	}

	public void setGongling(String gongling) {
		this.gongling = gongling;
	}

	public String getShanchang() {
		return shanchang;
	}

	public void setShanchang(String shanchang) {
		this.shanchang = shanchang;
	}

	public String getPingxing() {
		return pingxing;
	}

	public void setPingxing(String pingxing) {
		this.pingxing = pingxing;
	}

	public String getHeadImageUrl() {
		return headImageUrl;
	}

	public void setHeadImageUrl(String headImageUrl) {
		this.headImageUrl = headImageUrl;
	}
}
