/*
 * Backs a list of orders, where each row is a raw Map. Each row shows the contact, the company
 * name, the goods name with its id, and the update date. Every map must hold non-null values under
 * the keys "contact", "company_name", "goods_name", "goods_id" and "update_date", because each
 * value is turned into text with toString.
 */
package com.landatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landatix.ehomeland.R;

import java.util.List;
import java.util.Map;

public class ZhuangxiuListAdapter extends BaseAdapter {

	/**
	 * Untyped maps; rows read values by string key, and the list must not be null because getCount
	 * calls size on it directly.
	 */
	List<Map> list;
	Context context;

	/**
	 * The list is kept by reference, so a change the caller makes appears after the next redraw.
	 */
	public ZhuangxiuListAdapter(Context c, List<Map> l) {
		context = c;
		list = l;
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
			// Rows are inflated from the stored context rather than the parent's, and only when no
			// recycled row is available.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.zhuangxiu_list_moban, null);
			holder.zxorder_moban_name = (TextView) convertView
					.findViewById(R.id.zxorder_moban_name);
			holder.zxorder_moban_gongzhang = (TextView) convertView
					.findViewById(R.id.zxorder_moban_gongzhang);
			holder.zxorder_moban_beizhu = (TextView) convertView
					.findViewById(R.id.zxorder_moban_beizhu);
			holder.zxorder_moban_time = (TextView) convertView
					.findViewById(R.id.zxorder_moban_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A missing key gives null here, and toString then throws NullPointerException while the
		// row is drawn.
		holder.zxorder_moban_name.setText(list.get(position).get("contact")
				.toString());
		holder.zxorder_moban_gongzhang.setText(list.get(position)
				.get("company_name").toString());
		// The goods name and id are joined with three spaces into one note line.
		holder.zxorder_moban_beizhu.setText(list.get(position)
				.get("goods_name").toString()
				+ "   "
				+ list.get(position).get("goods_id").toString());
		holder.zxorder_moban_time.setText(list.get(position)
				.get("update_date").toString());
		return convertView;
	}

	class ViewHolder {
		TextView zxorder_moban_name, zxorder_moban_gongzhang,
				zxorder_moban_beizhu, zxorder_moban_time;
	}
}
