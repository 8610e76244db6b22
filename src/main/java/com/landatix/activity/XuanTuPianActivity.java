/*
 * Shows every image found by AlbumHelper in one grid and lets the user confirm or cancel. getData
 * flattens the images of all buckets into dataList and builds a new adapter that shares the map
 * field; the OK button copies that map into preMap and clears it, while Back clears Bimp.ImageMap.
 * Both buttons finish the activity.
 */
package com.landatix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.GridView;

import com.landatix.adapter.XuanTuPianAdapter;
import com.landatix.ehomeland.R;
import com.landatix.utils.AlbumHelper;
import com.landatix.utils.Bimp;
import com.umeng.message.PushAgent;

import entity.ImageBucket;
import entity.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XuanTuPianActivity extends Activity implements View.OnClickListener {
	private AlbumHelper helper;
	private GridView mGridView;
	private View backButton, okButton;
	// 图片集
	private List<ImageItem> dataList = null;
	private ArrayList<String> priList = new ArrayList<String>();
	/**
	 * Passed to each adapter built in getData, so entries the adapter puts here are what the OK
	 * button copies into preMap.
	 */
	private Map<Integer, ImageItem> map = new HashMap<Integer, ImageItem>();
	private Map<Integer, ImageItem> preMap = new HashMap<Integer, ImageItem>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 无title
		setContentView(R.layout.xuantupian_layout);
		okButton = findViewById(R.id.ok_button);
		backButton = findViewById(R.id.back);
		okButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		mGridView = (GridView) findViewById(R.id.xuantu_Grid);
		if (dataList != null) {
			dataList.clear();
		}
		getData();

		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Rebuilds the grid from a fresh album scan so images added while the activity was stopped
		// appear; getData then makes a new list and adapter in place of the old ones.
		dataList.clear();
		getData();
	}

	private void getData() {
		helper = AlbumHelper.getHelper();
		helper.init(this);
		List<ImageBucket> list = helper.getImagesBucketList(true);
		dataList = new ArrayList<ImageItem>();
		// Images are appended bucket by bucket, so the grid shows them grouped in the order the
		// helper returns the buckets.
		for (int i = 0; i < list.size(); i++) {
			ImageBucket imageBucket = list.get(i);
			dataList.addAll(imageBucket.imageList);
		}
		XuanTuPianAdapter adapter = new XuanTuPianAdapter(this, map);
		adapter.setData(dataList);
		mGridView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			Bimp.ImageMap.clear();
			finish();
			break;
		case R.id.ok_button:
			preMap.putAll(map);
			map.clear();
			finish();
			break;
		}
	}
}
