/*
 * Points shop: lists redeemable goods for the "company_id" extra and, when the user is logged in,
 * shows their point total. Each request runs on a worker thread and passes the raw JSON string
 * back in a Message bundle under "value". A Handler created on the main thread then parses it and
 * updates the views. Tapping a row's exchange icon checks login, then compares the item's price
 * with the fetched total. If the total is enough, it stores the item in the public static fields
 * and opens the address screen; if not logged in, a dialog can send the user to the login screen.
 */
package com.landatix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.landatix.ehomeland.R;
import com.landatix.sample.SPFUtil;
import com.landatix.ui.json.Community_Json;
import com.landatix.utils.Preference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 功能：  积分商城
 */
public class JiFenShopActivity extends Activity implements View.OnClickListener{
	
	//积分换购
	ImageView jifen_shop_finish; //返回键
	
	GridView jifenshopgirdview;  //积分商品gridview
	/**
	 * Each row holds jifenname, jifen (price), pic_list (a JSONArray), company_id, company_name
	 * and goods_id. It is cleared and refilled on every successful product response.
	 */
	List<Map> jifenmap = new ArrayList<Map>();
	
	TextView leijijifen;//累计积分
	/**
	 * Changes only when the score response parses. Until then it is 0, so a tap made before the
	 * score arrives fails for any item priced above 0.
	 */
	int have = 0;  //当前拥有积分
	/**
	 * Static, so these hold the item from the most recent successful exchange tap across all
	 * instances.
	 */
	public static int need; //商品费用积分
	public static String shopid; //商家编号
	public static String shoppingid; //商品编号
	public static String shopname; //商家名称
	public static String shoppingname; //商品名称
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jifenshop_layout);
		initId();
		initdata();
		
	}
	/**
	 * Also runs right after onCreate, so on first display the score is requested by both initdata
	 * and onResume. It also refreshes the total when the user returns, for example after logging
	 * in.
	 */
	@Override
	protected void onResume() 
	{
		super.onResume();
		if(SPFUtil.getLoginState(this))
		{
			leijijifen.setVisibility(View.VISIBLE);
			new Thread(searchjifen).start();
		}else
		{
			leijijifen.setVisibility(View.GONE);
		}
	}
	
	private void initdata()
	{
		// The goods list is requested whether or not the user is logged in.
		new Thread(jifenproductRunnable).start();
		if(SPFUtil.getLoginState(this))
		{
			leijijifen.setVisibility(View.VISIBLE);
			new Thread(searchjifen).start();
		}else
		{
			leijijifen.setVisibility(View.GONE);
		}
	}
	private void initId()
	{
		jifen_shop_finish = (ImageView) findViewById(R.id.jifen_shop_finish);   //返回键
		jifen_shop_finish.setOnClickListener(this);
		jifenshopgirdview = (GridView) findViewById(R.id.jifenshopgirdview);    //商品gridview
		leijijifen = (TextView) findViewById(R.id.leijijifen);   // 累计积分
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jifen_shop_finish://返回键
			finish();
			break;
			
		}
		
	}
	
	/**
	 * 
	 * 功能： 积分商品
	 */
	private Handler jifenshopproducthandler = new Handler ()
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				// Any failure here, such as null data or a missing key, is caught and ignored, so
				// the grid keeps its previous content.
				String jifendata = msg.getData().getString("value");
				JSONObject object = new JSONObject(jifendata);
				// A result_code of "0" is treated as success. Anything else shows the server's
				// result_desc instead.
				if(object.getString("result_code").equals("0"))
				{
					jifenmap.clear();
					JSONArray array = object.getJSONArray("goods_list");
					for(int i = 0; i < array.length(); i++)
					{
						HashMap map = new HashMap();
						JSONObject myobject = array.getJSONObject(i);
						map.put("jifenname",myobject.get("goods_name").toString());
						map.put("jifen",myobject.get("goods_price").toString());
						map.put("pic_list",myobject.getJSONArray("pic_list"));
						map.put("company_id",myobject.get("company_id").toString());
						map.put("company_name",myobject.get("company_name").toString());
						map.put("goods_id",myobject.get("goods_id").toString());
						jifenmap.add(map);
					}
					
					// Each new adapter wraps the same jifenmap list by reference.
					JifenAdapter adapter = new JifenAdapter(jifenmap);
					jifenshopgirdview.setAdapter(adapter);
				}else
				{
					Toast.makeText(JiFenShopActivity.this, object.getString("result_desc"), 2).show();
				}
			} catch (Exception e) 
			{
				
			}
		}
	};
	
	Runnable jifenproductRunnable = new Runnable() {
		@Override
		public void run() {
			// The network call runs off the main thread. The result goes back through the handler
			// because views may only be touched on the main thread.
			Message msg = new Message();
			// 获取商家编号
			String company_id = getIntent().getExtras()
					.getString("company_id").toString();
			String data = Community_Json.getproductdata(1 , company_id);
			Bundle bundle = new Bundle();
			bundle.putString("value", data);
			msg.setData(bundle);
			jifenshopproducthandler.sendMessage(msg);
		}
	};
	
	/**
	 * 
	 * 功能： 获取积分
	 */
	private Handler scorehandler = new Handler ()
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				String jifendata = msg.getData().getString("value");
				JSONObject object = new JSONObject(jifendata);
				if(object.getString("result_code").equals("0"))
				{
					JSONObject myobject = object.getJSONObject("jiFenMap");
					leijijifen.setText("累计积分："+myobject.get("jifen").toString());
					// The text is set before parsing. If "jifen" is not an integer,
					// NumberFormatException is caught below: the label shows the value, but have
					// keeps its old number.
					have = Integer.parseInt(myobject.get("jifen").toString());
				}else
				{
					Toast.makeText(JiFenShopActivity.this, "获取积分信息失败，请稍后重试！", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) 
			{
			}
		}
	};
	
	Runnable searchjifen = new Runnable() {
		@Override
		public void run() {
			Message msg = new Message();
			// 获取用户的ID
			String userid = Preference.GetPreference(JiFenShopActivity.this,"userid");
			String data = Community_Json.searchscore(userid);
			Bundle bundle = new Bundle();
			bundle.putString("value", data);
			msg.setData(bundle);
			scorehandler.sendMessage(msg);
		}
	};
	
	/**
	 * Reads rows straight from the list it was given, so clearing or refilling jifenmap changes
	 * what this adapter reports.
	 */
	public class JifenAdapter extends BaseAdapter 
	{
		private List<Map> list;
		public JifenAdapter(List<Map> list)
		{
			this.list = list;
		}
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Created lazily on the first bind and then reused for every row of this adapter.
			if (bitmapUtils == null) {
				bitmapUtils = new BitmapUtils(parent.getContext());
			}
			// A fresh listener is made on each bind with the current position, so a recycled row's
			// icon always acts on the item it now shows.
			DuihuanClick click = new DuihuanClick(position);
			ViewHolder holder;
			// Inflates and caches the child views only for a new row. A recycled row reuses the
			// holder stored in its tag.
			if(convertView == null)
			{
				holder = new ViewHolder();
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jifenproduct_moban, null);				
			 
				holder.duihuanshangpinpic = (ImageView) convertView.findViewById(R.id.duihuanshangpinpic);
				holder.duihuanname = (TextView) convertView.findViewById(R.id.duihuanname);
				holder.duihuanjifen = (TextView) convertView.findViewById(R.id.duihuanjifen);
				holder.duihuanjifen_img = (ImageView) convertView.findViewById(R.id.duihuanjifen_img);
				convertView.setTag(holder);
			}else
			{
				holder = (ViewHolder) convertView.getTag();
			}
				
			holder.duihuanname.setText(list.get(position).get("jifenname").toString());
			holder.duihuanjifen.setText(list.get(position).get("jifen").toString()+"积分");
			// Only the first picture's pic_url is loaded. With an empty list the row shows the
			// no_image drawable instead.
			holder.uriarray = (JSONArray) list.get(position).get("pic_list");
			// Only the first picture's pic_url is shown. Every row gets the exchange listener, with
			// or without pictures.
			if(holder.uriarray.length() > 0)
			{
				try {
					holder.object = (JSONObject) holder.uriarray.get(0);
					holder.uristatus = holder.object.getString("pic_url").toString();
					bitmapUtils.display(holder.duihuanshangpinpic, holder.uristatus);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(click == null)
				{
					 click = new DuihuanClick(position);
				}
			}else
			{
				holder.uristatus = "";
				holder.duihuanshangpinpic.setImageResource(R.drawable.no_image);
			}
			holder.duihuanjifen_img.setOnClickListener(click);
			return convertView;
		}
		private  class ViewHolder
		 {
			 ImageView duihuanshangpinpic;
			 TextView duihuanname;
			 TextView duihuanjifen;
			 ImageView duihuanjifen_img;
			 JSONObject object;
			 private String uristatus;
			 private JSONArray uriarray;
		 }
		 BitmapUtils bitmapUtils = null;

		/**
		 * Carries the position of the row it was bound to and reads that row's map when tapped.
		 */
		class DuihuanClick implements android.view.View.OnClickListener
		{
			int position;
			public DuihuanClick(int position)
			{
				super();
				this.position = position;
			}
			@Override
			public void onClick(View v) 
			{
				//判断用户是否登陆
				if(SPFUtil.getLoginState(JiFenShopActivity.this))
				{
					//判断积分是否满足换购的需求
					need = Integer.parseInt(list.get(position).get("jifen").toString());
					// Price and total are compared as ints. For example, have 500 and need 300
					// proceeds, while need 600 shows the not-enough-points toast.
					if(have >= need)
					{
						// These statics are written just before the address screen starts, with
						// tag "jifenduihuan".
						shopid = list.get(position).get("company_id").toString();
						shopname = list.get(position).get("company_name").toString();
						shoppingid = list.get(position).get("goods_id").toString();
						shoppingname =list.get(position).get("jifenname").toString();
						//跳转到收货信息
						Intent i = new Intent();
						i.putExtra("tag","jifenduihuan");
						i.setClass(JiFenShopActivity.this, ReceiveAddressManageActivity.class);
						startActivity(i);
					}else
					{
						Toast.makeText(JiFenShopActivity.this, "积分不足，无法兑换！", Toast.LENGTH_SHORT).show();
					}
				}else
				{
					AlertDialog.Builder aldialog = new AlertDialog.Builder(JiFenShopActivity.this);
					 aldialog.setTitle("提示");
					 aldialog.setMessage("您尚未登陆!");
					 aldialog.setPositiveButton("登陆", new DialogInterface.OnClickListener() {
						 @Override
						 public void onClick(DialogInterface dialog, int which) {
							 //转向登陆界面
							 dialog.dismiss();
							 Intent i = new Intent();
							 // Records "duihuanjifen" under "from" before opening LoginActivity.
							 // After login, onResume refetches the point total.
							 Preference.SetPreference(JiFenShopActivity.this,"from","duihuanjifen");
							 i.setClass(JiFenShopActivity.this,LoginActivity.class);
							 startActivity(i);
						 }
					});
					 aldialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						 @Override
						 public void onClick(DialogInterface dialog, int which) {
							 dialog.dismiss();
						 }
					 });
					 aldialog.create().show();
				}
			}
		}
	}

}
