/*
 * Shows the details of one Baidu map place. onCreate initializes the map SDK, binds the three text
 * views and then starts an asynchronous detail search for the "uid" extra, with this activity as
 * the listener. The SDK later calls onGetPoiDetailResult, which writes the name, address and phone
 * into those views. The views are bound before the search starts because the callback writes to
 * them.
 */
package com.landatix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.landatix.ehomeland.R;

/**
 * The details (name, address, phone) of the place whose "uid" POISearchActivity hands on.
 */
public class PoiSearchDetailsActivity extends Activity implements OnGetPoiSearchResultListener {

	private TextView nameTv, addressTv, phoneTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The map SDK is initialized with the application context before PoiSearch is created
		// further down.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.poi_details_layout);
		findViewById(R.id.poi_details_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		nameTv = (TextView) findViewById(R.id.poi_details_name);
		addressTv = (TextView) findViewById(R.id.poi_details_address);
		phoneTv = (TextView) findViewById(R.id.poi_details_phone);
		// The search answers through the listener registered on the next line, not through a
		// return value, so the listener must be set before searchPoiDetail runs.
		PoiSearch poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(this);
		poiSearch.searchPoiDetail(new PoiDetailSearchOption().poiUid(getIntent().getStringExtra("uid")));
	}

	/**
	 * Only a detail search is started here, so the keyword-search callback has nothing to handle.
	 */
	@Override
	public void onGetPoiResult(PoiResult result) {
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		nameTv.setText(result.getName());
		// The address and phone get the labels "地址:" (address) and "电话:" (phone), while the name
		// is shown unlabelled.
		addressTv.setText("地址:" + result.getAddress());
		phoneTv.setText("电话:" + result.getTelephone());
	}
}
