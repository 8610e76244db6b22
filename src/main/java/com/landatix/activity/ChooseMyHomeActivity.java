/*
 * Loads the server's circle list on a background thread into two parallel lists that HomeAdapter
 * reads, one row per circle. A tapped row opens a dialog of that circle's communities. The pick is
 * written to preferences as homename and homenameid. If no FirstMainActivity instance exists, the
 * main screen is started before this screen finishes; otherwise finishing simply returns to it.
 */
package com.landatix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.landatix.adapter.HomeAdapter;
import com.landatix.ehomeland.R;
import com.landatix.ui.json.Community_Json;
import com.landatix.utils.Preference;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择小区: the circles from the server, each row with its communities; the chosen community is
 * stored as homename and homenameid. Opened from the welcome pages it goes on to the main screen,
 * opened from the main screen's title it returns there.
 */
public class ChooseMyHomeActivity extends Activity {
	/**
	 * Parallel to homeincircle: index i of both lists describes the same circle, so they must only
	 * ever grow together.
	 */
	private List<String> circle = new ArrayList<String>();
	private List<JSONArray> homeincircle = new ArrayList<JSONArray>();
	private HomeAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_my_home);
		ListView lv = (ListView) findViewById(R.id.choose_home_lv);
		adapter = new HomeAdapter(this, circle, homeincircle);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row's item is cast to JSONArray and used as that circle's community list.
				chooseHome((JSONArray) adapter.getItem(position));
			}
		});
		new Thread() {
			@Override
			public void run() {
				// The network call runs off the main thread; setCircles is posted back because it
				// changes the lists the adapter reads.
				final String json = Community_Json.getcommunity();
				runOnUiThread(new Runnable() {
					public void run() {
						setCircles(json);
					}
				});
			}
		}.start();
	}

	private void setCircles(String json) {
		try {
			// If parsing fails part way, the circles added so far stay in the lists but
			// notifyDataSetChanged is skipped.
			JSONArray circles = new JSONObject(json).getJSONArray("circle_list");
			for (int i = 0; i < circles.length(); i++) {
				circle.add(circles.getJSONObject(i).getString("circle_name"));
				homeincircle.add(circles.getJSONObject(i).getJSONArray("community_list"));
			}
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void chooseHome(final JSONArray homes) {
		String[] names = new String[homes.length()];
		for (int i = 0; i < names.length; i++) {
			// names[i] matches homes[i], so the dialog's which index maps straight back to the
			// community object.
			names[i] = homes.optJSONObject(i).optString("community");
		}
		new AlertDialog.Builder(this).setTitle("选择小区")
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						JSONObject home = homes.optJSONObject(which);
						Preference.SetPreference(ChooseMyHomeActivity.this, "homename", home.optString("community"));
						Preference.SetPreference(ChooseMyHomeActivity.this, "homenameid", home.optString("community_id"));
						// A null instance means this screen was not opened from the main screen,
						// so the main screen has to be started here.
						if (FirstMainActivity.instance == null) {
							startActivity(new Intent(ChooseMyHomeActivity.this, FirstMainActivity.class));
						}
						finish();
					}
				}).show();
	}
}
