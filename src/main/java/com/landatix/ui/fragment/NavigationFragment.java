/*
 * Builds a page of shortcut tiles and sends each tap to a screen. onCreateView inflates the outer
 * layout and sizes one tile page to the full window width and 3/11 of the window height. It wires
 * every tile's click to this fragment and adds the page to the MyScrollView container. onClick
 * logs an analytics event through MobclickAgent for the tapped tile. It then starts
 * NoticeActivity, ProductListActivity with a company id, or ShopAroundActivity with a numeric
 * class id.
 */
package com.landatix.ui.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.landatix.activity.FirstMainActivity;
import com.landatix.activity.NoticeActivity;
import com.landatix.activity.ProductListActivity;
import com.landatix.activity.ShopAroundActivity;
import com.landatix.ehomeland.R;
import com.landatix.view.MyScrollView;
import com.umeng.analytics.MobclickAgent;

public class NavigationFragment extends Fragment implements View.OnClickListener,
		MyScrollView.onScorllPageChangeListener {
	private FirstMainActivity fActivity;
	private LinearLayout llPoints;
	private LinearLayout mContainer;
	private MyScrollView mScrollView;

	/**
	 * Company ids passed as the "company_id" extra to ProductListActivity: tab_play_container
	 * sends shuiguo, tab_report_container sends shucai and tab_service_container sends cuxiao.
	 */
	private String shuiguo = "10150702133308436307";
	private String shucai = "10150702134343787123";
	private String cuxiao = "10150702085605857340";
	private int prePosition = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.navigation_fragment, null);
		// The cast throws ClassCastException if the fragment is hosted by any activity other than
		// FirstMainActivity.
		fActivity = (FirstMainActivity) getActivity();
		initView(view);
		// For example, a 1080x1920 window gives a page 1080 wide and 1920*3/11 = 5760/11 = 523
		// tall; multiplying before dividing leaves the integer truncation to the last step.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getWinWidth(),
				getWinHeight() *3/ 11);

		View indexView1 = inflater.inflate(
				R.layout.navigation_index_fragment, null);
		indexView1.setLayoutParams(params);
		// Only one tile page exists; the second argument is null, and setItemOnclick reads only
		// the first.
		setItemOnclick(indexView1, null);
		mScrollView.setOnScorllPageChangeListener(this);
		mContainer.addView(indexView1);
		setLlpoints();
		return view;
	}

	/**
	 * Tile views of the single page; the layout ids and Chinese labels do not always match the
	 * screen each tile opens (see onClick).
	 */
	private View btnNotice,// 物业公告
			btnPlay, // 应缴费用
			btnReport, // 维修
			btnChats, // 活动
			btnRecomment, // 装饰
			btnTakeaway,// 外卖
			btnBargin, // 超市
			btnService;// 促销

	/**
	 * Every tile id must exist in navigation_index_fragment, or findViewById returns null and the
	 * following setOnClickListener call throws.
	 */
	private void setItemOnclick(View indexView1, View indexView2) {
		btnNotice = indexView1.findViewById(R.id.tab_notice_container);
		btnPlay = indexView1.findViewById(R.id.tab_play_container);
		btnReport = indexView1.findViewById(R.id.tab_report_container);
		btnChats = indexView1.findViewById(R.id.tab_chats_container);
		btnRecomment = indexView1.findViewById(R.id.tab_recomment_container);
		btnTakeaway = indexView1.findViewById(R.id.tab_takeaway_container);
		btnBargin = indexView1.findViewById(R.id.tab_bargin_container);
		btnService = indexView1.findViewById(R.id.tab_service_container);

		btnNotice.setOnClickListener(this);
		btnPlay.setOnClickListener(this);
		btnReport.setOnClickListener(this);
		btnChats.setOnClickListener(this);
		btnRecomment.setOnClickListener(this);
		btnTakeaway.setOnClickListener(this);
		btnBargin.setOnClickListener(this);
		btnService.setOnClickListener(this);
	}

	/**
	 * Both size helpers read the current display metrics through the activity's window, so they
	 * need an attached activity, which holds during onCreateView.
	 */
	private int getWinWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	private int getWinHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	private void initView(View view) {
		mContainer = (LinearLayout) view
				.findViewById(R.id.navigation_frag_contianer);
		llPoints = (LinearLayout) view.findViewById(R.id.ll_points_scrollnavigation);
		mScrollView = (MyScrollView) view.findViewById(R.id.scroll_navigation);
	}

	private void setLlpoints() {
	}

	@Override
	public void onClick(View v) {
		Intent i;
		// Dispatches on view id; only the eight tiles register this listener, and each has a case,
		// so an unmatched id just does nothing.
		switch (v.getId()) {
		case R.id.tab_notice_container:// 物业公告
			// Each case records its event name before starting the target screen.
			MobclickAgent.onEvent(getActivity(), "NoticeBoard"); // 友盟统计点
			i = new Intent(getActivity(), NoticeActivity.class);
			startActivity(i);
			break;
		case R.id.tab_play_container:// 应缴费用
			MobclickAgent.onEvent(getActivity(), "PropertyFare");// 友盟统计点
			Intent intentShuiguo = new Intent(getActivity(),
					ProductListActivity.class);
			intentShuiguo.putExtra("company_id", shuiguo);
			startActivity(intentShuiguo);
			break;
		case R.id.tab_report_container:// 报修
			MobclickAgent.onEvent(getActivity(), "MaintenaceRequest");// 友盟统计点
			Intent intentShucai = new Intent(getActivity(),
					ProductListActivity.class);
			intentShucai.putExtra("company_id", shucai);
			startActivity(intentShucai);
			break;
		case R.id.tab_chats_container:// 活动
			MobclickAgent.onEvent(getActivity(), "Activity"); // 友盟统计点
			Intent intentHuodong = new Intent(getActivity(), NoticeActivity.class);
			// Opens the same NoticeActivity as the notice tile, told apart only by the "isHuoDong"
			// boolean extra.
			intentHuodong.putExtra("isHuoDong", true);
			startActivity(intentHuodong);
			break;
		case R.id.tab_recomment_container:// 装饰
			MobclickAgent.onEvent(getActivity(), "Decoratioin");
			i = new Intent();
			// The three ShopAroundActivity tiles differ only in their integer "classid" extra: 28
			// here, then 5 and 2 below.
			i.putExtra("classid", 28);
			i.setClass(getActivity(), ShopAroundActivity.class);
			startActivity(i);
			break;
		case R.id.tab_takeaway_container:// 外卖
			MobclickAgent.onEvent(getActivity(), "TakeAway");
			Intent ii = new Intent();
			ii.putExtra("classid", 5);
			ii.setClass(getActivity(), ShopAroundActivity.class);
			startActivity(ii);
			break;
		case R.id.tab_bargin_container:// 超市
			MobclickAgent.onEvent(getActivity(), "SuperMarket");
			Intent iii = new Intent();
			iii.putExtra("classid", 2);
			iii.setClass(getActivity(), ShopAroundActivity.class);
			startActivity(iii);
			break;
		case R.id.tab_service_container:// 促销
			MobclickAgent.onEvent(getActivity(), "Promotion");
			Intent intentCuxiao = new Intent(getActivity(),
					ProductListActivity.class);
			intentCuxiao.putExtra("company_id", cuxiao);
			startActivity(intentCuxiao);
			break;


		}
	}

	@Override
	public void onPageChangeListener(int index) {
	}
}
