/*
 * Shows a web page whose address comes from the htmlUrl extra, with links kept inside the same
 * WebView and a back button that closes the screen. When the isTuangou extra is true, the title
 * text is changed.
 */
package com.landatix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.landatix.ehomeland.R;

/**
 * 招商加盟
 */

public class ZhaoShangActivity extends Activity implements OnClickListener {

	private WebView mWb;
	private View backView;
	/** 判断是否是团购 */
	private boolean isTuangou = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhaoshang_layout);
		mWb = (WebView) findViewById(R.id.zhaoshang_web);
		backView = findViewById(R.id.zhaoshang_details_back);
		TextView titleTv = (TextView) findViewById(R.id.zhaoshang_xiangqing_tv);
		backView.setOnClickListener(this);
		setWebViewSetting();
		Intent intent = getIntent();
		isTuangou = getIntent().getBooleanExtra("isTuangou", false);
		if (isTuangou) {
			titleTv.setText("团购");
		}
		// Without an htmlUrl extra nothing is loaded and the WebView stays blank.
		if (intent != null) {
			String url = intent.getStringExtra("htmlUrl");
			if (url != null) {
				mWb.loadUrl(url);
			}
		}
	}

	private void setWebViewSetting() {
		WebSettings settings = mWb.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setLoadWithOverviewMode(true);// 自适应屏幕
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setDefaultTextEncodingName("UTF-8");// 设置编码格式
		mWb.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zhaoshang_details_back:
			finish();
			break;

		default:
			break;
		}
	}

}
