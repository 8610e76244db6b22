/*
 * Binds a list of parking-space order maps to rows that show the order description, the amount
 * with a currency suffix and the validity period. Every map must hold the keys "orser_desc",
 * "money", "start_time" and "end_time", because each value is dereferenced with toString.
 */
package com.landatix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landatix.ehomeland.R;

import java.util.List;
import java.util.Map;

public class CheWeiOrderAdapter extends BaseAdapter{
	Context  context;
	List<Map<String, String>> list;
	
	public CheWeiOrderAdapter(Context context, List<Map<String, String>> list) {
		this.list = list;
		this.context = context;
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
		// Rows are inflated once and then recycled; the ViewHolder stored in the tag avoids
		// repeated findViewById calls.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = (LinearLayout) View.inflate(context, R.layout.carorder_moban, null);
			holder.carorder_chepai = (TextView) convertView.findViewById(R.id.carorder_chepai);
			holder.carorder_qixian = (TextView) convertView.findViewById(R.id.carorder_qixian);
			holder.carorder_fukuan = (TextView) convertView.findViewById(R.id.carorder_fukuan);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.carorder_chepai.setText(list.get(position).get("orser_desc").toString());
		holder.carorder_fukuan.setText(list.get(position).get("money").toString()+"元");
		// An end_time holding the literal text "null" shows a fixed label in place of a date
		// range.
		if(list.get(position).get("end_time").toString().equals("null")||list.get(position).get("end_time").toString().equals("null")){
			holder.carorder_qixian.setText("同缴纳物业费年份");
		}else{
			// An empty end_time shows the start followed by dashes as an open period; otherwise
			// the range is start, a separator, then end.
			if(list.get(position).get("end_time").toString().equals("")){
				holder.carorder_qixian.setText(list.get(position).get("start_time").toString()+"---");
			}else{
				  holder.carorder_qixian.setText(list.get(position).get("start_time").toString()+"至"+list.get(position).get("end_time").toString());
			}	
		}
		 
	
		
	  
		return convertView;
	}

	class ViewHolder {
		TextView  carorder_chepai,carorder_qixian,carorder_fukuan;
	
		
	}
}
