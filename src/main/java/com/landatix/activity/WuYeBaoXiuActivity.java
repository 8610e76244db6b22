/*
 * Hosts four fragments in a ViewPager under a row of four clickable tab headers, each made of a
 * title and an underline. Swiping to a page and tapping a header both go through onclickChange,
 * which recolors the headers so the one at the selected index stands out; a header tap also moves
 * the pager. The index used in the click cases, in tvList, in lines and in the fragment list must
 * all refer to the same tab.
 */
package com.landatix.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.landatix.adapter.MainVpAdapter;
import com.landatix.ehomeland.R;
import com.landatix.ui.fragment.Fragment1;
import com.landatix.ui.fragment.Fragment2;
import com.landatix.ui.fragment.Fragment3;
import com.landatix.ui.fragment.Fragment4;

import java.util.ArrayList;
import java.util.List;

/**
 * 物业报修页面，主要有四个页面的切换
 * 分别是 保修说明、我要报修，服务验收和保修记录
 */
public class WuYeBaoXiuActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener{
	
	/**
	 * Looked up in initView and given its adapter in onCreate, so initView must run first.
	 */
	private ViewPager mVp;
	private MainVpAdapter adapter;
	//tvList作用：在点击事件触发后，设置不同tv的不同颜色，当前tv为高亮色，其余为普通色
	private List<TextView> tvList;
	//lines为下划线line，点击时当前的设为高亮色，其余的设为普通色
	private List<View> lines;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wuyebaoxiu_vp_layout);
		initView();
        adapter = new MainVpAdapter(getSupportFragmentManager());
        // Fragment order here is the page index order: positions 0 to 3 must match the header
        // order built in initView.
        List<Fragment> list = new ArrayList<Fragment>();
        Fragment f1 = new Fragment1();
        list.add(f1);
        Fragment f2 = new Fragment2();
        list.add(f2);
        Fragment f3 = new Fragment3();
        list.add(f3);
        Fragment f4 = new Fragment4();
        list.add(f4);
        adapter.setDatas(list);
        mVp.setAdapter(adapter);
        // Swipes now reach onPageSelected, which keeps the headers in step with the page; until
        // the first selection the headers keep the colors set in the layout.
        mVp.setOnPageChangeListener(this);
	}
	private void initView(){
		mVp = (ViewPager) findViewById(R.id.baoxiu_vp);
		View back = findViewById(R.id.wuyebaoxiu_back);
		View baoxiushuoming_container = findViewById(R.id.baoxiushuoming_container);
		View woyaobaoxiu_container = findViewById(R.id.woyaobaoxiu_container);
		View fuwuyanshou_container =findViewById(R.id.fuwuyanshou_container);
		View baoxiujilu_container = findViewById(R.id.baoxiujilu_container);
		TextView baoxiushuoming_tv = (TextView) findViewById(R.id.baoxiushuoming_title);
		TextView woyaobaoxiu_tv = (TextView) findViewById(R.id.woyaobaoxiu_title);
		TextView fuwuyanshou_tv = (TextView) findViewById(R.id.fuwuyanshou_title);
		TextView baoxiujilu_tv = (TextView) findViewById(R.id.baoxiujilu_title);
		View baoxiushuoming_line = findViewById(R.id.baoxiushuoming_line);
		View woyaobaoxiu_line = findViewById(R.id.woyaobaoxiu_line);
		View fuwuyanshou_line = findViewById(R.id.fuwuyanshou_line);
		View baoxiujilu_line = findViewById(R.id.baoxiujilu_line);
		// tvList and lines are filled in the same tab order because onclickChange walks lines by
		// index and reads tvList at that same index.
		tvList = new ArrayList<TextView>();
		tvList.add(baoxiushuoming_tv);
		tvList.add(woyaobaoxiu_tv);
		tvList.add(fuwuyanshou_tv);
		tvList.add(baoxiujilu_tv);
		lines = new ArrayList<View>();
		lines.add(baoxiushuoming_line);
		lines.add(woyaobaoxiu_line);
		lines.add(fuwuyanshou_line);
		lines.add(baoxiujilu_line);
		// The activity handles all five clicks itself; onClick tells them apart by view id.
		back.setOnClickListener(this);
		baoxiushuoming_container.setOnClickListener(this);
		woyaobaoxiu_container.setOnClickListener(this);
		fuwuyanshou_container.setOnClickListener(this);
		baoxiujilu_container.setOnClickListener(this);
	}
	
	
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
		
	}


	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
		
	}


	@Override
	public void onPageSelected(int pos) {
		// Runs on a swipe and also when a header tap changes the page through setCurrentItem, so
		// the recolor may run twice; it only sets colors, so repeating it changes nothing.
		onclickChange(pos);
		
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wuyebaoxiu_back://点击返回当然是关闭当前acitivity
			finish();
			break;
		case R.id.baoxiushuoming_container:
			onclickChange(0);
			// Recoloring before moving the pager updates the headers even when the tapped tab is
			// already current, since setCurrentItem to the same page does not call onPageSelected.
			mVp.setCurrentItem(0);
			break;
		case R.id.woyaobaoxiu_container:
			onclickChange(1);
			mVp.setCurrentItem(1);
			break;
		case R.id.fuwuyanshou_container:
			onclickChange(2);
			mVp.setCurrentItem(2);
			break;
		case R.id.baoxiujilu_container:
			onclickChange(3);
			mVp.setCurrentItem(3);
			break;
		default:
			break;
		}
		
	}
	private void onclickChange(int i){
		// Every tab is visited: the index equal to i gets the highlight color on text and
		// underline, each other gets the normal text color and a separate normal underline color;
		// an i outside 0 to 3 matches none and leaves all tabs normal.
		for(int j = 0 ;j<lines.size();j++){
			if(j == i){
				tvList.get(j).setTextColor(getResources().getColor(com.baidu.navisdk.R.string.nsdk_string_rg_straight_speak_on));
				lines.get(j).setBackgroundColor(getResources().getColor(com.baidu.navisdk.R.string.nsdk_string_rg_straight_speak_on));
			} else {
				tvList.get(j).setTextColor(getResources().getColor(com.baidu.navisdk.R.string.nsdk_string_rg_no_gps));
				lines.get(j).setBackgroundColor(getResources().getColor(com.baidu.navisdk.R.string.nsdk_string_rg_ar_button));
			}
		}
		
	}
}
