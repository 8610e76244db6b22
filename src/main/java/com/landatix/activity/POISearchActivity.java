/*
 * Runs a Baidu Map nearby search for the keyword passed in the "keyword" extra, around the stored
 * location, and lists the results. The SDK calls back `onGetPoiResult`. A non-null result list
 * goes into the adapter; an empty reply triggers one repeat search before a toast. Tapping a row
 * opens `PoiSearchDetailsActivity` with that POI's uid.
 */
package com.landatix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.landatix.adapter.PoiSearchListAdapter;
import com.landatix.ehomeland.R;

import java.util.List;

public class POISearchActivity extends  Activity implements OnGetPoiSearchResultListener,AdapterView.OnItemClickListener {

	String keyWord; 
	private ListView mLv;
	private PoiSearchListAdapter adapter;
	private PoiSearch mPoiSearch;
	private TextView nameTv;
	/**
	 * Retry counter: 0 allows one repeat search after an empty result, 1 shows the empty toast
	 * instead.
	 */
	private int flag = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.poisearch_layout);
		mLv=(ListView) findViewById(R.id.poi_lv);
		View back = findViewById(R.id.poi_list_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
		nameTv = (TextView) findViewById(R.id.poi_listname_tv);
		adapter = new PoiSearchListAdapter();
		mLv.setAdapter(adapter);
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		mLv.setOnItemClickListener(this);
		searchInit();
	}
	
	private void searchInit(){
		// Resets the retry counter. The first empty result calls this method and then sets the
		// flag to 1, so the repeat search's result sees 1. For example: empty, repeat, empty again
		// gives the toast.
		flag = 0;
		keyWord = getIntent().getStringExtra("keyword");
		nameTv.setText(keyWord);
		PoiNearbySearchOption option = new PoiNearbySearchOption();
		option.keyword(keyWord);
		option.pageNum(1);
		// Requests the first page of up to 20 results within radius 5000 of the location set
		// below.
		option.pageCapacity(20);
		option.radius(5000);//查询范围（距离范围）
		String lng = String.valueOf(MyApplication.Lon);
		String lat = String.valueOf(MyApplication.Lat);
		Log.e("lng",lng);
		Log.e("lat",lat);
		if(lng.equals("0.0") || lat.equals("0.0")){
			lng = "116.37309358";
			lat = "39.74969128";
		}
		// The coordinates go into `LatLng` as latitude first, then longitude.
		double lat1 = Double.parseDouble(lat);
		double lng1 = Double.parseDouble(lng);
		option.location(new LatLng(lat1, lng1));
		mPoiSearch.searchNearby(option);
	}
	
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back to the screen runs the search again with a fresh retry allowance.
		searchInit();
	}
	

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {		
		Log.e("allPoi", result.getDetailUrl());
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		List<PoiInfo> allPoi = result.getAllPoi();
		if(allPoi !=null){
			// A null list leaves the adapter's earlier data in place.
			adapter.setData(allPoi);
		}else{
			if(flag == 0){
				searchInit();
				flag ++;
			}else{
				Toast.makeText(POISearchActivity.this, "查询结果为空", Toast.LENGTH_LONG).show();
			}		
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		PoiInfo item = adapter.getItem(position);
		Intent intent = new Intent(this, PoiSearchDetailsActivity.class);
		intent.putExtra("uid", item.uid);
		startActivity(intent);
	}
}
