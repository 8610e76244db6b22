/*
 * ListView adapter over maps of strings. Each row inflates choose_shop_item, writes the map's
 * "name" and colours the text blue when "state" is "yes" and black otherwise. The list is held by
 * reference, so edits to its maps show after notifyDataSetChanged.
 */
package com.landatix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landatix.ehomeland.R;

import java.util.List;
import java.util.Map;

/**
 * The choices of a shop-list filter (distance, class, collected): each shows its "name", and the
 * one whose "state" is "yes" is marked.
 */
public class ChooseShopAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, String>> list;

	public ChooseShopAdapter(Context context, List<Map<String, String>> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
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
			// Inflating with the parent but without attaching gives the row the parent's layout
			// params.
			convertView = LayoutInflater.from(context).inflate(R.layout.choose_shop_item, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.choose_shop_name);
		name.setText(list.get(position).get("name"));
		// With the constant first, a missing state yields black rather than an exception. Both
		// colours are set on every call because a recycled row keeps its last colour.
		name.setTextColor("yes".equals(list.get(position).get("state")) ? Color.BLUE : Color.BLACK);
		return convertView;
	}
}
