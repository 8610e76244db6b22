package com.landatix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landatix.ehomeland.R;
import com.landatix.sample.SPFUtil;
import com.landatix.ui.json.Community_Json;
import com.landatix.utils.Preference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The map of nearby shops. A map renderer is not rebuilt here: this stand-in marks each shop within
 * 3000 m of the user as a line with its name and coordinates.
 */
public class BaiduBaseMap extends Activity {
	LinearLayout baidu_map_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baidu_base_map);
		baidu_map_view = (LinearLayout) findViewById(R.id.baidu_map_view);
		findViewById(R.id.baidu_map_finish).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		new Thread() {
			public void run() {
				String userid = SPFUtil.getLoginState(BaiduBaseMap.this) ? Preference.GetPreference(BaiduBaseMap.this,
						"userid") : "";
				String lng = String.valueOf(MyApplication.Lon), lat = String.valueOf(MyApplication.Lat);
				if (lng.equals("0.0") || lat.equals("0.0")) {
					lng = "116.37309358";
					lat = "39.74969128";
				}
				// Asks page after page, each shown as it comes, until a page comes back with none.
				try {
					for (int page = 1;; page++) {
						JSONArray shops = new JSONObject(Community_Json.getshopdata(String.valueOf(page), 1001, userid,
								lng, lat, "3000")).optJSONArray("company_list");
						if (shops == null || shops.length() == 0) {
							break;
						}
						handler.obtainMessage(0, shops).sendToTarget();
					}
				} catch (JSONException e) {
				}
			}
		}.start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				JSONArray shops = (JSONArray) msg.obj;
				for (int i = 0; i < shops.length(); i++) {
					JSONObject shop = shops.getJSONObject(i);
					TextView marker = new TextView(BaiduBaseMap.this);
					marker.setText(shop.getString("company_name") + "  (" + shop.get("lat") + ", " + shop.get("lng") + ")");
					baidu_map_view.addView(marker);
				}
			} catch (Exception e) {
			}
		}
	};
}
