/*
 * Keeps the shopping cart in the Goods table, mapping Goods objects to rows and back. Each method
 * opens the writable database through the helper and closes it before returning, so no connection
 * is held between calls. Rows are matched by shoppingid, and the choice flag travels as the
 * strings 1 and 0.
 */
package com.landatix.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import entity.Goods;

import java.util.ArrayList;
import java.util.List;

public class GoodsService {
	private GoodsOpenHelpter mgoodsopenhelpter = null;

	public GoodsService(Context context) {
		mgoodsopenhelpter = new GoodsOpenHelpter(context);

	}

	// 添加商品到数据库
	public void addGoods(Goods good) {
		// 获取数据库实例
		SQLiteDatabase db = mgoodsopenhelpter.getWritableDatabase();

		ContentValues values = new ContentValues();

		values.put("shopname", good.getShopname());
		values.put("shopid", good.getShopid());
		values.put("shoppingname", good.getShoppingname());
		values.put("shoppingid", good.getShoppingid());
		values.put("shoppingimgurl", good.getShoppingimgurl());
		values.put("shoppingprice", good.getShoppingprice());
		values.put("shoppingcount", good.getShoppingcount());
		// The boolean is stored as the text 1 or 0 to fit the varchar column; queryAll turns it
		// back into a boolean.
		if (good.isAllchoose()) {
			values.put("allchoose", "1");
		} else {
			values.put("allchoose", "0");
		}

		// 添加数据
		db.insert("Goods", null, values);
		db.close();
	}

	// 删除指定商品信息
	public void deleteGoods(String shoppingid) {
		// 获取数据库实例
		SQLiteDatabase db = mgoodsopenhelpter.getWritableDatabase();
		// 删除数据
		db.delete("Goods", "shoppingid=?", new String[] { shoppingid });
		db.close();
	}

	// 查询所有数据（ORM）
	public List<Goods> queryAll() {
		// 获取数据库实例
		SQLiteDatabase db = mgoodsopenhelpter.getWritableDatabase();
		// 查询数据（游标）
		Cursor curor = db.query("Goods", null, null, null, null, null, null);
		List<Goods> list = new ArrayList<Goods>();
		// 当有下一偅数据时
		while (curor.moveToNext()) {
			// 设置Goods对象的属性
			Goods good = new Goods();

			// Columns are looked up by name, so their order in the table does not matter; id is
			// read as an int and every other column as a string.
			good.setId(curor.getInt(curor.getColumnIndex("id")));
			good.setShopid(curor.getString(curor.getColumnIndex("shopid")));
			good.setShopname(curor.getString(curor.getColumnIndex("shopname")));
			good.setShoppingcount(curor.getString(curor
					.getColumnIndex("shoppingcount")));
			good.setShoppingid(curor.getString(curor
					.getColumnIndex("shoppingid")));
			good.setShoppingimgurl(curor.getString(curor
					.getColumnIndex("shoppingimgurl")));
			good.setShoppingname(curor.getString(curor
					.getColumnIndex("shoppingname")));
			good.setShoppingprice(curor.getString(curor
					.getColumnIndex("shoppingprice")));
			// Any non-null stored value other than 1 counts as not chosen.
			if (curor.getString(curor.getColumnIndex("allchoose")).equals("1")) {
				good.setAllchoose(true);
			} else {
				good.setAllchoose(false);
			}

			// 把goods添加到列表中
			list.add(good);
		}
		curor.close();
		db.close();
		return list;
	}

	// 修改购物车商品的数量
	public void updateGoods(Goods good) {
		// 获取数据库实例
		SQLiteDatabase db = mgoodsopenhelpter.getWritableDatabase();
		// 属性与值的映射
		ContentValues values = new ContentValues();
		// Only the count column is written; if several rows share this shoppingid, each of them
		// gets the new count.
		values.put("shoppingcount", good.getShoppingcount());

		// 修改数据
		db.update("Goods", values, "shoppingid=?",
				new String[] { good.getShoppingid() });
		db.close();
	}

	// 修改购物车商品的选择状态
	public void updateGoodchoose(Goods good) {
		// 获取数据库实例
		SQLiteDatabase db = mgoodsopenhelpter.getWritableDatabase();
		// 属性与值的映射
		ContentValues values = new ContentValues();
		// Same 1/0 encoding as addGoods; only allchoose changes.
		if (good.isAllchoose()) {
			values.put("allchoose", "1");
		} else {
			values.put("allchoose", "0");
		}
		// 修改数据
		db.update("Goods", values, "shoppingid=?",
				new String[] { good.getShoppingid() });
		db.close();
	}

	// 删除所有已选商品
	public void deleteAllGoods(List<Goods> list) {
		// 获取数据库实例
		SQLiteDatabase db = mgoodsopenhelpter.getWritableDatabase();
		// One delete per item, all on the same open connection; an empty list opens and closes the
		// database without changing it.
		for (int i = 0; i < list.size(); i++) {
			Goods good = list.get(i);
			// 删除数据
			db.delete("Goods", "shoppingid=?",
					new String[] { good.getShoppingid() });
		}
		db.close();
	}

}
