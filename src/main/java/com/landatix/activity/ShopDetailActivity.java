/*
 * Fills a shop detail screen from string extras: main picture, name, rating, opening hours,
 * address, phone and promotions. It then appends one ImageView, 300 pixels high, to the pictures
 * strip for each URL in ShopAroundActivity.detail_pic_url. BitmapUtils loads every picture
 * asynchronously into its view. ShopAroundActivity must fill that URL list before this screen
 * starts.
 */
package com.landatix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.landatix.ehomeland.R;

/**
 * One shop's details, from the extras of ShopAroundActivity's row; its pictures come from the
 * static ShopAroundActivity.detail_pic_url. The text "null" marks a missing value.
 */
public class ShopDetailActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_detail_layout);
		Bundle extras = getIntent().getExtras();
		findViewById(R.id.shop_detail_finish).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		BitmapUtils bitmapUtils = new BitmapUtils(this);
		// An empty URL skips loading, so the layout's own main picture stays.
		if (!extras.getString("main_pic_url").equals("")) {
			bitmapUtils.display((ImageView) findViewById(R.id.shop_detail_mainpic), extras.getString("main_pic_url"));
		}
		((TextView) findViewById(R.id.shop_detail_name)).setText(extras.getString("companyname"));
		// A rating of "4.5" shows as "4.5分", and "null" shows a no-rating message. The hours line
		// below joins four parts, so "8", "30", "22", "00" become "营业时间：8:30-22:00".
		String rating = extras.getString("rating");
		((TextView) findViewById(R.id.shop_detail_rating)).setText(rating.equals("null") ? "暂无该商铺评分信息！"
				: rating + "分");
		((TextView) findViewById(R.id.shop_detail_time)).setText("营业时间：" + extras.getString("opentimeh") + ":"
				+ extras.getString("opentimem") + "-" + extras.getString("closetimeh") + ":"
				+ extras.getString("closetimem"));
		((TextView) findViewById(R.id.shop_detail_address)).setText("地址：" + extras.getString("companyaddress"));
		((TextView) findViewById(R.id.shop_detail_phone)).setText("电话：" + extras.getString("phonenumber"));
		// The literal text "null" switches to the no-promotions message "暂无优惠活动".
		String promotions = extras.getString("promotions");
		((TextView) findViewById(R.id.shop_detail_promotion)).setText(promotions.equals("null") ? "暂无优惠活动"
				: promotions);
		LinearLayout pictures = (LinearLayout) findViewById(R.id.shop_detail_pictures);
		for (String url : ShopAroundActivity.detail_pic_url) {
			ImageView picture = new ImageView(this);
			// The width fills the strip and the height is a fixed 300 pixels. FIT_XY then
			// stretches each picture into that box whatever its aspect ratio.
			picture.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 300));
			picture.setScaleType(ImageView.ScaleType.FIT_XY);
			// The no_image placeholder shows until display replaces it with the downloaded
			// picture.
			picture.setImageResource(R.drawable.no_image);
			bitmapUtils.display(picture, url);
			pictures.addView(picture);
		}
	}
}
