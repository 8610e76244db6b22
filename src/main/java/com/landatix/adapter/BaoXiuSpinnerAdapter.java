/*
 * Spinner adapter over a list of repair types. setData stores the list and refreshes the spinner.
 * Each row is the platform's simple spinner item, showing the type's category name. Until setData
 * is called, the count is 0, so the spinner is empty.
 */
package com.landatix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import entity.BaoXiuType;

import java.util.List;

/**
 * The repair types of the type spinner, each shown by its name.
 */
public class BaoXiuSpinnerAdapter extends BaseAdapter {
	private List<BaoXiuType> list;

	public void setData(List<BaoXiuType> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public BaoXiuType getItem(int position) {
		// The spinner only asks for positions from 0 to getCount()-1, so get is not reached while
		// the list is null.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The root of this platform layout is a TextView, which is why getView casts the whole
			// row to TextView.
			convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_spinner_item, parent, false);
		}
		((TextView) convertView).setText(getItem(position).getCategoryName());
		return convertView;
	}
}
