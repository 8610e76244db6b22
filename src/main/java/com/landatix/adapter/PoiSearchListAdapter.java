/*
 * Backs a list of map search results, one row per PoiInfo. Each row shows the place name, a fixed
 * service-time label, the phone number and a straight-line distance in metres. The distance is
 * measured from one fixed coordinate, not from the device's position.
 */
package com.landatix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;
import com.landatix.ehomeland.R;

import java.util.List;

public class PoiSearchListAdapter extends BaseAdapter {
	
	/**
	 * Until setData is called this is null, and getCount reports zero rows.
	 */
	private List<PoiInfo> mList;

	public void setData(List<PoiInfo> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public PoiInfo getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are inflated only when none is recycled; a reused row gets its ViewHolder back from
		// the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.qtfw_liebiaoitem_layout, null);
			holder.name = (TextView) convertView
					.findViewById(R.id.poi_list_name);
			holder.time = (TextView) convertView
					.findViewById(R.id.poi_list_servicetime);
			holder.phone = (TextView) convertView
					.findViewById(R.id.poi_list_phone);
			holder.distance = (TextView) convertView
					.findViewById(R.id.poi_list_juli);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The reference point is a constant built on every row bind, so every row measures from
		// the same place.
		LatLng dangqian = new LatLng(39.910000, 116.370000);
		PoiInfo data = mList.get(position);
		// DistanceUtil returns metres as a double, and the cast truncates it, so 152.9 is shown as
		// 152.
		int distance = (int) DistanceUtil.getDistance(dangqian,
				data.location);  //计算出该店与当前城市中心点的距离
		
		holder.name.setText(data.name);
		// The service time is always this fixed text, whatever the result holds.
		holder.time.setText("服务时间:不详");
		holder.phone.setText("电话:" + data.phoneNum);
		holder.distance.setText("距离" + distance + "米");
		return convertView;
	}

	class ViewHolder {
		TextView name, time, phone, distance;
	}
}
