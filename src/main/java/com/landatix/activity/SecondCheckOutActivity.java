/*
 * Shows the items of one order and its total, taking the item array and order object from static
 * fields of MyEHomeFragmentOrderAdapter. onCreate binds the views in initId. initdata then fills
 * the list through SecondOrderAdapter and sums price times quantity into the total text. Depending
 * on order_status, it either enables a settle bar that opens SecondPayOrderActivity or greys the
 * bar out. The close icon finishes the activity.
 */
package com.landatix.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.landatix.adapter.MyEHomeFragmentOrderAdapter;
import com.landatix.ehomeland.R;
import com.umeng.message.PushAgent;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SecondCheckOutActivity extends Activity{
	ListView second_checkout_listview;// 商品订单列表
	LinearLayout second_check_out_layout;
	TextView second_check_text,second_all_price;
	ImageView second_checkoutfinish;
	JSONArray secondarray;
	JSONObject secondobject;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.second_check_layout);
		// initId must run first, because initdata writes to the views it looks up.
		initId();
		initdata();
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
	}

	private void initdata() {
		secondarray = MyEHomeFragmentOrderAdapter.secondorderarray;
		secondobject= MyEHomeFragmentOrderAdapter.secondorderobject;
		SecondOrderAdapter secondadapter=new SecondOrderAdapter(secondarray);
		second_checkout_listview.setAdapter(secondadapter);
		
		try {
			for (int a = 0; a < secondarray.length(); a++) {
				JSONObject object1=secondarray.getJSONObject(a);
				// The running total lives in the TextView itself: each pass parses its current
				// text, adds this item and writes the sum back. The total therefore starts from
				// the text the layout gives second_all_price, which must parse as a number.
				String priceText = second_all_price.getText().toString();
				BigDecimal price=new BigDecimal(priceText);
				// num, and goods_price other than "面议", must be numeric text for BigDecimal.
				BigDecimal count=new BigDecimal(object1.get("num").toString());
				// A "面议" price counts as zero. Example: starting from "0", an item at 12.5 with
				// num 2 gives "25.0", and a following "面议" item with num 3 leaves "25.0";
				// formatting through doubleValue adds the ".0".
				if (object1.get("goods_price").toString().equals("面议")) {				
					BigDecimal oneprice=new BigDecimal("0");
					BigDecimal afterprice=price.add(oneprice.multiply(count));
					second_all_price.setText(String.valueOf(afterprice.doubleValue()));
				}else{
					BigDecimal oneprice=new BigDecimal(object1.get("goods_price").toString());
					BigDecimal afterprice=price.add(oneprice.multiply(count));
					second_all_price.setText(String.valueOf(afterprice.doubleValue()));
				}	
			}
			// Status 0 or 2 enables settlement; any other status shows the settled text on a grey,
			// unclickable bar. A JSON error in the loop above skips this block, leaving the bar as
			// the layout defines it.
			if (secondobject.getInt("order_status")==0||secondobject.getInt("order_status")==2) {				
				second_check_out_layout.setClickable(true);
				second_check_out_layout.setBackgroundResource(R.drawable.settlement);
				second_check_text.setText("结算");
				second_check_out_layout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent i=new Intent();
						i.setClass(SecondCheckOutActivity.this, SecondPayOrderActivity.class);
						startActivity(i);
					}
				});
			
			}else{
				second_check_out_layout.setClickable(false);
				second_check_out_layout.setBackgroundColor(Color.GRAY);
				second_check_text.setText("已结算");
			}
		} catch (JSONException e) {			
			e.printStackTrace();
		}

	
	}
	private void initId() {
		second_checkout_listview=(ListView) findViewById(R.id.second_checkout_listview);		
		second_check_out_layout=(LinearLayout) findViewById(R.id.second_check_out_layout);
		second_check_text=(TextView) findViewById(R.id.second_check_text);
		second_checkoutfinish=(ImageView) findViewById(R.id.second_checkoutfinish);	
		second_all_price=(TextView) findViewById(R.id.second_all_price);
		second_checkoutfinish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SecondCheckOutActivity.this.finish();
			}
		});
	}
	public class SecondOrderAdapter extends BaseAdapter{

		public SecondOrderAdapter(JSONArray secondarray) {
			this.array = secondarray;	
		}
		/**
		 * The order's item array; each entry supplies company_name, goods_name, goods_price, num
		 * and pic_list.
		 */
		JSONArray array;
	/***使用BitmapUtils加载网络图片****/
	BitmapUtils bitmapUtils=null;
		@Override
		public int getCount() {

			return array.length();
		}

		@Override
		public Object getItem(int position) {

			// Returns the position itself, not the JSON item, so code needing the item reads array
			// directly.
			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// BitmapUtils is built once, from the first parent's context, and reused for every
			// row's image.
			if (bitmapUtils == null) {
				bitmapUtils = new BitmapUtils(parent.getContext());
			}
			ViewHolder holder;
			// A new row inflates the template and caches its views in the tag; a recycled row
			// reuses the cached views.
			if (convertView == null) {
				holder = new ViewHolder();				
				convertView = (LinearLayout) View.inflate(SecondCheckOutActivity.this, R.layout.second_order_moban, null);
				holder.second_moban_shopname = (TextView) convertView.findViewById(R.id.second_moban_shopname);
				holder.second_shopping_img = (ImageView) convertView.findViewById(R.id.second_shopping_img);				
				holder.second_moban_productname = (TextView) convertView.findViewById(R.id.second_moban_productname);
				holder.second_moban_productprice = (TextView) convertView.findViewById(R.id.second_moban_productprice);
				holder.second_moban_productcount = (TextView) convertView.findViewById(R.id.second_moban_productcount);			
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Any exception is ignored, so if a key is missing, the fields after it keep what the
			// recycled row last showed.
			try {
				JSONObject object = array.getJSONObject(position);
				holder.second_moban_shopname.setText(object.getString("company_name"));
				holder.second_moban_productname.setText(object.getString("goods_name"));					
				holder.second_moban_productprice.setText(object.getString("goods_price"));	
				holder.second_moban_productcount.setText(object.getString("num"));	
				
				// An empty pic_list shows the placeholder image; otherwise only the first entry's
				// trimmed pic_url is loaded.
				JSONArray myarray= object.getJSONArray("pic_list");
				if(myarray.length()==0){
					holder.second_shopping_img.setImageResource(R.drawable.no_image);
				}else{
					JSONObject myobject = myarray.getJSONObject(0);
					bitmapUtils.display(holder.second_shopping_img, myobject.getString("pic_url").toString().trim());
				}
							
			} catch (Exception e) {

			}
			
			return convertView;
		}
		public class ViewHolder {
			TextView second_moban_shopname;
			ImageView second_shopping_img;
			TextView second_moban_productname;
			TextView second_moban_productprice;
			TextView second_moban_productcount;
		}
	
		
		
	}
	
}
