/*
 * Shows pictures with their descriptions, one per row. Every row's image takes the fixed pixel
 * width given to the constructor and is center-cropped. Images load through an image cache made
 * from the constructor's context. setData replaces the list, and a null list shows nothing.
 */
package com.landatix.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landatix.ehomeland.R;
import com.landatix.utils.EHomeImageCache;

import entity.PicData;

import java.util.List;

public class GongZhangZuoPinAdapter extends BaseAdapter {

	private List<PicData> mList;
	private EHomeImageCache cache;
	private int wid;

	/**
	 * wid is a pixel width applied to every row's image; the height stays as the layout defines
	 * it.
	 */
	public GongZhangZuoPinAdapter(Context cx, int wid) {
		cache = new EHomeImageCache(cx);
		this.wid = wid;
	}

	public void setData(List<PicData> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public PicData getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.gongzhang_details_clicklayout, null);
			holder.iv = (ImageView) convertView
					.findViewById(R.id.gongzhang_iv_logo);
			// The width is set only when a row is inflated; recycled rows keep it, so a changed
			// wid would not reach existing rows.
			ViewGroup.LayoutParams params = holder.iv.getLayoutParams();
			params.width = wid;
			holder.iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.iv.setLayoutParams(params);
			holder.content = (TextView) convertView
					.findViewById(R.id.gongzhang_zuopin_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PicData data = mList.get(position);
		// Only an exactly empty URL skips loading; it clears the image.
		if (!"".equals(data.picUrl)) {
			cache.disPlayImage(holder.iv, data.picUrl);
		} else {
			holder.iv.setImageDrawable(null);
		}
		// Logs, under the tag "TAA", whether the description is empty on every bind.
		Log.i("TAA",
				"===================" + TextUtils.isEmpty(data.picdesc));
		// An empty description clears the text.
		if (!TextUtils.isEmpty(data.picdesc)) {
			holder.content.setText(data.picdesc);
		} else {
			holder.content.setText("");
		}
		return convertView;
	}

	class ViewHolder {
		ImageView iv;
		TextView content;
	}
}
