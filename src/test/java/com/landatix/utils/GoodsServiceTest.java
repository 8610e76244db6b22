/*
 * Checks GoodsService against the Robolectric application context. Rows added one by one come back
 * from queryAll() in insertion order with every field intact, and deleteGoods() removes all rows
 * that share an id. A second test runs GoosTest's own add, delete and query steps and checks the
 * single row they leave.
 */
package com.landatix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import entity.Goods;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GoodsServiceTest {

	/**
	 * Every field is fixed except the id and the chosen flag, so rows differ only where a test
	 * needs them to.
	 */
	private static Goods goods(String shoppingid, boolean chosen) {
		Goods good = new Goods();
		good.setShopid("s1");
		good.setShopname("便利店");
		good.setShoppingid(shoppingid);
		good.setShoppingname("牛奶");
		good.setShoppingimgurl("http://203.0.113.4:8880/milk.png");
		good.setShoppingprice("3.5");
		good.setShoppingcount("2");
		good.setAllchoose(chosen);
		return good;
	}

	@Test
	public void addedRowsComeBackAndDeleteRemovesEveryRowOfTheId() {
		GoodsService service = new GoodsService(RuntimeEnvironment.getApplication());
		service.addGoods(goods("g1", true));
		// Two rows share id g1 and differ only in the flag; queryAll() is expected to keep both,
		// in the order they were added.
		service.addGoods(goods("g1", false));
		service.addGoods(goods("g2", false));

		List<Goods> all = service.queryAll();
		assertEquals(3, all.size());
		Goods first = all.get(0);
		assertEquals("s1", first.getShopid());
		assertEquals("便利店", first.getShopname());
		assertEquals("g1", first.getShoppingid());
		assertEquals("牛奶", first.getShoppingname());
		assertEquals("3.5", first.getShoppingprice());
		assertEquals("2", first.getShoppingcount());
		assertTrue(first.isAllchoose());
		assertEquals(false, all.get(1).isAllchoose());

		service.deleteGoods("g1");
		all = service.queryAll();
		assertEquals(1, all.size());
		assertEquals("g2", all.get(0).getShoppingid());
	}

	@Test
	public void goosTestRunsWithTheAppContext() {
		GoosTest test = new GoosTest();
		// GoosTest is used as a plain object here, so its context is supplied through setContext
		// before its methods run.
		test.setContext(RuntimeEnvironment.getApplication());
		test.testadd();
		test.testdelete();
		test.testQueryAll();
		List<Goods> all = new GoodsService(RuntimeEnvironment.getApplication()).queryAll();
		assertEquals(1, all.size());
		assertEquals("11", all.get(0).getShoppingid());
	}
}
