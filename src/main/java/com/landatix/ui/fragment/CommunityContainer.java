/*
 * Hosts two child fragments in a ViewPager, JingXuanFragment at page 0 and CommunityFragment at
 * page 1, with two text tabs above it. Tapping a tab moves the pager to that page. Each page
 * change reaches onPageSelected, which swaps the tabs' backgrounds and text colors so the selected
 * tab gets the filled drawable and the other the outlined one.
 */
package com.landatix.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landatix.adapter.MainVpAdapter;
import com.landatix.ehomeland.R;

import java.util.ArrayList;
import java.util.List;

public class CommunityContainer extends Fragment implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	private TextView jingxuanTv;
	private TextView quanziTv;
	private ViewPager mVp;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.community_container_layout, null);
		mVp = (ViewPager) view.findViewById(R.id.community_container_vp);
		jingxuanTv = (TextView) view.findViewById(R.id.community_jingxuan_tv);
		quanziTv = (TextView) view.findViewById(R.id.community_quanzi_tv);
		jingxuanTv.setOnClickListener(this);
		quanziTv.setOnClickListener(this);
		JingXuanFragment frag1 = new JingXuanFragment();
		CommunityFragment frag2 = new CommunityFragment();
		List<Fragment> list = new ArrayList<>();
		list.add(frag1);
		list.add(frag2);
		// The child fragment manager is used because both pages are fragments nested inside this
		// fragment.
		MainVpAdapter vpAdapter = new MainVpAdapter(getChildFragmentManager());
		vpAdapter.setDatas(list);
		mVp.setAdapter(vpAdapter);
		mVp.setOnPageChangeListener(this);
		return view;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Positions follow the order of the list given to the adapter: 0 for frag1, 1 for frag2.
		switch (position) {
		case 0:
			jingxuanTv.setBackgroundResource(R.drawable.text_shixinleft_background);
			// The two color values are swapped between the tabs in the other case, so one is the
			// selected style and the other the unselected style.
			jingxuanTv.setTextColor(getResources().getColor(com.baidu.navisdk.R.string.nsdk_string_rg_ar_button));
			quanziTv.setBackgroundResource(R.drawable.text_kongxinright_background);
			quanziTv.setTextColor(getResources().getColor(com.baidu.navisdk.R.string.nsdk_string_rg_straight_speak_on));
			break;
		case 1:
			jingxuanTv.setBackgroundResource(R.drawable.text_kongxinleft_background);
			jingxuanTv.setTextColor(getResources().getColor(com.baidu.navisdk.R.string.nsdk_string_rg_straight_speak_on));
			quanziTv.setBackgroundResource(R.drawable.text_shixinright_background);
			quanziTv.setTextColor(getResources().getColor(com.baidu.navisdk.R.string.nsdk_string_rg_ar_button));
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.community_jingxuan_tv:
			// setCurrentItem triggers onPageSelected, so tab styling is done there and not here.
			mVp.setCurrentItem(0);
			break;
		case R.id.community_quanzi_tv:
			mVp.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

}
