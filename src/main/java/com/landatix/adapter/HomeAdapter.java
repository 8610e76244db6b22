/*
 * Shows one row per circle: the circle name, then the community names from the matching JSON
 * array. A long list is cut to nine names followed by an ellipsis. The two lists are parallel and
 * index-matched, and getItem returns the JSON array, not the name.
 */
package com.landatix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landatix.ehomeland.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeAdapter extends BaseAdapter {
	Activity activity;
	List<String> circle;
	List<JSONArray> homeincircle;

	/**
	 * Row i uses circle i and homeincircle i; the count comes from circle, so homeincircle must be
	 * at least as long.
	 */
	public HomeAdapter(Activity activity, List<String> circle,
			List<JSONArray> homeincircle) {
		this.activity = activity;
		this.circle = circle;
		this.homeincircle = homeincircle;
	}

	@Override
	public int getCount() {
		return circle.size();
	}

	@Override
	public Object getItem(int position) {
		return homeincircle.get(position);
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
					R.layout.home_moban, null);

			holder.moban_circle_name = (TextView) convertView
					.findViewById(R.id.moban_circle_name);

			holder.moban_homeinclrcle = (TextView) convertView
					.findViewById(R.id.moban_homeinclrcle);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Cleared first, so a recycled row never shows its previous names.
		holder.moban_homeinclrcle.setText("");

		holder.moban_circle_name.setText(circle.get(position).toString());

		JSONArray myclrclearray = homeincircle.get(position);
		// Up to 10 entries are all shown; above that only nine are. With 10 entries the row shows
		// 10 names, and with 11 it shows 9 names plus "......".
		if (myclrclearray.length() <= 10) {
			String namess = "";
			for (int i = 0; i < myclrclearray.length(); i++) {
				try {
					// Each element must be a JSONObject, or the cast throws. A missing "community"
					// key throws JSONException, which is printed, and that name is skipped.
					String name = ((JSONObject) myclrclearray.get(i))
							.getString("community").toString();
					// Each name is followed by two spaces, so the text ends with trailing spaces.
					namess = namess + name + "  ";
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
			holder.moban_homeinclrcle.setText(namess);
		} else {

			String namess = "";
			for (int i = 0; i < 9; i++) {

				try {
					String name = ((JSONObject) myclrclearray.get(i))
							.getString("community").toString();

					namess = namess + name + "  ";
				} catch (JSONException e) {

					e.printStackTrace();
				}

			}
			holder.moban_homeinclrcle.setText(namess + "......");
		}

		return convertView;
	}

	private class ViewHolder {
		private TextView moban_circle_name;
		private TextView moban_homeinclrcle;

	}
}
