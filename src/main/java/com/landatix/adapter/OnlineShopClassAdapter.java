/*
 * ListView adapter over raw maps for a shop's goods classes. Each row shows the map's "name", and
 * the row whose "state" is "yes" gets blue text on white while the others get black on light grey.
 * Both colours are set every time, so recycled rows never keep a stale mark.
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
 * The goods classes of an online shop: each shows its "name", and the chosen one ("state" "yes")
 * is marked.
 */
public class OnlineShopClassAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Raw maps, so values are read as Object and turned into text in getView.
	 */
	private List<Map> list;

	public OnlineShopClassAdapter(Context context, List<Map> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.online_shop_class_item, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.online_class_name);
		// String.valueOf lets values that are not strings show, and a missing name shows as
		// "null".
		name.setText(String.valueOf(list.get(position).get("name")));
		boolean chosen = "yes".equals(list.get(position).get("state"));
		name.setTextColor(chosen ? Color.BLUE : Color.BLACK);
		// The chosen class stands out as a white tab against light grey ones.
		name.setBackgroundColor(chosen ? Color.WHITE : Color.LTGRAY);
		return convertView;
	}
}
