/*
 * ViewPager adapter whose pages are ready-made views. setData replaces the list and notifies the
 * pager. instantiateItem adds a view and returns it as its key, and destroyItem removes it again.
 * getItemPosition forces all pages to be rebuilt after each change.
 */
package com.landatix.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of a banner: one view each. setData replaces all pages.
 */
public class FlowVpAdapter extends PagerAdapter {
	private List<View> mList;

	public void setData(List<View> list) {
		mList = list;
		notifyDataSetChanged();
	}

	/**
	 * Returns the held list itself, so changes to it also affect the pages.
	 */
	public List<View> getData() {
		return mList;
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mList.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE marks every existing page as stale on notifyDataSetChanged. As a result,
		// setData rebuilds all pages from the new list instead of keeping the old views.
		return POSITION_NONE;
	}
}
