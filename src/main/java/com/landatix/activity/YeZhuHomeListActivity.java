/*
 * Bare activity: onCreate only calls the superclass and sets no content view.
 */
package com.landatix.activity;

import android.app.Activity;
import android.os.Bundle;

public class YeZhuHomeListActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
}
