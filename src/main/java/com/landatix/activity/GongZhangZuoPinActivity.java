package com.landatix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.landatix.adapter.GongZhangZuoPinAdapter;
import com.landatix.ehomeland.R;

import entity.GongZHangDetailsData;

/**
 * One work (作品) of a renovation company: its name and its pictures with their captions, all from
 * the "info" extra that GongzhangDetailActivity hands on.
 */
public class GongZhangZuoPinActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gongzhang_zuopin_layout);
		GongZHangDetailsData info = (GongZHangDetailsData) getIntent().getSerializableExtra("info");
		((TextView) findViewById(R.id.gongzhang_zuopin_title)).setText(info.goods_name);
		GongZhangZuoPinAdapter adapter = new GongZhangZuoPinAdapter(this,
				getResources().getDisplayMetrics().widthPixels);
		((ListView) findViewById(R.id.gongzhang_zuopin_lv)).setAdapter(adapter);
		adapter.setData(info.pic_list);
		findViewById(R.id.gongzhang_zuopin_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
