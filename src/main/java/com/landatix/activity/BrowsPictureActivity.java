/*
 * Shows images full screen in a ViewPager with an "n/total" counter, and closes when any image is
 * tapped. The boolean extra "isLocality" picks the source: either bitmaps held in Bimp.ImageMap,
 * or the "picUrls" list in the "msg" bundle, loaded through an EHomeImageCache set to big-picture
 * mode. Both paths refill the viewList that BrowsePictureAdapter was built with, open the pager at
 * the intent's "index", and make every page a click target. onRestart repeats the same loading
 * path.
 */
package com.landatix.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.landatix.adapter.BrowsePictureAdapter;
import com.landatix.ehomeland.R;
import com.landatix.utils.Bimp;
import com.landatix.utils.EHomeImageCache;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 点击的图片大图
 *
 */
public class BrowsPictureActivity extends Activity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {

	private ArrayList<String> urls;
	private TextView indexTv;
	private EHomeImageCache imageCache;
	private BrowsePictureAdapter adapter;
	private List<ImageView> viewList;
	private ViewPager mVp;
	/**
	 * Read from the intent in onCreate. It picks the loading path and decides which size
	 * setIndexMeth and onPageSelected divide by; setLocaliTyData can change it before the next
	 * onRestart.
	 */
	private boolean isLocality;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browsepicture_layout);
		mVp = (ViewPager) findViewById(R.id.vp);
		indexTv = (TextView) findViewById(R.id.browspic_index);
		
		imageCache = new EHomeImageCache(BrowsPictureActivity.this);
		imageCache.setIsBigPic(true);
		viewList = new ArrayList<ImageView>();
		// The adapter keeps this same viewList, which both loading paths clear and refill, so the
		// remote path never calls setData.
		adapter = new BrowsePictureAdapter(viewList);
		isLocality = getIntent().getBooleanExtra("isLocality", false);
		if (isLocality) {
			getLocalityData();
		} else {
			getIntentData();
		}
		// Runs after loading because the remote branch reads urls, which getIntentData sets.
		setIndexMeth();
		mVp.setOnPageChangeListener(this);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
	}

	private void setIndexMeth() {
		if (isLocality) {
			int index = getIntent().getIntExtra("index", 0);
			// index is zero-based, so index 2 with five stored images shows "3/5".
			indexTv.setText((index + 1) + "/" + Bimp.ImageMap.size());
		} else {
			Bundle b = getIntent().getBundleExtra("msg");
			int index = b.getInt("index", 0);
			indexTv.setText((index + 1) + "/" + urls.size());
		}
	}

	public void setLocaliTyData(boolean isLocality) {
		this.isLocality = isLocality;
	}

	/**
	 * 获取本地图片
	 */
	private void getLocalityData() {
		viewList.clear();
		int len = Bimp.ImageMap.size();
		// With an empty map no pages are built and no adapter is set, and setIndexMeth then shows
		// "1/0" for the default index.
		if (len > 0) {
			Set<Integer> keys = Bimp.ImageMap.keySet();
			// Pages follow the key iteration order of Bimp.ImageMap, so the "index" extra counts
			// pager positions in that order, not key values.
			for (Integer i : keys) {
				ImageView iv = new ImageView(BrowsPictureActivity.this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				iv.setLayoutParams(params);
				iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
				Bitmap bitmap = Bimp.ImageMap.get(i).getBitmap();
				iv.setImageBitmap(bitmap);
				viewList.add(iv);
			}
			adapter.setData(viewList);
			mVp.setAdapter(adapter);
			int index = getIntent().getIntExtra("index", 0);
			mVp.setCurrentItem(index);
			for (int i = 0; i < viewList.size(); i++) {
				viewList.get(i).setOnClickListener(this);
			}
		}
	}

	private Bundle b;
	private BitmapUtils bitmapUtils;

	/**
	 * 从要intent获取
	 */
	private void getIntentData() {
		viewList.clear();
		Intent intent = getIntent();
		if (intent != null) {
			bitmapUtils = new BitmapUtils(BrowsPictureActivity.this);
			b = intent.getBundleExtra("msg");
			urls = b.getStringArrayList("picUrls");
			// Each URL first gets a fixed placeholder drawable. getInternetData then asks the
			// cache to display the real image, matching views to URLs by position i.
			for (int i = 0; i < urls.size(); i++) {
				ImageView iv = new ImageView(BrowsPictureActivity.this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				iv.setLayoutParams(params);
				iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
				iv.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_space_search_gas_station_normal);
				viewList.add(iv);
			}
			getInternetData();
			mVp.setAdapter(adapter);
			int index = b.getInt("index", 0);
			mVp.setCurrentItem(index);
			for (int i = 0; i < viewList.size(); i++) {
				viewList.get(i).setOnClickListener(this);
			}
		}
	}

	@Override
	protected void onRestart() {
		// Rebuilds every page from scratch and moves the pager back to the intent's "index", not
		// to the page last viewed.
		super.onRestart();
		if (isLocality) {
			getLocalityData();
		} else {
			getIntentData();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 从网络获取获取到图片后在ImageView上显示
	 */
	private void getInternetData() {
		for (int i = 0; i < urls.size(); i++) {
			imageCache.disPlayImage(viewList.get(i),urls.get(i));
		}
	}

	@Override
	public void onClick(View v) {
		// Only the image pages register this listener, so tapping any image closes the viewer.
		finish();
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// position is zero-based: the first of four URLs reads "1/4".
		if (isLocality) {
			indexTv.setText((position + 1) + "/" + Bimp.ImageMap.size());
		} else {
			indexTv.setText((position + 1) + "/" + urls.size());
		}
	}
}
