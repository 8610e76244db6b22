/*
 * ListView adapter for payment records, each a map of strings. Each row inflates jiaofeijilu_item
 * and copies five map values into its text views. Recycled rows are fully rewritten, so no value
 * carries over from an earlier record.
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
 * Lists payment records: bill number, time, payer, amount and pay type of each map.
 */
public class JiaoFeiJiLuAdapter extends BaseAdapter {
	Context context;
	List<Map<String, String>> list;

	public JiaoFeiJiLuAdapter(Context context, List<Map<String, String>> list) {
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
			// The row is inflated without a parent, and recycled rows reuse this view.
			convertView = View.inflate(context, R.layout.jiaofeijilu_item, null);
		}
		Map<String, String> map = list.get(position);
		((TextView) convertView.findViewById(R.id.jiaofeijilu_no)).setText(map.get("ChargeMListNo"));
		((TextView) convertView.findViewById(R.id.jiaofeijilu_time)).setText(map.get("ChargeTime"));
		((TextView) convertView.findViewById(R.id.jiaofeijilu_payer)).setText(map.get("PayerName"));
		((TextView) convertView.findViewById(R.id.jiaofeijilu_money)).setText(map.get("ActualPayMoney") + "元");
		((TextView) convertView.findViewById(R.id.jiaofeijilu_type)).setText(map.get("PayTypeId"));
		return convertView;
	}
}
