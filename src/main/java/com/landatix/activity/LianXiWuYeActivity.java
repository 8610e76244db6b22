/*
 * Contact screen with four buttons, each opening the phone dialer prefilled with its own fixed
 * number, plus a back button that finishes the screen.
 */
package com.landatix.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.landatix.ehomeland.R;

public class LianXiWuYeActivity extends Activity implements View.OnClickListener{

	/**
	 * Both fields are overwritten on every tap and are only used inside onClick.
	 */
	private Uri uri ;
	private Intent intent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lxwy_layout);
		initView();
	}
	private void initView(){
		View back = findViewById(R.id.lianxiwuye_back);
		View play_wu = findViewById(R.id.lxwy_wu_play);
		View play_liu = findViewById(R.id.lxwy_liu_play);
		View play_qi = findViewById(R.id.lxwy_qi_play);
		View play_ba = findViewById(R.id.lxwy_ba_play);
		back.setOnClickListener(this);
		play_wu.setOnClickListener(this);
		play_liu.setOnClickListener(this);
		play_qi.setOnClickListener(this);
		play_ba.setOnClickListener(this);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lianxiwuye_back:
			finish();
			break;
		case R.id.lxwy_wu_play:
			uri = Uri.parse("tel:81287386");
			// ACTION_DIAL only fills in the dialer, so the user still confirms the call, and no
			// call permission is needed.
			intent = new Intent(Intent.ACTION_DIAL, uri);//打电话
			startActivity(intent);
			break;
		case R.id.lxwy_liu_play:
			uri = Uri.parse("tel:56446561");
			intent = new Intent(Intent.ACTION_DIAL, uri);//打电话
			startActivity(intent);
			break;
		case R.id.lxwy_qi_play:
			uri = Uri.parse("tel:56446571");
			intent = new Intent(Intent.ACTION_DIAL, uri);//打电话
			startActivity(intent);
			break;
		case R.id.lxwy_ba_play:
			uri = Uri.parse("tel:56446578");
			intent = new Intent(Intent.ACTION_DIAL, uri);//打电话
			startActivity(intent);
			break;
			
		}
	}

}
