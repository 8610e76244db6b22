/*
 * Shows a service screen with a banner carousel on top and two grids of service entries below.
 * onCreate fills two in-memory lists, binds the first to the inner BmfwGridAdapter and the second
 * to QtfwGridAdapter, then sets up the banner. The banner setup sizes its container, adds a
 * FlowVpFragment, and starts a background thread that fetches and parses the banner list. The
 * thread posts the slide count to the fragment on the main thread, then starts one download task
 * per slide. Downloaded bytes come back through getDataListener, which decodes them and hands each
 * bitmap to the fragment at its slot. Tapping a grid entry opens a search screen keyed by the
 * entry's name, except for one entry that opens a web screen.
 */
package com.landatix.activity;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.landatix.adapter.QtfwGridAdapter;
import com.landatix.ehomeland.R;
import com.landatix.listener.onInternetDataListener;
import com.landatix.ui.fragment.FlowVpFragment;
import com.landatix.ui.json.Community_Json;
import com.landatix.ui.json.GetPictureAsynctask;
import com.umeng.socialize.utils.Log;

import entity.BmfwData;
import entity.FlowPictureData;

import java.util.ArrayList;
import java.util.List;

public class ShengHuoGuaJiaActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener,onInternetDataListener{

	/**
	 * Grid bound to bmfwList; entries show a name, a line of text and an icon.
	 */
	private GridView bmfwGridV;
	/**
	 * Grid bound to qtfwList through QtfwGridAdapter.
	 */
	private GridView shfwGridV;
	private BmfwGridAdapter bmfwGridAdapter;
	private QtfwGridAdapter shfwGridAdapter;
	private List<BmfwData> bmfwList;
	private List<BmfwData> qtfwList;
	
