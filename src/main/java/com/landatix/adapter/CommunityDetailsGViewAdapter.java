/*
 * Shows a grid of image URLs loaded through EHomeImageCache. Tapping a cell opens
 * BrowsPictureActivity with a Bundle under the extra "msg" that holds the whole URL list as
 * "picUrls" and the tapped position as "index". The context passed in must be an Activity, because
 * ImageOnclick casts it in order to start the viewer. The public imageOnclick is overwritten on
 * every bind, so it always holds the most recently bound position.
 */
package com.landatix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.landatix.activity.BrowsPictureActivity;
import com.landatix.ehomeland.R;
import com.landatix.utils.EHomeImageCache;

import java.util.ArrayList;
import java.util.List;

public class CommunityDetailsGViewAdapter extends BaseAdapter {
	private EHomeImageCache imageCache; // 图片缓存
	private List<String> mList;
	public ImageOnclick imageOnclick;
	public CommunityDetailsGViewAdapter(Context cx) {
		imageCache = new EHomeImageCache(cx);
		imageOnclick = new ImageOnclick(cx);
	}

	public void setData(List<String> list) {
		mList = list;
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.details_gv_item_layout, null);
			holder.iv = (ImageView) convertView
					.findViewById(R.id.details_gv_item_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		imageCache.disPlayImage(holder.iv, mList.get(position));
		//轻触操作主要是针对于可触控的设备，或者采用带系统的具有触摸功能的控件
		//以字面理解就是手指在屏幕上轻轻的触碰一下就放开，时长比较短。
		//长按、滚动等都不属于轻触操作范畴。
		ImageOnclick cellOnclick = new ImageOnclick(parent.getContext());
		cellOnclick.seturlArray(mList,position);
		holder.iv.setOnClickListener(cellOnclick);
		// The shared listener ends up pointing at whichever cell getView handled last.
		imageOnclick.seturlArray(mList,position);
		return convertView;
	}

	public class ImageOnclick implements View.OnClickListener {
		private ArrayList<String> picUrls;
		private int position;
		private Activity activity;
		ImageOnclick(Context context) {
			// A non-Activity context throws ClassCastException here.
			this.activity = (Activity) context;
		}
		public void seturlArray (List<String> picurl,int position) {
			// The list from setData must be an ArrayList, both for this cast and for
			// putStringArrayList.
			picUrls = (ArrayList<String>) picurl;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(activity, BrowsPictureActivity.class);
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("picUrls", picUrls);
			// The index lets the viewer open at the tapped picture; tapping the third cell, for
			// example, sends 2.
			bundle.putInt("index", position);
			intent.putExtra("msg", bundle);
			activity.startActivity(intent);
		}
	}

	class ViewHolder {
		ImageView iv;
	}
}
