package com.landatix.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The WebView of the user agreement page (layout user_agreement). */
public class MyWebView extends WebView {
	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