	private FlowVpFragment flowFragment;
	private View flowContainer;
		
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted to it run
	 * on the UI thread.
	 */
	private Handler mHandler = new Handler();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shenghuoguajia_layout);
		bmfwGridV = (GridView) findViewById(R.id.bianminfuwu_gridV);
		shfwGridV = (GridView) findViewById(R.id.shenghuofuwu_gridV);
		View back = findViewById(R.id.shenghuofuwu_back);
		back.setOnClickListener(this);
		bmfwList = new ArrayList<BmfwData>();
		qtfwList = new ArrayList<BmfwData>();
		// Must run before the adapters are built, because both adapters read these lists.
		setBmfwData();
		bmfwGridAdapter = new BmfwGridAdapter();
		bmfwGridV.setAdapter(bmfwGridAdapter);
		shfwGridAdapter = new QtfwGridAdapter();
		shfwGridAdapter.setData(qtfwList);
		shfwGridV.setAdapter(shfwGridAdapter);
		bmfwGridV.setOnItemClickListener(this);
		shfwGridV.setOnItemClickListener(this);
		// Any exception from the banner setup is swallowed, so the two grids still show when the
		// banner fails.
		try {
			initFlowFragment();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Written by the background banner thread and read later by the runnable it posts to the main
	 * thread.
	 */
	private List<FlowPictureData> picUrls;
	private void initFlowFragment(){
		flowContainer = findViewById(R.id.shenghuoguajia_flowcontainer);
		ViewGroup.LayoutParams layoutParams = flowContainer.getLayoutParams();
		int winHeight = getWinHeight();
		// Integer math gives a banner height of two elevenths of the screen; for example, a 1920
		// px display gives 3840 / 11 = 349 px.
		int flowHeight = winHeight*2/11;
		layoutParams.height = flowHeight;
		flowContainer.setLayoutParams(layoutParams);
		FragmentTransaction bt = getFragmentManager().beginTransaction();
		flowFragment = new FlowVpFragment();
		bt.add(R.id.shenghuoguajia_flowcontainer, flowFragment);
		bt.commit();
		// Runs the network fetch off the main thread.
		new Thread(flowRunnable2).start();
	}

	Runnable flowRunnable2 = new Runnable() {
		@Override
		public void run() {
			try {
				// Any failure in the fetch or parse lands in the empty catch below, which leaves
				// the banner without slides.
				String data = Community_Json.getHomeFlowData("1");
				Log.i("TAA", "生活管家轮播图"+data);
				picUrls = Community_Json.parseHomeFlowJson(data);
				// A null parse result skips both the slide count and all picture downloads.
				if(picUrls!=null){
					// The fragment is updated on the main thread through mHandler, because view
					// work must not run on this worker thread.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							flowFragment.setUrlPicNum(picUrls);
						}
					});
					// One task per slide gets that slide's picture URL and its list position as a
					// string. The task is given this activity, which implements
					// onInternetDataListener, so its bytes can return through getDataListener with
					// an index.
					for(int j = 0;j < picUrls.size();j++){
						new GetPictureAsynctask(ShengHuoGuaJiaActivity.this).execute(picUrls.get(j).getPic_url(),String.valueOf(j));
					}
				}
			} catch (Exception e) {
			}
		}
	};
	
	Runnable getPicRunnable = new Runnable() {
		@Override
		public void run() {
			if(picUrls!=null){
				for(int j = 0;j < picUrls.size();j++){
					new GetPictureAsynctask(ShengHuoGuaJiaActivity.this).execute(picUrls.get(j).getPic_url(),String.valueOf(j));
				}
			}
		}
	};
	
	/**
	 * Returns the full display height in pixels; it is used only to size the banner.
	 */
	private int getWinHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}
	
	/**
	 * Entries are fixed in code. Their order sets their grid positions, and onItemClick maps a
	 * tapped position back to one of these names. Second-grid entries carry an empty second field.
	 */
	private void setBmfwData() {
		bmfwList.add(new BmfwData("钟点工", "累计服务4252单", R.drawable.zhongdiangongzu_1080));
		bmfwList.add(new BmfwData("干洗", "累计服务4252单", com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_userinfo));
		bmfwList.add(new BmfwData("家电清洗", "累计服务4252单", R.drawable.jiadianqingxizu_1080));
		bmfwList.add(new BmfwData("家电维修", "累计服务4252单", R.drawable.jiadianweixiuzu_1080));
		bmfwList.add(new BmfwData("房屋出租", "累计服务4252单", com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_ring_out));
		bmfwList.add(new BmfwData("团购", "累计服务4252单", R.drawable.tuangou_1080));
		
		qtfwList.add(new BmfwData("送水", "", R.drawable.songshui_1080));
		qtfwList.add(new BmfwData("开锁", "", R.drawable.kaisuo_1080));
		qtfwList.add(new BmfwData("疏通", "", R.drawable.shutong_1080));
		qtfwList.add(new BmfwData("快递", "", R.drawable.kuaidi_1080));
		qtfwList.add(new BmfwData("搬家", "", com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_normal_night));
		qtfwList.add(new BmfwData("消防安全", "", R.drawable.xiaofang_1080));
		qtfwList.add(new BmfwData("法律咨询", "", com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_right_side_s));
		qtfwList.add(new BmfwData("花店", "", com.baidu.navisdk.R.drawable.nsdk_drawable_rg_popup_pointer_button));
		qtfwList.add(new BmfwData("餐厅", "", com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_scale_indicator_night));
		qtfwList.add(new BmfwData("茶馆", "", R.drawable.tea_1080));
		qtfwList.add(new BmfwData("外卖", "", R.drawable.waimai_1080));
		qtfwList.add(new BmfwData("旅游", "", R.drawable.plane_1080));
		qtfwList.add(new BmfwData("美容SPA", "", R.drawable.spa_1080));
		qtfwList.add(new BmfwData("宠物", "", com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_back));
		qtfwList.add(new BmfwData("五金店", "", R.drawable.wujin_1080));
		qtfwList.add(new BmfwData("药店", "", R.drawable.yaodian_1080));
		qtfwList.add(new BmfwData("医院导诊", "", R.drawable.yiyuan_1080));
		qtfwList.add(new BmfwData("KTV", "", R.drawable.ktv_1080));
		qtfwList.add(new BmfwData("足疗按摩", "", com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomin_prj_left_selector_night));
		qtfwList.add(new BmfwData("运动健身", "", R.drawable.jianshen_1080));
		qtfwList.add(new BmfwData("教育培训", "", R.drawable.jiaoyu_1080));
		qtfwList.add(new BmfwData("派出所", "", R.drawable.paichusuo_1080));
		qtfwList.add(new BmfwData("街道办", "", R.drawable.jiedaoban_1080));
		qtfwList.add(new BmfwData("汽车服务", "", R.drawable.qiche_1080));
		qtfwList.add(new BmfwData("蛋糕店", "", com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_branch_right_straight_s));
		
		qtfwList.add(new BmfwData("亲子", "", R.drawable.qinzi_1080));
		qtfwList.add(new BmfwData("便利店", "", R.drawable.shop_1080));
		qtfwList.add(new BmfwData("水果生鲜", "", R.drawable.pingguo_1080));
		qtfwList.add(new BmfwData("酒店宾馆", "", R.drawable.jiudian_1080));
		qtfwList.add(new BmfwData("政府机关", "", R.drawable.zhengfu_1080));
		qtfwList.add(new BmfwData("银行保险", "", com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_selector));
		qtfwList.add(new BmfwData("学校", "", R.drawable.xuexiao_1080));
		qtfwList.add(new BmfwData("农副产品", "", R.drawable.nongfuchanpin_1080));
		qtfwList.add(new BmfwData("婚庆摄影", "", com.baidu.navisdk.R.drawable.nsdk_drawable_rg_route_desc_bg_below));
		
	}

	/**
	 * Reads bmfwList directly from the activity, so the count and items always match that list.
	 */
	class BmfwGridAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			return bmfwList.size();
		}

		@Override
		public BmfwData getItem(int position) {
			return bmfwList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Builds a new row view on every call and fills it from the entry at the given
			// position.
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bianminfuwu_item, null);
			TextView name = (TextView)view.findViewById(R.id.bmfw_name_tv);
			TextView content = (TextView)view.findViewById(R.id.bmfw_message_tv);
			ImageView iv = (ImageView) view.findViewById(R.id.bmfw_iv);
			BmfwData bmfwData = bmfwList.get(position);
			name.setText(bmfwData.getName());
			content.setText(bmfwData.getContent());
			iv.setImageResource(bmfwData.getIvResId());
			return view;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Both grids share this listener, so the grid's view id selects which list the position
		// refers to.
		switch (parent.getId()) {
		case R.id.bianminfuwu_gridV:
			BmfwData item = bmfwGridAdapter.getItem(position);
			String name = item.getName();
			// Routing depends on the exact name string; renaming this entry in setBmfwData would
			// send it to the search screen instead.
			if("团购".equals(name)){
				Intent intentt = new Intent(this, ZhaoShangActivity.class);
				intentt.putExtra("isTuangou", true);
				intentt.putExtra("htmlUrl", "http://m.nuomi.com/");
				startActivity(intentt);
			}else{
				// Every other first-grid entry opens the search screen with its name as the
				// keyword.
				Intent bmfwIntent = new Intent(this, POISearchActivity.class);
				bmfwIntent.putExtra("keyword", name);
				startActivity(bmfwIntent);
			}
			break;
		case R.id.shenghuofuwu_gridV:
			
			// Second-grid entries always go to the search screen, keyed by name.
			BmfwData shfwData = shfwGridAdapter.getItem(position);
			String keyword = shfwData.getName();
			Intent intent = new Intent(this, POISearchActivity.class);
			intent.putExtra("keyword", keyword);
			startActivity(intent);
			break;
			
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back view closes this screen.
		case R.id.shenghuofuwu_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void getDataListener(byte[] data, int index) {
		// Null data is ignored. BitmapFactory.decodeByteArray returns null for bytes it cannot
		// decode, and that null is still passed to the fragment.
		if(data != null){
			Bitmap folwBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			flowFragment.setBitmap(index, folwBitmap);
		}
	}
}
