/*
 * ListView adapter for one level of an address choice. Each row is the platform's
 * simple_list_item_1, showing the map's "name". A null list counts as empty, and the list is held
 * by reference, not copied.
 */
package com.landatix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * Lists the choices of one level of an address (city, estate, building, unit, room): each map's "name".
 */
public class RenZhengInfoAdapter extends BaseAdapter {
	Context context;
	List<Map<String, String>> list;

	public RenZhengInfoAdapter(Context context, List<Map<String, String>> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list gives 0 rows until a list is supplied.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The root of simple_list_item_1 is a TextView, so the row view itself is cast below.
			convertView = View.inflate(context, android.R.layout.simple_list_item_1, null);
		}
		((TextView) convertView).setText(list.get(position).get("name"));
		return convertView;
	}
}
