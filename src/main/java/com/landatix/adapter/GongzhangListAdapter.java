/*
 * Shows a list of companies, each row a GongzhangView filled from one map with string keys: count,
 * company name, picture, start year, rating and brief. The list and context are fixed at
 * construction, and the list is held by reference.
 */
package com.landatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.landatix.ehomeland.R;
import com.landatix.view.GongzhangView;

import java.util.List;
import java.util.Map;

public class GongzhangListAdapter extends BaseAdapter {
	List<Map> list;
	Context context;

	/**
	 * The list must be non-null; getCount calls size on it without a check.
	 */
	public GongzhangListAdapter(Context context, List<Map> list) {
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gongzhanglist_moban, null);
			holder.gongzhangview = (GongzhangView) convertView
					.findViewById(R.id.gongzhangview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each key must be present with a non-null value, since toString is called on it; a
		// missing key throws NullPointerException.
		holder.gongzhangview
				.setcount(list.get(position).get("count").toString());
		holder.gongzhangview.setName(list.get(position).get("company_name")
				.toString());
		// The image URL is a fixed server prefix followed by the map's pic_url value.
		holder.gongzhangview.setImg("http://203.0.113.10:8880/xuni/ImagesUpload/upload"
				+ list.get(position).get("pic_url").toString());
		holder.gongzhangview.setYears(list.get(position).get("waisong_start")
				.toString());
		holder.gongzhangview.setRate(list.get(position).get("rating")
				.toString());
		holder.gongzhangview.setPrefer(list.get(position).get("company_brief")
				.toString());
		return convertView;
	}

	class ViewHolder {
		GongzhangView gongzhangview;
	}
}
