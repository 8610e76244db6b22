/*
 * Opens the local EHomeLand.db SQLite database at schema version 1 and creates the single Goods
 * table that GoodsService reads and writes.
 */
package com.landatix.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.umeng.common.message.Log;

public class GoodsOpenHelpter extends SQLiteOpenHelper {
	// 版本号
	private static int version = 1;
	// 数据名称
	private static String name = "EHomeLand" + ".db";

	public GoodsOpenHelpter(Context context) {
		super(context, name, null, version);
	}

	@Override
	// 创建数据库
	public void onCreate(SQLiteDatabase db) {
		String shopname = "shopname";// 店铺名字
		String shopid = "shopid";// 店铺ID
		String shoppingname = "shoppingname";// 商品名称
		String shoppingid = "shoppingid";// 商品ID
		String shoppingimgurl = "shoppingimgurl";// 图片地址
		String shoppingprice = "shoppingprice";// 购物车商品金额
		String shoppingcount = "shoppingcount";// 购物车商品数量
		String allchoose = "allchoose";// 是否全选

		// Every column besides the autoincrement id is declared varchar, so prices, counts and the
		// 0/1 choice flag are stored as text; IF NOT EXISTS lets the statement run against an
		// existing table without error.
		String sql = "create table  IF NOT EXISTS Goods (id integer primary key autoincrement, "
				+ shopname
				+ " varchar(100), "
				+ shopid
				+ " varchar(100), "
				+ shoppingname
				+ "  varchar(20),"
				+ shoppingid
				+ "   varchar(20),"
				+ shoppingimgurl
				+ "  varchar(20) ,"
				+ shoppingprice
				+ "  varchar(20),"
				+ shoppingcount
				+ "   varchar(20),"
				+ allchoose
				+ "   varchar(20))";
		db.execSQL(sql);
		Log.e("zxx", "建立数据库");
	}

	/**
	 * A higher version number would reach this method, which leaves the existing table unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
