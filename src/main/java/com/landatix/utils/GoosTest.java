/*
 * Instrumentation tests that drive GoodsService against the device database: one inserts a sample
 * row, one deletes by id, and one logs the row count without asserting.
 */
package com.landatix.utils;

import android.test.AndroidTestCase;
import android.util.Log;

import entity.Goods;

import java.util.List;

public class GoosTest extends AndroidTestCase{
	//添加商品到数据库
	public void testadd() {		
		GoodsService ps = new GoodsService(getContext());
		Goods good =new Goods();
		good.setAllchoose(false);
		good.setShopid("1");
		good.setShopname("123");
		good.setShoppingcount("111");
		good.setShoppingid("11");
		good.setShoppingimgurl("123");
		good.setShoppingname("123");
		good.setShoppingprice("123");
		ps.addGoods(good);
	}
	//删除指定商品信息
	public void testdelete(){
		GoodsService ps = new GoodsService(getContext());
		// Removes rows with shoppingid 1, not the 11 written by testadd.
		ps.deleteGoods("1");
	}
   //查询所有商品
	public void testQueryAll() {
		GoodsService ps = new GoodsService(getContext());
		List<Goods> list =ps.queryAll();
		Log.e("tag",list.size()+"");
	}

}
