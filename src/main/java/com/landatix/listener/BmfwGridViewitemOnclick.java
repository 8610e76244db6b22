/*
 * Turns a tap on a convenience grid cell into a screen to open. The tapped position's BmfwData
 * comes from the grid's adapter, and its name is matched against fixed labels. Most labels fill a
 * bundle with a title and a url and open BmfwWebActivity, which reads that bundle as "webData". A
 * few labels switch to their own activity, one shows a toast, and blank cells do nothing.
 */
package com.landatix.listener;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.landatix.activity.BmfwWebActivity;
import com.landatix.activity.PMCheckActivity;
import com.landatix.activity.WeatherCheckActivity;
import com.landatix.adapter.QtfwGridAdapter;

import entity.BmfwData;

/**
 * Taps on a convenience grid (the home tab's and BmfwActivity's): the cell's label picks the screen.
 */
public class BmfwGridViewitemOnclick implements AdapterView.OnItemClickListener {

	private Activity act;
	/**
	 * Must be the adapter the grid actually shows, so a tapped position indexes the same data the
	 * user sees.
	 */
	private QtfwGridAdapter adapter;

	public BmfwGridViewitemOnclick(Activity act, QtfwGridAdapter adapter) {
		this.act = act;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position comes straight from the click and indexes this adapter, not the
		// AdapterView.
		BmfwData data = adapter.getItem(position);
		String name = data.getName();
		// The home grid pads its last row with blank cells, which open nothing.
		if (name.trim().length() == 0) {
			return;
		}
		// BmfwWebActivity is the default target: the branches below either fill the bundle it
		// shows, with "name" as its title and "url" as its page, or call setClass to replace it.
		Intent intent = new Intent(act, BmfwWebActivity.class);
		Bundle bundle = new Bundle();
		if("违章".equals(name)) {
			bundle.putString("name", "违章查询");
			bundle.putString("url", "http://tools.2345.com/m/weizhang.htm");
		}else if("天气".equals(name)) {
			// WeatherCheckActivity sets its own url and title, so this branch leaves the bundle
			// empty.
			intent.setClass(act, WeatherCheckActivity.class);
		}else if("PM2.5".equals(name)) {
			intent.setClass(act, PMCheckActivity.class);
		}else if("网速".equals(name)) {
			bundle.putString("name", "网速查询");
			bundle.putString("url", "http://tools.2345.com/m/weizhang.htm");
		}else if("挂号".equals(name)) {
			Toast.makeText(act, "改模块暂未开发", Toast.LENGTH_SHORT).show();
			// Returns before any activity is started, so this label only shows the toast.
			return;
		}else if("汇率".equals(name)) {
			bundle.putString("name", "汇率");
			bundle.putString("url", "http://t.uc.cn/7_Agmi");
		}else if("快递".equals(name)) {
			bundle.putString("name", "快递");
			bundle.putString("url", "http://t.uc.cn/7_QGQV");
		}else if("公交".equals(name)) {
			setBundleMsg("公交", "http://t.uc.cn/7_haR", bundle);
		}else if("房贷".equals(name)) {
			setBundleMsg("房贷", "http://m.rong360.com/calculator/fangdai.html", bundle);
		}else if("常用电话".equals(name)) {
			// An empty name leaves the web screen's title blank.
			setBundleMsg("", "http://tel.911cha.com/", bundle);
		}else if("生理周期".equals(name)) {
			setBundleMsg("生理周期", "http://female.m.supfree.net/index.asp", bundle);
		}else if("单位换算".equals(name)) {
			setBundleMsg("单位换算", "http://tools.2345.com/converter.htm", bundle);
		}else if("黄历查询".equals(name)) {
			setBundleMsg("黄历查询", "http://m.nongli.911cha.com/", bundle);
		}else if("号码归属地".equals(name)) {
			setBundleMsg("号码归属地", "http://m.ip138.com/mobile.html", bundle);
		}else if("壁纸".equals(name)) {
			setBundleMsg("壁纸", "http://3gbizhi.com/", bundle);
		}else if("身份证".equals(name)) {
			setBundleMsg("身份证", "http://tools.2345.com/m/shenfenzheng.htm", bundle);
		}else if("历史上今天".equals(name)) {
			setBundleMsg("", "http://tools.2345.com/m/his1.htm", bundle);
		}else if("菜谱".equals(name)) {
			setBundleMsg("菜谱", "http://m.haodou.com/recipe/all", bundle);
		}else if("股票".equals(name)) {
			setBundleMsg("股票", "http://wap.eastmoney.com/3g/center/default.shtml", bundle);
		}else if("景点查询".equals(name)) {
			setBundleMsg("景点查询", "http://m.cncn.com/", bundle);
		}else if("旅游路线".equals(name)) {
			setBundleMsg("旅游路线", "http://m.cncn.com/", bundle);
		}else if("常用网站".equals(name)) {
			setBundleMsg("常用网站", "http://m.hao123.com/?vit=h123&from=3w123", bundle);
		}else if("影讯".equals(name)) {
			setBundleMsg("影讯", "http://m.maoyan.com/?type=movies&ci=1&utm_source=shenmawap&utm_medium=touch&utm_campaign=AmovieBmovie#type=movies ", bundle);
		}else if("路况".equals(name)) {
			setBundleMsg("路况", "http://t.uc.cn/7_10ygP", bundle);
		}else if("翻译".equals(name)) {
			setBundleMsg("翻译", "http://www.iciba.com/", bundle);
		}else if("打车".equals(name)) {
		}else if("批八字".equals(name)) {
			setBundleMsg("批八字", "http://m.sheup.com/bazisuanming.php", bundle);
		}else if("起名".equals(name)) {
			setBundleMsg("起名", "http://m.meimingteng.com/m/qiming.aspx", bundle);
		}else if("同名".equals(name)) {
			setBundleMsg("同名", "http://zhaoren.idtag.cn/samename/searchName!searchIndex.htm", bundle);
		}else if("地铁".equals(name)) {
		}else if("常用工具".equals(name)) {
			setBundleMsg("常用工具", "http://t.uc.cn/7_10CSB", bundle);
		}
		// Every branch that gets here attaches the bundle, including 打车, 地铁 and any unmatched
		// label; for those the bundle holds no keys.
		intent.putExtra("webData", bundle);
		act.startActivity(intent);
	}

	/**
	 * 给bundle设置值
	 * @param name
	 * @param url
	 * @param bundle
	 */
	private void setBundleMsg(String name, String url, Bundle bundle) {
		// Writes the same two keys that the inline branches above put by hand.
		bundle.putString("name", name);
		bundle.putString("url", url);
	}
}
