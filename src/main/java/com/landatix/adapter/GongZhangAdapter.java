/*
 * Shows a list of detail entries; each row has the first picture of its entry, a goods name and a
 * brief. Images load through an image cache made in the constructor. setData replaces the list and
 * refreshes the rows, and a null list shows nothing.
 */
package com.landatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landatix.ehomeland.R;
import com.landatix.utils.EHomeImageCache;

import entity.GongZHangDetailsData;

import java.util.List;

public class GongZhangAdapter extends BaseAdapter {

	private List<GongZHangDetailsData> mList;
	private EHomeImageCache cache;

	/**
	 * The cache is built from the given context and shared by all rows.
	 */
	public GongZhangAdapter(Context cx) {
		cache = new EHomeImageCache(cx);
	}

	public void setData(List<GongZHangDetailsData> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public GongZHangDetailsData getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Child views are found once per inflated row; a recycled row reads its holder from the
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.gongzhangdetails_item_layout, null);
			holder.iv = (ImageView) convertView
					.findViewById(R.id.gongzhang_details_iv);
			holder.name = (TextView) convertView
					.findViewById(R.id.gongzhang_details_itemname);
			holder.content = (TextView) convertView
					.findViewById(R.id.gongzhang_details_itemcontent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GongZHangDetailsData data = mList.get(position);
		// Only the first picture is shown. With a null or empty pic_list, the image is cleared.
		if (data.pic_list != null && data.pic_list.size() != 0) {
			// Only the first picture's URL is used, even when pic_list has several entries.
			cache.disPlayImage(holder.iv, data.pic_list.get(0).picUrl);
		} else {
			holder.iv.setImageDrawable(null);
		}
		// The text comes straight from the entry's public fields.
		holder.name.setText(data.goods_name);
		holder.content.setText(data.goods_brief);

		return convertView;
	}

	class ViewHolder {
		ImageView iv;
		TextView name;
		TextView content;
	}
}
