package com.landatix.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.landatix.ehomeland.R;

/**
 * A convenience tool's web page: the "webData" bundle's url in the web screen, titled with its name.
 */
public class BmfwWebActivity extends ZhaoShangActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Bundle webData = getIntent().getBundleExtra("webData");
		getIntent().putExtra("htmlUrl", webData.getString("url"));
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.zhaoshang_xiangqing_tv)).setText(webData.getString("name"));
	}
}
