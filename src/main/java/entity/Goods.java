/*
 * A mutable record of one entry with a selection flag, an int id and seven strings, each with a
 * plain getter and setter.
 */
package entity;

public class Goods {
	/**
	 * Starts false; its getter is named isAllchoose, following the bean convention for booleans.
	 */
	private boolean allchoose;
	/**
	 * Starts at 0 until it is set.
	 */
	private int id;
	private String shopid;
	private String shopname;
	private String shoppingname;
	private String shoppingid;
	private String shoppingimgurl;
	/**
	 * Count and price are kept as text, so any arithmetic on them needs parsing by the caller, and
	 * that parsing fails on null or non-numeric values.
	 */
	private String shoppingcount;
	private String shoppingprice;
	public String getShopname() {
		return shopname;
	}
	public void setShopname(String shopname) {
		this.shopname = shopname;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getShopid() {
		return shopid;
	}
	public void setShopid(String shopid) {
		this.shopid = shopid;
	}
	public String getShoppingname() {
		return shoppingname;
	}
	public void setShoppingname(String shoppingname) {
		this.shoppingname = shoppingname;
	}
	public String getShoppingid() {
		return shoppingid;
	}
	public void setShoppingid(String shoppingid) {
		this.shoppingid = shoppingid;
	}
	public String getShoppingimgurl() {
		return shoppingimgurl;
	}
	public void setShoppingimgurl(String shoppingimgurl) {
		this.shoppingimgurl = shoppingimgurl;
	}
	public String getShoppingprice() {
		return shoppingprice;
	}
	public void setShoppingprice(String shoppingprice) {
		this.shoppingprice = shoppingprice;
	}
	public String getShoppingcount() {
		return shoppingcount;
	}
	public void setShoppingcount(String shoppingcount) {
		this.shoppingcount = shoppingcount;
	}
	public boolean isAllchoose() {
		return allchoose;
	}
	public void setAllchoose(boolean allchoose) {
		this.allchoose = allchoose;
	}
	
	
}
