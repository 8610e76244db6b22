/*
 * Backs a list of notices, one inflated row per NoticeData. setData swaps the list, asks the view
 * to redraw and stores the current time in date. getView fills each row's title, author and body,
 * using dealContentText to split a trailing dated text out of the body. It then shows either the
 * update or the creation time through contrastTime, which adds a morning or afternoon prefix when
 * that time is on the same day as the stored one.
 */
package com.landatix.adapter;

import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landatix.ehomeland.R;

import entity.NoticeData;

import java.util.Date;
import java.util.List;

public class NoticeAdapter extends BaseAdapter {
	
	private List<NoticeData> mList;
	/**
	 * Time of the last setData call; every row compares its own time against this single value,
	 * not the clock when the row is drawn.
	 */
	private Date date;

	public void setData(List<NoticeData> list) {
		mList = list;
		notifyDataSetChanged();
		date = new Date();
	}

	@Override
	public int getCount() {
		// Until setData is called, the list shows zero rows.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row is inflated and searched for its child views; a recycled row already
		// carries its ViewHolder in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.gonggao_item_layout, null);
			holder.time = (TextView) convertView
					.findViewById(R.id.gonggao_time_tv);
			holder.title = (TextView) convertView
					.findViewById(R.id.gonggao_title);
			holder.content = (TextView) convertView
					.findViewById(R.id.gonggao_content);
			holder.person = (TextView) convertView
					.findViewById(R.id.gonggao_person);
			holder.gonggao_time = (TextView) convertView
					.findViewById(R.id.gonggao_time_wei);
			holder.notice_item_container = (RelativeLayout) convertView
					.findViewById(R.id.notice_item_container);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NoticeData data = mList.get(position);
		String content = data.getContent(); // content是公告内容
		dealContentText(content, holder.content, holder.gonggao_time);
		holder.title.setText(data.getTitle());
		holder.person.setText(data.getPerson());

		// hh is a 12-hour hour and the time fields use dashes, so the one space splits the result
		// into a date part and a time part for contrastTime.
		String format = "yyyy-MM-dd hh-mm-ss";
		String currentTime = DateFormat.format(format, date).toString();
		// An empty update date falls back to the creation date; any other value, null included,
		// takes the update branch.
		if ("".equals(data.getUpdate_date())) {
			String contrastTime = contrastTime(currentTime, data
					.getCreate_date());
			holder.time.setText(contrastTime);
		} else {
			String contrastTime = contrastTime(currentTime, data
					.getUpdate_date());
			holder.time.setText(contrastTime);
		}
		return convertView;
	}

	/**
	 * 截取公告内容信息
	 */
	private void dealContentText(String content, TextView contentTv,
			TextView gonggao_time) {

		int riIndex = content.lastIndexOf("日");
		// The last 日 must have at least 12 characters before it and be among the last 12
		// characters. For a 30-character text with 日 at index 28, the body is characters 0 to 15
		// and the time label is characters 16 to 28, trimmed.
		if (riIndex != -1 && riIndex >= 12 && riIndex >= content.length() - 12) {
			String neirong = content.substring(0, riIndex - 12);
			String time = content.substring(riIndex - 12, riIndex + 1).trim();
			contentTv.setText(neirong);
			gonggao_time.setText(time);
		} else {
			contentTv.setText(content);
			gonggao_time.setText("");
		}
	}

	class ViewHolder {
		TextView title, person, content, time, gonggao_time;
		RelativeLayout notice_item_container;
	}

	/**
	 * 判断时间返回当前状态
	 */

	private String contrastTime(String currentTime, String oldTime) {
		// A prefix is added only when both values split into exactly two parts and the date parts
		// match; otherwise oldTime is returned as given.
		String[] currents = currentTime.split(" ");
		String[] oldTimes = oldTime.split(" ");
		if (currents.length == 2 && oldTimes.length == 2) {
			if (currents[0].equals(oldTimes[0])) {
				String xiaoshi = oldTimes[1].substring(0, 2);
				// The first two characters of the time part are read as the hour, so "09-30-00"
				// becomes "上午09-30-00". A non-numeric hour throws NumberFormatException.
				if (Integer.parseInt(xiaoshi) <= 12) {
					oldTime = "上午" + oldTimes[1];
				} else {
					oldTime = "下午" + oldTimes[1];
				}
			}
		}
		return oldTime;
	}
}
