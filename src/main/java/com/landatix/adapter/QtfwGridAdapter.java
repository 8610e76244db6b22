/*
 * Grid adapter over service entries, filled by setData, which also refreshes the grid. Each cell
 * inflates qtfw_grid_item with the entry's drawable resource as the icon and its name as the
 * label. ZhangDanJiaoFeiAdapter reuses this unchanged, and BmfwGridViewitemOnclick reads items
 * through getItem to pick a screen by name.
 */
package com.landatix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landatix.ehomeland.R;

import entity.BmfwData;

import java.util.List;

/**
 * Grid of service cells, each an icon over its label.
 */
public class QtfwGridAdapter extends BaseAdapter {

	private List<BmfwData> mList;

	public void setData(List<BmfwData> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as 0 cells until setData is called.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public BmfwData getItem(int position) {
		// The typed return lets the click listener read the name without casting.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with a null parent, so the layout root's own layout params are not applied.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.qtfw_grid_item, null);
		}
		BmfwData data = mList.get(position);
		((ImageView) convertView.findViewById(R.id.qtfw_item_iv)).setImageResource(data.getIvResId());
		((TextView) convertView.findViewById(R.id.qtfw_item_name)).setText(data.getName());
		return convertView;
	}
}
