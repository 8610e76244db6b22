/*
 * Shows whether the user's submitted information is still under review or was rejected, based on
 * the int extra "isvalidate". A rejected user can resubmit through TingCheActivity or tap either
 * of two phone numbers to call. The close button just finishes the screen.
 */
package com.landatix.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landatix.ehomeland.R;

public class InforExamActivity extends Activity implements View.OnClickListener{

	ImageView shenhe_finish;
	TextView shenhezhong_text;
	LinearLayout weitongguo_layout;
	TextView re_submit;
	TextView wuye_tel1,wuye_tel2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.examing_layout);
		initId();
		initdata();
	}
	private void initdata()
	{
		// Only the value 1 shows the in-review text. Any other value, including 0, hides it and
		// shows the rejected panel that holds the resubmit link and the phone numbers.
		int flag = getIntent().getExtras().getInt("isvalidate");
		if(flag == 1)
		{
			shenhezhong_text.setVisibility(View.VISIBLE);
			weitongguo_layout.setVisibility(View.GONE);
		}else
		{
			shenhezhong_text.setVisibility(View.GONE);
			weitongguo_layout.setVisibility(View.VISIBLE);
		}
	}
	private void initId()
	{
		shenhe_finish = (ImageView) findViewById(R.id.shenhe_finish);
		shenhe_finish.setOnClickListener(this);
		shenhezhong_text = (TextView) findViewById(R.id.shenhezhong_text);
		weitongguo_layout = (LinearLayout) findViewById(R.id.weitongguo_layout);
		re_submit = (TextView) findViewById(R.id.re_submit);
		re_submit.setOnClickListener(this);
		wuye_tel1 = (TextView) findViewById(R.id.wuye_tel1);
		wuye_tel2 = (TextView) findViewById(R.id.wuye_tel2);
		wuye_tel1.setOnClickListener(this);
		wuye_tel2.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shenhe_finish:
			finish();
			break;
		// Passes isvalidate 0 to the next screen and finishes this one, so pressing back from the
		// resubmit screen does not return here.
		case R.id.re_submit://重新提交
			Intent i = new Intent();
			i.putExtra("isvalidate", 0);
			i.setClass(this, TingCheActivity.class);
			startActivity(i);
			finish();
			break;
		case R.id.wuye_tel1:
			// The number dialed is whatever the TextView currently shows, with spaces trimmed.
			// ACTION_CALL places the call directly instead of opening the dialer, which requires
			// the call-phone permission.
			Intent tel1 = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+wuye_tel1.getText().toString().trim()));
			startActivity(tel1);
			break;
		case R.id.wuye_tel2:
			Intent tel2 = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+wuye_tel2.getText().toString().trim()));
			startActivity(tel2);
			break;
		}
		
	}

}
