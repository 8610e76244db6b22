/*
 * Feeds a list of news items (HomeMessage) to a ListView, with one row per item showing a title, a
 * plain-text summary stripped from HTML, a date and a thumbnail loaded through EHomeImageCache.
 * Callers replace the whole list with setDatas or append a page with addToDatas, and both refresh
 * the view. getView reads the current list each time a row is bound.
 */
package com.landatix.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.landatix.ehomeland.R;
import com.landatix.utils.EHomeImageCache;

import entity.HomeMessage;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 资讯适配器
 * 
 */

public class MessageListAdapter extends BaseAdapter {

	/**
	 * Held by reference, so addToDatas grows the caller's own list object.
	 */
	private List<HomeMessage> mList;
	private EHomeImageCache imageCache;
	@SuppressWarnings("unused")
	private ListView mLv;

	/**
	 * The ListView is stored but not read here; only the context is used, to build the image
	 * cache.
	 */
	public MessageListAdapter(List<HomeMessage> list, Context cx, ListView lv) {
		this.mList = list;
		this.mLv = lv;
		imageCache = new EHomeImageCache(cx);
	}

	/**
	 * Appends nothing when either list is null, but the view is still notified.
	 */
	public void addToDatas(List<HomeMessage> list) {
		if (this.mList != null && list != null) {
			mList.addAll(list);
		}
		notifyDataSetChanged();
	}

	/**
	 * A null list is allowed; getCount then reports zero rows.
	 */
	public void setDatas(List<HomeMessage> list) {
		this.mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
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
		ViewHolder holder = null;
		// The ListView hands back recycled row views; the holder kept in the view's tag saves
		// repeating findViewById on each bind.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_layout, null);
			holder.msg_logo = (ImageView) convertView
					.findViewById(R.id.msg_iv_logo);
			holder.msg_title = (TextView) convertView
					.findViewById(R.id.msg_tv_title);
			holder.msg_content = (TextView) convertView
					.findViewById(R.id.msg_tv_content);
			holder.time_tv = (TextView) convertView
					.findViewById(R.id.zixun_time_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		HomeMessage message = mList.get(position);
		// Html.fromHtml decodes the markup, then any remaining non-breaking-space entity text and
		// tabs are dropped so the summary reads as plain text.
		String content = Html.fromHtml(message.getContent()).toString();
		content = content.replace("&nbsp;", "");
		content = content.replace("&#160;", "");
		content = content.replace("\t", "");
		// Falls back to the creation date when the update date is the empty string.
		if ("".equals(message.getUpdate_date())) {
			holder.time_tv.setText(message.getCreate_date());
		} else {
			holder.time_tv.setText(message.getUpdate_date());
		}

		holder.msg_title.setText(message.getTitle());
		holder.msg_content.setText(content);
		String pic_url = message.getPic_url().trim();
		String imageUrl = null;
		try {
			// pic_url holds a JSON array of image URLs, and only the first entry becomes the
			// thumbnail, e.g. ["a.jpg","b.jpg"] gives "a.jpg".
			JSONArray jar = new JSONArray(pic_url);
			imageUrl = jar.getString(0);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// An empty string or "[]" means no picture, so the placeholder is set, which also clears a
		// thumbnail left over from a recycled row.
		if (!"".equals(pic_url) && pic_url != null && !"[]".equals(pic_url)) {
			imageCache.disPlayImage(holder.msg_logo, imageUrl);
		} else {
			holder.msg_logo.setImageResource(R.drawable.no_image);
		}

		return convertView;
	}

	private class ViewHolder {
		private ImageView msg_logo;
		private TextView msg_title;
		private TextView msg_content;
		private TextView time_tv;
	}

}
