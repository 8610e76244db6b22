/*
 * Shows a grid of convenience-service tiles with a back button. onCreate inflates the layout,
 * makes the back view finish the activity, attaches a QtfwGridAdapter to the GridView and fills a
 * BmfwData list through addData. It then hands that list to the adapter and finally installs a
 * BmfwGridViewitemOnclick, built from this activity and the adapter, to handle tile taps.
 */
package com.landatix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.landatix.adapter.QtfwGridAdapter;
import com.landatix.ehomeland.R;
import com.landatix.listener.BmfwGridViewitemOnclick;

import entity.BmfwData;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 便民服务
 *
 */
public class BmfwActivity extends Activity implements View.OnClickListener {
	
	private GridView mGv;
	private QtfwGridAdapter qtfwGridAdapter;
	/**
	 * Built once in onCreate; addData must fill it before setData passes it to the adapter, and
	 * the grid shows tiles in list order.
	 */
	private List<BmfwData> list;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each label added here is also the key BmfwGridViewitemOnclick matches with equals, so a label
		// changed on one side only falls through every branch and opens BmfwWebActivity with an
		// empty bundle.
		setContentView(R.layout.bmfw_activity_layout);
		mGv = (GridView) findViewById(R.id.bianminfuwu_more_gridV);
		View backView = findViewById(R.id.bianminfuwu_more_back);
		backView.setOnClickListener(this);
		// The adapter goes on the grid first and receives its entries only after addData has run.
		qtfwGridAdapter = new QtfwGridAdapter();
		mGv.setAdapter(qtfwGridAdapter);
		list = new ArrayList<BmfwData>();
		addData();
		qtfwGridAdapter.setData(list);
		// Set last, once the adapter holds the list; the listener is built from this activity and
		// that same adapter.
		mGv.setOnItemClickListener(new BmfwGridViewitemOnclick(this, qtfwGridAdapter));
	}

	/**
	 * 添加数据
	 */
	private void addData() {
		// Adds 26 tiles in display order, in six groups separated by blank lines. Each tile has a
		// label, an empty second field, and an icon from either this app's drawables or
		// com.baidu.navisdk drawables.
		list.add(new BmfwData("违章", "", R.drawable.weizhang_1080));
		list.add(new BmfwData("天气", "", R.drawable.tianqi_1080));
		list.add(new BmfwData("PM2.5", "", R.drawable.pm_1080));
		list.add(new BmfwData("汇率", "", com.baidu.navisdk.R.drawable.nsdk_drawable_rg_route_desc_bg_above));
		list.add(new BmfwData("快递", "", R.drawable.kuaidi_1080));
		
		list.add(new BmfwData("公交", "", com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_voice_mode_horizontal_night));
		list.add(new BmfwData("房贷", "", com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_dest));
		list.add(new BmfwData("常用电话", "", com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_speed_0));
		list.add(new BmfwData("生理周期", "", R.drawable.shenglizhouqi_1080));
		list.add(new BmfwData("单位换算", "", com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_dest_s));
		
		list.add(new BmfwData("黄历查询", "", com.baidu.navisdk.R.drawable.nsdk_drawable_rg_progressbar_raster_first));
		list.add(new BmfwData("号码归属地", "", R.drawable.shoujihaomaguishudichaxun_1080));
		list.add(new BmfwData("壁纸", "", com.baidu.navisdk.R.drawable.nsdk_drawable_rg_demogps_pause));
		list.add(new BmfwData("身份证", "", R.drawable.shenfenzheng_1080));
		list.add(new BmfwData("历史上今天", "", R.drawable.lishishangdejintian_1080));
		
		list.add(new BmfwData("菜谱", "", com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_scale_indicator));
		list.add(new BmfwData("股票", "", com.baidu.navisdk.R.drawable.nsdk_drawable_rg_loc_progress_bar));
		list.add(new BmfwData("景点查询", "", R.drawable.jingdianchaxun_1080));
		list.add(new BmfwData("旅游路线", "", R.drawable.lvyouxianlu_1080));
		list.add(new BmfwData("常用网站", "", com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_speed_1_night));
		
		list.add(new BmfwData("影讯", "", R.drawable.yingshizixun_1080));
		list.add(new BmfwData("路况", "", R.drawable.lukuang_1080));
		list.add(new BmfwData("翻译", "", com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_start));
		
		list.add(new BmfwData("批八字", "", R.drawable.pibazi_1080));
		list.add(new BmfwData("起名", "", R.drawable.qiming_1080));
		list.add(new BmfwData("常用工具", "", com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_speed_1));
	}

	@Override
	public void onClick(View v) {
		// Only the back view is registered with this listener, so the single case covers every
		// click it receives.
		switch(v.getId()) {
		case R.id.bianminfuwu_more_back:
			finish();
			break;
		}
	}
}
