/*
 * ViewPager adapter whose pages are ImageViews built beforehand and kept in the list.
 * instantiateItem attaches the view at a position to the pager and returns the view itself as that
 * page's key, and destroyItem detaches it again. A view can have only one parent, so a list view
 * must not be attached elsewhere when its page is created.
 */
package com.landatix.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Pages of the picture viewer, one ImageView each, kept in the list it is given.
 */
public class BrowsePictureAdapter extends PagerAdapter {

	private List<ImageView> mList;

	public BrowsePictureAdapter(List<ImageView> list) {
		mList = list;
	}

	public void setData(List<ImageView> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key returned by instantiateItem is the view itself, so an identity check matches a
		// page to its view.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(mList.get(position));
		return mList.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
