package com.landatix.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of a ViewPager, one fragment each, in the order given to setDatas.
 */
public class MainVpAdapter extends FragmentPagerAdapter {
	private List<Fragment> list;

	public MainVpAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setDatas(List<Fragment> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}
}
