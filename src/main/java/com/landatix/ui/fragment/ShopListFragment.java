/*
 * Shows the mall home page: an auto-advancing image carousel loaded from the network, plus six
 * shortcut tiles. After the activity is created, the views are looked up first. Then a background
 * thread fetches the carousel JSON and hands it to imghandler on the UI thread, which builds one
 * ImageView and one indicator dot per entry and starts the rotation. Rotation is a loop between
 * runnable, mHandler and onPageSelected: each page selection reposts the runnable 3 seconds out,
 * so a manual swipe also restarts the timer. The tiles open shop screens only when SPFUtil reports
 * a login; otherwise a login prompt appears.
 */
package com.landatix.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.BitmapUtils;
import com.landatix.activity.LoginActivity;
import com.landatix.activity.OnlineShopActivity;
import com.landatix.activity.OnlineShopProductActivity;
import com.landatix.activity.ProductListActivity;
import com.landatix.activity.ShopAroundActivity;
import com.landatix.activity.ZhaoShangActivity;
import com.landatix.adapter.FlowVpAdapter;
import com.landatix.ehomeland.R;
import com.landatix.sample.SPFUtil;
import com.landatix.ui.json.Community_Json;
import com.landatix.utils.Preference;
import com.landatix.view.MyDialog;

import entity.FlowPictureData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*
 * 首页商场界面 fragment
 *
 */
