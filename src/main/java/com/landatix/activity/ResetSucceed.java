/*
 * Shows the reset-succeeded screen; its single button opens LoginActivity and finishes this
 * activity, so pressing back from the login screen does not return here.
 */
package com.landatix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.landatix.ehomeland.R;

/**
 * 密码重置成功回调页面
 */
public class ResetSucceed extends Activity {
	Button dialog_resetsucceed_login;	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_reset_succeed);
		dialog_resetsucceed_login=(Button) findViewById(R.id.dialog_resetsucceed_login);		
		dialog_resetsucceed_login.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent ii=new Intent();
				ii.setClass(ResetSucceed.this, LoginActivity.class);
				startActivity(ii);
				ResetSucceed.this.finish();
			}
			
		});
	}
}
