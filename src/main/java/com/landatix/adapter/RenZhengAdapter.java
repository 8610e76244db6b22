/*
 * ListView adapter over the user's verified rooms. Each row inflates renzheng_item and shows the
 * map's "user_name" and "rmnum". The maps are raw, so both values go through String.valueOf. A
 * null list counts as empty.
 */
package com.landatix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landatix.ehomeland.R;

import java.util.List;
import java.util.Map;

/**
 * Lists the user's verified rooms: each map's "user_name" and "rmnum".
 */
public class RenZhengAdapter extends BaseAdapter {
	Context context;
	List<Map> list;

	public RenZhengAdapter(Context context, List<Map> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list yields 0 rows instead of an exception.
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
			convertView = View.inflate(context, R.layout.renzheng_item, null);
		}
		Map map = list.get(position);
		((TextView) convertView.findViewById(R.id.renzheng_item_name)).setText(String.valueOf(map.get("user_name")));
		((TextView) convertView.findViewById(R.id.renzheng_item_room)).setText(String.valueOf(map.get("rmnum")));
		return convertView;
	}
}
