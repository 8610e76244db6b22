/*
 * Shows a static layout, presumably the confirmation after a test payment, and reports the app
 * start to the push agent.
 */
package com.landatix.activity;

import android.app.Activity;
import android.os.Bundle;

import com.landatix.ehomeland.R;
import com.umeng.message.PushAgent;

public class PayTestsucceedActivity extends Activity {

	/**
	 * Activity第一次被创建时，onCreate()被调用。
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paytestsucceedlayout);
		 PushAgent.getInstance(this).onAppStart();
	}
}
