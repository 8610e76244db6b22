/*
 * Shows the agreement string resource as HTML in the layout's MyWebView.
 */
package com.landatix.activity;

import android.app.Activity;
import android.os.Bundle;

import com.landatix.ehomeland.R;
import com.landatix.ui.MyWebView;

/** The user agreement, opened from the register dialog. */
public class AgreementActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_agreement);
		MyWebView webview = (MyWebView) findViewById(R.id.myWebView);
		// Both base URL and history URL are null, so the page is built only from the string
		// resource.
		webview.loadDataWithBaseURL(null, getString(R.string.agreement),
				"text/html", "utf-8", null);
	}
}
