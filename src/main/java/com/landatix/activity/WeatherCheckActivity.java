package com.landatix.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.landatix.ehomeland.R;

/**
 * 天气: the weather site's page (the site PMCheckActivity reads its air page from) in the web screen.
 */
public class WeatherCheckActivity extends ZhaoShangActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("htmlUrl", "http://tianqi.2345.com/");
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.zhaoshang_xiangqing_tv)).setText("天气");
	}
}