public class ShopListFragment extends Fragment implements ViewPager.OnPageChangeListener,
		View.OnClickListener {
	/**
	 * Carousel pager; it stays null until initId has found it, which setFolwCurrentItem checks
	 * for.
	 */
	ViewPager shop_ad_img;
	LinearLayout shop_ad_point;
	FlowVpAdapter adAdapter;
	GridView shopgirdview;
	/**
	 * Pages built by getList; its size is the modulus onPageSelected uses to find the dot for a
	 * page.
	 */
	private List<View> viewList;
	/**
	 * Built once per data load by newThreadMessage; it works out the next page and hands it to
	 * mHandler rather than turning the page itself.
	 */
	Runnable runnable;
	LinearLayout jifenshangcheng_layout;
	LinearLayout wangshangchaoshi_layout;
	LinearLayout geditechan_layout;
	LinearLayout youjishipin_layout;
	LinearLayout shop_around_layout;
	LinearLayout xianshiqianggou_layout;

	List<View> adList = new ArrayList<View>();
	List<String> imgurl = new ArrayList<String>();
	/**
	 * Index of the highlighted dot; it starts at 0 to match the dot that setLlpoints highlights
	 * first.
	 */
	int prePosition = 0;
	int[] image = { R.drawable.jifenshangcheng, R.drawable.xianshiqianggou,
			R.drawable.youjishipin, com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_view,
			R.drawable.wangshangchaoshi, R.drawable.zhoubianshangpu };

	List<Map<String, Object>> imagedata = new ArrayList<Map<String, Object>>();

	/**
	 * Created with the fragment, so its messages are handled on the looper of the thread that
	 * constructed it. It reads the raw JSON under the key value, the same key getimgdata writes.
	 * Any exception from parsing or building the carousel is swallowed, leaving the pager without
	 * an adapter.
	 */
	private Handler imghandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			try {
				String val = msg.getData().getString("value");
				List<FlowPictureData> data = Community_Json.parseHomeFlowJson(val);
				putdataFlow(data);
			} catch (Exception e) {
			}
		};
	};
	/**
	 * Does nothing before initId has found the pager.
	 */
	public void  setFolwCurrentItem(int position){
		if(shop_ad_img!=null){
			shop_ad_img.setCurrentItem(position);
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.shop_list, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are looked up through the activity, so this must wait until the fragment's layout
		// is attached. initId must also run before getimgdata, because putdataFlow writes into the
		// pager and dot row found here.
		initId();
		getimgdata();
	}

	private void getimgdata() {
		new Thread() {
			public void run() {
				Message msg = new Message();
				// The blocking fetch runs off the UI thread; the JSON string goes back through
				// imghandler instead of touching views here.
				String data = Community_Json.getHomeFlowData("0");
				Bundle mydata = new Bundle();
				mydata.putString("value", data);
				msg.setData(mydata);
				imghandler.sendMessage(msg);
			};
		}.start();
	}

	private void initId() {
		shop_ad_img = (ViewPager) getActivity().findViewById(R.id.shop_ad_img);
		shop_ad_point = (LinearLayout) getActivity().findViewById(
				R.id.shop_ad_point);
		jifenshangcheng_layout = (LinearLayout) getActivity().findViewById(
				R.id.jifenshangcheng_layout);
		jifenshangcheng_layout.setOnClickListener(this);
		wangshangchaoshi_layout = (LinearLayout) getActivity().findViewById(
				R.id.wangshangchaoshi_layout);
		wangshangchaoshi_layout.setOnClickListener(this);
		geditechan_layout = (LinearLayout) getActivity().findViewById(
				R.id.geditechan_layout);
		geditechan_layout.setOnClickListener(this);
		youjishipin_layout = (LinearLayout) getActivity().findViewById(
				R.id.youjishipin_layout);
		youjishipin_layout.setOnClickListener(this);
		shop_around_layout = (LinearLayout) getActivity().findViewById(
				R.id.shop_around_layout);
		shop_around_layout.setOnClickListener(this);
		xianshiqianggou_layout = (LinearLayout) getActivity().findViewById(
				R.id.xianshiqianggou_layout);
		xianshiqianggou_layout.setOnClickListener(this);
	}

	/**
	 * 获取flowdata 数据 传入
	 * 
	 * */
	private void putdataFlow(List<FlowPictureData> flowData) {
		
		BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
		viewList = getList(flowData,bitmapUtils);
		setLlpoints(viewList);
		adAdapter = new FlowVpAdapter();
		adAdapter.setData(viewList);
		shop_ad_img.setAdapter(adAdapter);
		shop_ad_img.setOnPageChangeListener(this);
		// Starts the first 3-second turn; later turns are scheduled from onPageSelected.
		newThreadMessage();

	}

	private List<View> getList(List<FlowPictureData> numList,BitmapUtils bitmapUtils) {
		List<View> list = new ArrayList();
		// 为每条轮播数据创建一个 ImageView
		if (numList != null) {
			for (int i = 0; i < numList.size(); i++) {
				final ImageView iv = new ImageView(getActivity());
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				// Placeholder shown until bitmapUtils delivers the picture from getPic_url.
				iv.setImageResource(R.drawable.no_image);
				bitmapUtils.display(iv, numList.get(i).getPic_url());
				FlowPictureData pictureData = numList.get(i);
				final String action = pictureData.getAction();
				// Where .htm appears in the action decides the click target. For example, "a.htm"
				// gives 1, so a tap opens ZhaoShangActivity with the whole action as htmlUrl.
				// "1234" gives -1, so a tap opens ProductListActivity with the action as
				// company_id. An action beginning with .htm gives 0 and gets no click handler.
				int lastIndexOf = action.lastIndexOf(".htm");
				if(lastIndexOf>0){
					iv.setOnClickListener(new View.OnClickListener() {					
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(), ZhaoShangActivity.class);
							intent.putExtra("htmlUrl", action);
							ShopListFragment.this.startActivity(intent);
						}
					});
					
				}else if(lastIndexOf == -1){
					iv.setOnClickListener(new View.OnClickListener() {					
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(), ProductListActivity.class);
							intent.putExtra("company_id", action);
							ShopListFragment.this.startActivity(intent);
						}
					});
				}
				
				// Every entry gets a page, clickable or not, so page indices line up with flowData
				// indices.
				list.add(iv);
			}
		}

		return list;
	}

	private void setLlpoints(List<View> list) {
		for (int i = 0; i < list.size(); i++) {
			View view = new View(getActivity());
			// Each dot is 15 by 15 pixels, since LayoutParams takes raw pixels.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15,15);
			view.setLayoutParams(params);
			view.setBackgroundResource(R.drawable.punctuation_dot_normal);
			shop_ad_point.addView(view);
		}
		// Highlights the first dot to match the pager's initial page 0.
		shop_ad_point.getChildAt(0).setBackgroundResource(
				com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_left_side_ic_s);
	}
	/**
	 * Replaces the picture on page pos and refreshes the adapter. It returns false before any
	 * carousel data has arrived, and pos must be within the page count.
	 */
	public boolean  setBitmap(int pos,Bitmap bitmap){
		boolean isSet = false;
		if(adAdapter!=null){
			List<View> list = adAdapter.getData();
			ImageView v =  (ImageView) list.get(pos);
			v.setImageBitmap(bitmap);
			adAdapter.notifyDataSetChanged();
			isSet = true;
		}
		return isSet;
	}
	
	/**
	 * Returns the adapter's page list; adAdapter is set only once carousel data has arrived.
	 */
	public List<View> getVpData(){
		 return adAdapter.getData();
	}
	

	private void newThreadMessage() {

		runnable = new Runnable() {
			public void run() {
				// Wraps to the first page after the last. For example, with 3 pages and page 2
				// showing, index becomes 3, which is not below getCount, so it resets to 0.
				int index = shop_ad_img.getCurrentItem() + 1;
				if (index >= adAdapter.getCount()) {
					index = 0;
				}
				// The target page travels in msg.what.
				mHandler.sendEmptyMessage(index);
			}
		};

		mHandler.postDelayed(runnable, 3000);
	}

	/**
	 * Setting the page triggers onPageSelected, which reposts runnable and so keeps the rotation
	 * going.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			shop_ad_img.setCurrentItem(msg.what);

		}
	};


	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * 当页面被选中完全显示时 调用该方法
	 */
	@Override
	public void onPageSelected(int arg0) {

		// Clears the old dot before highlighting the new one; the modulo keeps the page index
		// inside the dot range.
		shop_ad_point.getChildAt(prePosition).setBackgroundResource(
				R.drawable.punctuation_dot_normal);
		shop_ad_point.getChildAt(arg0 % viewList.size()).setBackgroundResource(
				com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_left_side_ic_s);
		prePosition = arg0 % viewList.size();

		// Removing first keeps at most one turn pending, so a manual swipe restarts the 3-second
		// wait instead of stacking a second timer.
		mHandler.removeCallbacks(runnable);
		mHandler.postDelayed(runnable, 3000);

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the carousel: a pending turn would otherwise keep reposting itself.
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		// Every tile checks the stored login state first; a user who is not logged in gets
		// showlogindialog instead.
		switch (v.getId()) {
		case R.id.jifenshangcheng_layout:
			if (SPFUtil.getLoginState(getActivity())) {
				// This tile only shows an in-development notice, and only to logged-in users.
				MyDialog.Builder mdialog = new MyDialog.Builder(getActivity());
				mdialog.setTitle("温馨提示");
				mdialog.setMessage("正在研发中。。。");
				mdialog.setNegativeButton("我知道了",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				mdialog.create().show();
			} else {
				showlogindialog();
			}
			break;
		case R.id.xianshiqianggou_layout:
			if (SPFUtil.getLoginState(getActivity())) {

				// The three product tiles open the same screen with an empty productclass and
				// differ only in the fixed company_id.
				i.putExtra("productclass", "");
				i.putExtra("company_id", "10150702085605857340");
				i.setClass(getActivity(), OnlineShopProductActivity.class);
				startActivity(i);
			} else {
				showlogindialog();
			}
			break;
		case R.id.youjishipin_layout:
			if (SPFUtil.getLoginState(getActivity())) {

				i.putExtra("productclass", "");
				i.putExtra("company_id", "10150731093228683017");
				i.setClass(getActivity(), OnlineShopProductActivity.class);
				startActivity(i);
			} else {
				showlogindialog();
			}
			break;
		case R.id.geditechan_layout:
			if (SPFUtil.getLoginState(getActivity())) {

				i.putExtra("productclass", "");
				i.putExtra("company_id", "10150731093348649405");
				i.setClass(getActivity(), OnlineShopProductActivity.class);
				startActivity(i);
			} else {
				showlogindialog();
			}
			break;
		case R.id.wangshangchaoshi_layout:
			if (SPFUtil.getLoginState(getActivity())) {
				i.setClass(getActivity(), OnlineShopActivity.class);
				startActivity(i);
			} else {
				showlogindialog();
			}
			break;
		case R.id.shop_around_layout:
			if (SPFUtil.getLoginState(getActivity())) {
				// classid is put as an int, so the receiver must read it as an int extra.
				i.putExtra("classid", 1001);
				i.setClass(getActivity(), ShopAroundActivity.class);
				startActivity(i);
			} else {
				showlogindialog();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The positive button, labelled cancel, only dismisses the dialog. The negative button,
	 * labelled login, records from=shopfragment in preferences before opening LoginActivity.
	 */
	private void showlogindialog() {
		MyDialog.Builder aldialog = new MyDialog.Builder(getActivity());
		aldialog.setTitle("温馨提示");
		aldialog.setMessage("您尚未登陆，登陆后更精彩!");
		aldialog.setPositiveButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		aldialog.setNegativeButton("登陆",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent ii = new Intent();
						Preference.SetPreference(getActivity(), "from",
								"shopfragment");
						ii.setClass(getActivity(), LoginActivity.class);
						startActivity(ii);
					}
				});
		aldialog.create().show();
	}
}
