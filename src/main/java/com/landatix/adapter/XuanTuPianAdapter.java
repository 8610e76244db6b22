/*
 * Backs a grid of selectable images and keeps a shared selection in sync. Clicking a cell toggles
 * a check overlay and adds or removes that position in both the caller's map and Bimp's static
 * ImageMap and position lists. The number of selected images is capped at nine. Thumbnails load
 * through a BitmapCache, and the callback draws a bitmap only into a view whose tag still matches,
 * so recycled cells do not show another cell's image.
 */
package com.landatix.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.landatix.ehomeland.R;
import com.landatix.utils.Bimp;
import com.landatix.utils.BitmapCache;

import entity.ImageItem;

import java.util.List;
import java.util.Map;

public class XuanTuPianAdapter extends BaseAdapter {
	/**
	 * The caller's selection map, keyed by adapter position; it is changed in place on every
	 * toggle.
	 */
	private Map<Integer, ImageItem> map = null;
	private Context mContext;
	private List<ImageItem> mList;
	private DisplayMetrics dm;
	BitmapCache cache;

	/**
	 * The context is cast to Activity to read display metrics, so passing a non-Activity context
	 * throws ClassCastException.
	 */
	public XuanTuPianAdapter(Context c, Map<Integer, ImageItem> map) {
		mContext = c;
		this.map = map;
		dm = new DisplayMetrics();
		cache = new BitmapCache();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
	}

	public void setData(List<ImageItem> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 1;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 分辩率
	public int dipToPx(int dip) {
		// Converts dp to pixels rounded to the nearest pixel: 10 dp at density 2.0 gives 20.5,
		// which becomes 20.
		return (int) (dip * dm.density + 0.5f);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.plugin_camera_select_imageview1, null);
			holder.iv = (ImageView) convertView.findViewById(R.id.image_view1);
			holder.toggle = convertView.findViewById(R.id.toggle1);
			// Each holder owns one listener, which is rebound to the current position on every
			// bind instead of being created again.
			holder.onckicl = new MyViewOnclick();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ImageItem addItem = mList.get(position);
		convertView.setOnClickListener(holder.onckicl);
		holder.onckicl.setData(holder, mList, position);
		// The overlay state is taken from the static Bimp.ImageMap, so a selection survives
		// scrolling and rebuilding the adapter.
		holder.toggle.setVisibility(Bimp.ImageMap.get(position) != null ? View.VISIBLE : View.GONE);

		String path;
		if (mList != null && mList.size() > position)
			path = mList.get(position).imagePath;
		else
			path = "camera_default";
		// Paths containing "camera_default" show a built-in drawable instead of loading a bitmap.
		if (path.contains("camera_default")) {
			holder.iv.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_space_search_gas_station_normal);
		} else {
			ImageItem item = mList.get(position);
			// The tag records which image this view should show now; the callback compares its
			// first extra parameter against it.
			holder.iv.setTag(item.imagePath);
			cache.displayBmp(holder.iv, item.thumbnailPath, item.imagePath,
					callback);
		}

		return convertView;

	}

	class MyViewOnclick implements View.OnClickListener {
		ViewHolder holder;
		List<ImageItem> list;
		int position;

		public void setData(ViewHolder h, List<ImageItem> l, int p) {
			holder = h;
			list = l;
			position = p;
		}

		@Override
		public void onClick(View v) {

			final ImageItem addItem = list.get(position);
			// A hidden overlay means the item is not selected yet. Selecting is refused with a
			// toast once Bimp.ImageMap already holds nine entries.
			if (View.GONE == holder.toggle.getVisibility()) {
				if (Bimp.ImageMap.size() >= 9) {
					Toast.makeText(mContext, "图片数量最多为9个!", Toast.LENGTH_LONG)
							.show();
					return;
				} else {
					addItem.isSelected = true;
				}
				map.put(position, addItem);
				// Positions are stored as strings in SelectPosition and deletePosition, so removal
				// matches by string equality.
				Bimp.SelectPosition.add("" + position);
				Bimp.ImageMap.put(position, addItem);
				holder.toggle.setVisibility(View.VISIBLE);
			} else {
				addItem.isSelected = false;
				map.remove(position);
				Bimp.SelectPosition.remove("" + position);
				Bimp.deletePosition.add("" + position);
				Bimp.ImageMap.remove(position);
				holder.toggle.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 获取窗口宽度
	 */
	private int getWinWidth() {
		// Reads the window width in pixels from fresh display metrics rather than from the cached
		// dm.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		return dm.widthPixels;
	}

	class ViewHolder {
		ImageView iv;
		View toggle;
		MyViewOnclick onckicl;
	}

	BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {
		@Override
		public void imageLoad(ImageView imageView, Bitmap bitmap,
				Object... params) {
			if (imageView != null && bitmap != null) {
				String url = (String) params[0];
				if (url != null && url.equals((String) imageView.getTag())) {
					imageView.setImageBitmap(bitmap);
				}

			}
		}
	};

}
