/*
 * Shows a list of shops near the user from a server query and opens a shop's products when a row
 * is tapped. `onCreate` first builds the views and the wait dialog, then starts a background
 * thread. That thread reads the login state and location, calls `Community_Json.getshopdata`, and
 * posts the reply string to `onlineshophandler`. The handler runs on the main thread, hides the
 * dialog and parses `company_list` into maps. It appends them to `onlineshopdata`, the same list
 * object the adapter reads, so `notifyDataSetChanged` is enough to show them.
 */
package com.landatix.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.landatix.ehomeland.R;
import com.landatix.sample.SPFUtil;
import com.landatix.ui.ShareView;
import com.landatix.ui.json.Community_Json;
import com.landatix.utils.Preference;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineShopActivity extends Activity implements AdapterView.OnItemClickListener{
	ListView onlineshop_listview;
	LinearLayout noonlineshop_text;
	ImageView shop_online_finish;
	String lng="";//当前经度 
	String lat="";//当前纬度
	/**
	 * Stays empty unless the login state is set, in which case the background thread fills it from
	 * the stored preference before the request.
	 */
	String userid="";
	ProgressDialog dialog;//进度条对话框
	/**
	 * Shared by reference with `OnlineShopListAdapter` and read by `onItemClick`, so rows added
	 * here appear in the list and line up with click positions.
	 */
	List<Map> onlineshopdata =new ArrayList<Map>(); 
	private OnlineShopListAdapter onlineshopadapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_online_layout);
		initId();		
		// Must follow `initId`, because `initdata` shows the dialog that `initId` creates. The
		// adapter is assigned afterwards; the handler cannot run its reply until `onCreate`
		// returns, so `onlineshopadapter` is set by then.
		initdata();
		onlineshopadapter =new OnlineShopListAdapter(onlineshopdata);
		onlineshop_listview.setAdapter(onlineshopadapter);
		onlineshop_listview.setOnItemClickListener(this);
		 PushAgent.getInstance(this).onAppStart();
	}
	
	/**
	 * Shows the wait dialog and runs the network query off the main thread, handing the raw reply
	 * string back through a Message Bundle under the key "value".
	 */
	private void initdata() {
		dialog.show();//显示进度条
		//查询商品接口
				new Thread(){			
					public void run() {
						Message msg=new Message();
						if(SPFUtil.getLoginState(OnlineShopActivity.this)){//已登录
							userid = Preference.GetPreference(OnlineShopActivity.this,"userid");
						}						
						lng=String.valueOf(MyApplication.Lon);
						lat=String.valueOf(MyApplication.Lat);
						// `String.valueOf` on a zero double gives "0.0", so an unset longitude or
						// latitude makes both fall back to the fixed pair below.
						if(lng.equals("0.0") || lat.equals("0.0")){
							lng = "116.37309358";
							lat = "39.74969128";
						}
						String data = Community_Json.getshopdata("1", 2, userid, lng, lat,"3000");	
						Bundle datadata =new Bundle();
						datadata.putString("value", data);
						msg.setData(datadata);
						onlineshophandler.sendMessage(msg);
						
					};
				}.start();
	}

	/**
	 * Created on the main thread, so replies posted from the query thread are handled there and
	 * may touch views and the adapter.
	 */
	private Handler onlineshophandler = new Handler(){	
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is dismissed before parsing, so it closes even when the reply fails to
			// parse.
			dialog.dismiss();   //销毁进度条对话框
			String shopdataval=msg.getData().getString("value");		
			try {
				JSONObject object =new JSONObject(shopdataval);
				// Only "0" counts as success. Any other code, or none, shows the empty view and
				// hides the list.
				if(object.optString("result_code").equals("0")){	
					noonlineshop_text.setVisibility(View.GONE);
					onlineshop_listview.setVisibility(View.VISIBLE);
					JSONObject myobject;
					JSONArray array=object.getJSONArray("company_list");					
					// Rows are appended to the list the adapter already holds; nothing clears it
					// first. A missing key throws and ends the loop; rows added before it stay,
					// and the catch notifies the adapter of them.
					for(int i=0;i<array.length();i++){
						 myobject = array.getJSONObject(i);
						 // Values are of mixed types: `pic_url` holds a `JSONArray` and
						 // `iscollect` an `Integer`, while the other fields are strings.
						 Map map =new HashMap<String,String>();
						 map.put("company_name", myobject.getString("company_name"));
						 map.put("company_id", myobject.getString("company_id"));
						 map.put("pic_url", myobject.getJSONArray("pic_url"));
						 map.put("contact_phone", myobject.getString("contact_phone"));
						 map.put("company_address", myobject.getString("company_address"));
						 map.put("contact", myobject.getString("contact"));
						 map.put("Promotions", myobject.getString("Promotions"));
						 map.put("opentimeh", myobject.getString("opentimeh"));
						 map.put("opentimem", myobject.getString("opentimem"));
						 map.put("closetimeh", myobject.getString("closetimeh"));
						 map.put("closetimem", myobject.getString("closetimem"));
						 map.put("speciality", myobject.getString("speciality"));
						 map.put("iscollect", myobject.getInt("iscollect"));
						 // `get(...).toString()` turns a JSON null into the text "null", which
						 // `getView` tests for to hide the rating bar.
						 map.put("rating", myobject.get("rating").toString());
						 map.put("lng", myobject.get("lng").toString());
						 map.put("lat", myobject.get("lat").toString());
						 onlineshopdata.add(map);
					}
					onlineshopadapter.notifyDataSetChanged();
				}else{
					noonlineshop_text.setVisibility(View.VISIBLE);
					onlineshop_listview.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				onlineshopadapter.notifyDataSetChanged();
			}
		}
	};

	private void initId() {
		// Created here, before `initdata` calls `show()` on it.
		dialog=ShareView.getWaitProgress(this,"正在处理中,请稍候...");
		
		onlineshop_listview =(ListView)findViewById(R.id.onlineshop_listview);
		noonlineshop_text =(LinearLayout)findViewById(R.id.noonlineshop_text);
		shop_online_finish=(ImageView)findViewById(R.id.shop_online_finish);
		
		shop_online_finish.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	
	/**
	 * 适配器
	 */
	public  class OnlineShopListAdapter extends BaseAdapter {
		String clickid;
		String clickname;
		/**
		 * The activity's own list, not a copy, so rows the handler appends are visible after
		 * `notifyDataSetChanged`.
		 */
		private List<Map> mList;
		/**
		 * Built lazily on the first `getView`, from the parent's context, and reused for every row
		 * after that.
		 */
		BitmapUtils bitmapUtils =null;
		public OnlineShopListAdapter(List<Map> list) {
			mList = list;
		}

		@Override
		public int getCount() {
			// A null list reports zero rows rather than failing.
			return (mList != null ? mList.size() : 0);
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			 if(bitmapUtils ==null){
		            bitmapUtils = new BitmapUtils(parent.getContext());
		     }
			ViewHolder holder;
			 
			// Inflation and `findViewById` happen only for a new row; a recycled row reuses the
			// views cached in its tag.
			if(convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.onlineshop_moban, null);	
				holder.online_msg_name = (TextView) convertView.findViewById(R.id.online_msg_name);			
				holder.online_msg_img = (ImageView) convertView.findViewById(R.id.online_msg_img);
				holder.online_shoplist_address=(TextView)convertView.findViewById(R.id.online_shoplist_address);
				holder.online_shop_rating=(RatingBar)convertView.findViewById(R.id.online_shop_rating);
				holder.online_myshop_score=(TextView)convertView.findViewById(R.id.online_myshop_score);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();			
			}
			holder.company_id = mList.get(position).get("company_id").toString();
			holder.companyname = mList.get(position).get("company_name").toString();
			holder.companyaddress = mList.get(position).get("company_address").toString();
			holder.urlarray = (JSONArray)mList.get(position).get("pic_url");
			holder.rating =	mList.get(position).get("rating").toString();	
			
			// Example: a rating of "4.5" shows 4.5 stars and the red text "4.5分". A rating of
			// "null" hides the bar and shows the black no-rating message instead.
			if(holder.rating.equals("null")){		
			  holder.online_shop_rating.setVisibility(View.GONE);
			  holder.online_myshop_score.setTextColor(Color.BLACK);
			  holder.online_myshop_score.setText("暂无该商铺评分信息！");
			}else{
			  holder.online_shop_rating.setVisibility(View.VISIBLE);
			  holder.online_shop_rating.setRating(Float.valueOf(holder.rating));
			  holder.online_myshop_score.setTextColor(Color.RED);
			  holder.online_myshop_score.setText(holder.rating.toString()+"分");
			}
   //------------------------------------------解析图片路径数组-------------------------------------------
			if(holder.urlarray.length()<=0){
				holder.uristatus="";
				holder.online_msg_img.setImageResource(R.drawable.no_image);
			}else{
				// Shows the first picture whose status is "2" and stops. If none matches, at the
				// last index it falls back to entry 0. For statuses "1","1","1" it shows entry 0
				// at i=2; for "1","2" it shows entry 1. An entry that throws is logged and the
				// loop moves on.
				for(int i=0;i<holder.urlarray.length();i++){
					try {
						holder.object = (JSONObject)holder.urlarray.get(i);

						if(holder.object.get("status").toString().equals("2")){
							holder.uristatus=holder.object.getString("pic_url").toString();
							bitmapUtils.display(holder.online_msg_img,holder.uristatus);
							break;
						}else if(i==holder.urlarray.length()-1){
							holder.object = (JSONObject)holder.urlarray.get(0);
							holder.uristatus=holder.object.getString("pic_url").toString();
							bitmapUtils.display(holder.online_msg_img,holder.uristatus);
						}	
					} catch (JSONException e) {
						e.printStackTrace();
					}						
				}				
			}		
			holder.online_msg_name.setText(holder.companyname);
			holder.online_shoplist_address.setText(holder.companyaddress);
			return convertView;
		}

		/**
		 * Caches a row's child views. The string and JSON fields are overwritten on every bind, so
		 * they hold only the values of the row last shown in that view.
		 */
		private class ViewHolder{	
			TextView online_msg_name;
			ImageView online_msg_img;
			TextView online_shoplist_address;
			RatingBar online_shop_rating;
			TextView online_myshop_score;
			String company_id;
			String companyname;
			String companyaddress;
			String uristatus;
			String rating;
			private JSONObject object;
			private JSONArray urlarray;
		}
	}


	/**
	 * Indexes `onlineshopdata` directly with the clicked position, since the adapter shows that
	 * same list in order. It passes the shop's `company_id` on to the product screen.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent i=new Intent();
		i.putExtra("productclass", "33");
		i.putExtra("company_id", onlineshopdata.get(position).get("company_id").toString());
		i.setClass(OnlineShopActivity.this, OnlineShopProductActivity.class);
		startActivity(i);
	}
}
