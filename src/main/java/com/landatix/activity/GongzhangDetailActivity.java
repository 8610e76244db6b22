/*
 * Shows one GongTouMessage profile together with its list of GongZHangDetailsData items. The
 * header comes from a serialized extra, and the list comes from Community_Json on a background
 * thread. onCreate runs initId first, because setGongTouInfo and initdata write into the views and
 * the adapter it creates. The parsed items reach the adapter on the UI thread through mLv.post.
 * Tapping an item opens GongZhangZuoPinActivity, and the booking button opens
 * ZhuangxiuOrderActivity with the same company id and profile.
 */
package com.landatix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.landatix.adapter.GongZhangAdapter;
import com.landatix.ehomeland.R;
import com.landatix.ui.json.Community_Json;
import com.landatix.view.GongzhangView;

import entity.GongTouMessage;
import entity.GongZHangDetailsData;
import entity.PicData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GongzhangDetailActivity extends Activity  implements View.OnClickListener,AdapterView.OnItemClickListener {

	/**
	 * Read from the extra in setGongTouInfo and forwarded as is to the order screen; it stays null
	 * if reading the extra failed.
	 */
	private GongTouMessage gongzhangInfo;
	private LinearLayout gongzhangContainer;
	private TextView gongzhangMessage_Tv;
	private TextView nameTv;
	private ListView mLv;
	private GongZhangAdapter adapter; //工长列表 Adapter
	TextView yuyue_textview;//预约按钮
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhuangxiu_gzxq_layout);   

		initId();
		setGongTouInfo();
		initdata();
	}



	/**
	 * The "gongtouInfo" extra fills the header; any exception, such as a missing extra, only shows
	 * a long toast and leaves the header empty.
	 */
	private void setGongTouInfo() {
		try
		{
			gongzhangInfo = (GongTouMessage) getIntent().getSerializableExtra("gongtouInfo");
		
		// The view is added to the container before its fields are set, so a failure part-way
		// leaves a partly filled header.
		GongzhangView gongzhangView = new GongzhangView(this);
		gongzhangContainer.addView(gongzhangView);
		gongzhangView.setcount(gongzhangInfo.getcount());
		gongzhangView.setImg("http://203.0.113.10:8880/xuni/ImagesUpload/upload"+gongzhangInfo.getHeadImageUrl());
		gongzhangView.setName(gongzhangInfo.getName());
		gongzhangView.setRate(gongzhangInfo.getPingxing());
		gongzhangView.setYears(gongzhangInfo.getGongling());
		gongzhangView.setPrefer(gongzhangInfo.getShanchang());
		gongzhangMessage_Tv.setText(gongzhangInfo.getJianjie());
		nameTv.setText(gongzhangInfo.getName());
		}catch(Exception e)
		{
			Toast.makeText(GongzhangDetailActivity.this, "异常",Toast.LENGTH_LONG).show();
		}

	}
	/**
	 * Runs the request and parsing on a new thread, then applies the result on the UI thread
	 * through mLv.post, because the adapter and list must only be changed there.
	 */
	private void initdata() {
		new Thread(){
			public void run() {
				super.run();
				Message msg = new Message();
				// Requires a company_id extra; without one, get returns null and toString throws
				// on this worker thread.
				String 	gongzhangid = getIntent().getExtras().get("company_id").toString();
				Log.e("gongzhangid", gongzhangid);
				String data = Community_Json.getgongzhangdetail(gongzhangid);
				
			 final List<GongZHangDetailsData> list = parseJson(data);
				mLv.post(new Runnable() {
					public void run() {
						if(list!=null){//工长作品列表
							adapter.setData(list);
						}
					}
				});
			};
		}.start();
	}


	/**
	 * Reads goods_list and, for each entry, its string fields and its pic_list as PicData objects.
	 * A JSONException stops parsing and returns the items finished so far. Example: an error in
	 * the third entry returns the first two.
	 */
	private List<GongZHangDetailsData> parseJson(String json) {
		List<GongZHangDetailsData>  list = null;
		try {
			
			list = new ArrayList<GongZHangDetailsData>();
			JSONObject object = new JSONObject(json);
			JSONArray array = object.getJSONArray("goods_list");			

			for (int j = 0; j < array.length(); j++) {
				GongZHangDetailsData gingzhangDetailinfo = new GongZHangDetailsData();
				
				JSONObject jsonObject =  array.getJSONObject(j);
				gingzhangDetailinfo.company_id = jsonObject.getString("company_id");
				gingzhangDetailinfo.keywords = jsonObject.getString("keywords");
				gingzhangDetailinfo.goods_desc = jsonObject.getString("goods_desc");
				gingzhangDetailinfo.goods_number = jsonObject.getString("goods_number");
				gingzhangDetailinfo.goods_name = jsonObject.getString("goods_name");
				gingzhangDetailinfo.goods_favourable_price = jsonObject.getString("goods_favourable_price");
				gingzhangDetailinfo.goods_brief = jsonObject.getString("goods_brief");
				gingzhangDetailinfo.goods_price = jsonObject.getString("goods_price");
				gingzhangDetailinfo.company_name = jsonObject.getString("company_name");
				gingzhangDetailinfo.goods_id = jsonObject.getString("goods_id");
				gingzhangDetailinfo.attribute_list = jsonObject.getString("attribute_list");
				
				//有多个图片
				JSONArray jsonArray = jsonObject.getJSONArray("pic_list");
						    List<PicData> picList = new ArrayList<PicData>();
				    for (int i = 0; i < jsonArray.length(); i++) {
				      JSONObject obj = jsonArray.getJSONObject(i);
				      PicData piclistData = new PicData();
				       
				      // The JSON key "status" is stored in the state field.
				      piclistData.state = obj.getString("status");
				      piclistData.picdesc = obj.getString("picdesc");
				      piclistData.picUrl = obj.getString("pic_url");
				      piclistData.picId = obj.getString("pic_id");
 				      picList.add(piclistData);
				    }
				    gingzhangDetailinfo.pic_list=picList;    
				    list.add(gingzhangDetailinfo);
	

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	
	
	
	/**
	 * Binds the views and listeners and gives the list an empty adapter, which initdata fills
	 * later.
	 */
	private void initId() {
		
		yuyue_textview = (TextView)findViewById(R.id.yuyue_textview);
		yuyue_textview.setOnClickListener(this);
		
		gongzhangContainer = (LinearLayout)findViewById(R.id.gongzhang_container);
		gongzhangMessage_Tv = (TextView)findViewById(R.id.gongzhang_message);

		mLv = (ListView) findViewById(R.id.gongzhang_xiangqing_lv);

		View gongzhang_details_back  = findViewById(R.id.gongzhang_details_back);

		nameTv = (TextView)findViewById(R.id.zhuangxiu_xiangqing_tv);

		adapter = new GongZhangAdapter(this);
		mLv.setAdapter(adapter);

		mLv.setOnItemClickListener(this);
		gongzhang_details_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gongzhang_details_back:
			finish();

			break;
		case R.id.yuyue_textview:
			Intent i = new Intent();
			// Forwards the same company_id extra and the profile read in setGongTouInfo, which is
			// null if reading it failed.
			i.putExtra("company_id", getIntent().getExtras().getString("company_id").toString());
			i.putExtra("gongtouInfo", gongzhangInfo);
			i.setClass(this, ZhuangxiuOrderActivity.class);
			startActivity(i);
			break;
		default:
			break;
		}
	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try
		{
			 // The tapped work item is passed as "info", and any failure is only logged.
			 GongZHangDetailsData zuopinInfo = adapter.getItem(position);					
		     Intent intent = new Intent();					
					intent = new Intent(GongzhangDetailActivity.this,GongZhangZuoPinActivity.class);
					
					intent.putExtra("info", zuopinInfo); 
		
					startActivity(intent); 
		}catch(Exception e)
		{
			Log.e("TAA","点击这里出错");
		}
		
	}

}
