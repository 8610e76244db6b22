/*
 * Backs a grid of picked images followed by one trailing "add" cell, with the bitmaps mirroring
 * the values of Bimp.ImageMap. Tapping a delete icon removes the matching map entry and rebuilds
 * the list from the map. Tapping the add cell leaves delete mode and opens the popup given through
 * setPopuWindows. isDelete decides whether the delete icons appear.
 */
package com.landatix.adapter;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.landatix.ehomeland.R;
import com.landatix.utils.Bimp;

import entity.ImageItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MyGridViewAdapter extends BaseAdapter implements
		View.OnClickListener {
	/**
	 * setData replaces this list each time; a null list shows only the add cell.
	 */
	private List<Bitmap> mList;
	private View parentView;
	private LinearLayout ll_popup;
	private PopupWindow pop;
	public boolean isDelete = false;

	public void setData(List<Bitmap> list) {
		mList = list;
		this.notifyDataSetChanged();
	}

	/**
	 * Must be called before the add cell is tapped for the popup to appear; while parentView is
	 * null, that tap only leaves delete mode.
	 */
	public void setPopuWindows(View parent, LinearLayout ll_popup,
			PopupWindow pop) {
		this.parentView = parent;
		this.ll_popup = ll_popup;
		this.pop = pop;
	}

	@Override
	public int getCount() {
		// Adds one cell for "add", e.g. 3 bitmaps give 4 cells with the add cell at position 3,
		// and a null list gives just the add cell.
		return mList != null ? mList.size() + 1 : 1;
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
		// A new view is inflated for every position, so convertView is ignored and no state
		// carries over between cells.
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.gridview_item_layout, null);
		ImageView iv = (ImageView) view.findViewById(R.id.gv_item_iv);

		View delete_iv = view.findViewById(R.id.gv_item_delete);
		// the cell after the last image is the "add" button
		if (mList == null || position == mList.size() || position > mList.size() - 1) {
			// Leaves delete mode before opening the picker popup, which is shown at the bottom of
			// parentView.
			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					isDelete = false;
					MyGridViewAdapter.this.notifyDataSetChanged();
					if (MyGridViewAdapter.this.parentView != null) {
						ll_popup.startAnimation(AnimationUtils.loadAnimation(
								parent.getContext(), com.baidu.navisdk.R.anim.nsdk_anim_rg_down_out));
						pop.showAtLocation(MyGridViewAdapter.this.parentView, Gravity.BOTTOM,
								0, 0);
					}
				}
			});
		} else {
			iv.setImageBitmap(mList.get(position));
			if (isDelete) {
				delete_iv.setVisibility(View.VISIBLE);
				// The position kept in the tag tells onClick which image to remove; this adapter
				// is the one listener for all delete icons.
				delete_iv.setTag(position);
				delete_iv.setOnClickListener(this);
			} else {
				delete_iv.setVisibility(View.GONE);
			}
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.gv_item_delete) {

			ArrayList<Integer> des = new ArrayList<Integer>();
			Set<Integer> key = Bimp.ImageMap.keySet();
			for (Integer ids : key) {
				des.add(ids);
			}
			// The grid shows Bimp.ImageMap in key iteration order, so the tapped cell's position
			// (the icon's tag) picks the key to remove.
			Bimp.ImageMap.remove(des.get((Integer) v.getTag()));
			// Rebuilt from the map after the removal so that list positions line up with its keys
			// again; setData then redraws the grid.
			List<Bitmap> listBitmap = new ArrayList<Bitmap>();
			Map<Integer, ImageItem> map = Bimp.ImageMap;
			Set<Integer> list = map.keySet();
			for (Integer i : list) {
				ImageItem item = map.get(i);
				listBitmap.add(item.getBitmap());
			}
			this.setData(listBitmap);
		}
	}
}
