/*
 * Shows a shop's goods in a paged list and lets a logged-in user add them to a cart with a
 * fly-to-cart animation. Pages are fetched on worker threads and handed to producthandler on the
 * main thread. Stopping a scroll at the bottom requests the next page, which is appended to the
 * list. Tapping an item's plus button adds it at once, or, for the fixed promotion shop id, first
 * asks the server whether the user already bought it, and cuxiaohandler then finishes the add.
 * Each add updates both the static orderdata list and the cart database through addToCart, then
 * animates a copy of the item image toward the cart icon.
 */
package com.landatix.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.landatix.ehomeland.R;
import com.landatix.sample.SPFUtil;
import com.landatix.ui.ShareView;
import com.landatix.ui.json.Community_Json;
import com.landatix.utils.GoodsService;
import com.landatix.utils.Preference;
import com.landatix.view.BadgeView;
import com.landatix.view.MyDialog;
import com.umeng.message.PushAgent;

import entity.Goods;
import entity.ProductData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductListActivity extends Activity implements AbsListView.OnScrollListener, View.OnClickListener{
	/**
	 * Points to the live activity; onDestroy clears it only while it still points to this
	 * instance, so a newer instance keeps its reference.
	 */
	public static ProductListActivity instance2 = null;
	/**
	 * Next page to request; productRunnable reads it and post-increments in one step, so after the
	 * first request it holds 2.
	 */
	private int productlistPageIndex = 1;
	ListView product_listview;
	List<ProductData>  productdatalist;
	ProductListAdapter  productadapter;
	LinearLayout lead_more_layout2,no_lead_layout2,noproduct,productlistLayout;
	private boolean isBottom = false;      //用于判断上拉加载是否滑到底部
	/**
	 * True while an appended page is awaited; set in onScrollStateChanged and cleared only when a
	 * page arrives with result_code "0", telling the handler to append rather than replace.
	 */
	private boolean isAddittion = false;  
	ProgressDialog pdialog;
	String productvalue;
	List<Integer> index;
	FrameLayout shopping_cart_layout;
	private ImageView shopCart;
	private ImageView buyImg;
	private BadgeView buyNumView;
	private ViewGroup anim_mask_layout;
	/**
	 * myview and cuxiaoindex hold the tapped plus button and list position of a promotion item,
	 * saved before the server check so cuxiaohandler can animate and add the right goods when the
	 * reply comes.
	 */
	View myview;
	int buyNum = 0;
	int cuxiaoindex;
	/**
	 * Static, so the list outlives this activity and is shared by every instance. The cart itself
	 * is the cart database (addToCart).
	 */
	public static List<Map> orderdata = new ArrayList<Map>();
	String havebuy = "";
	String cuxiaouristatus = "";
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance2 = this;
        this.setContentView(R.layout.product_list);
        // initId must run before getdata because the reply handler touches these views. The
        // adapter below starts with a null list, which getCount treats as empty; the reply is
        // handled on the main thread after onCreate returns, so the adapter exists by then.
        initId();
        getdata();
        productadapter = new ProductListAdapter(this,productdatalist);
        product_listview.setAdapter(productadapter); 
        product_listview.setOnScrollListener(this);
        PushAgent.getInstance(this).onAppStart();
    }

	private void getdata() {
		new Thread(productRunnable).start();
	}

	private void initId() {
		pdialog = ShareView.getWaitProgress(this, "正在处理中,请稍候...");
		lead_more_layout2 = (LinearLayout) this.findViewById(R.id.lead_more_productlayout);
		no_lead_layout2 = (LinearLayout) this.findViewById(R.id.no_lead_productlayout);
		noproduct = (LinearLayout) this.findViewById(R.id.noproduct);
		productlistLayout = (LinearLayout) this.findViewById(R.id.productlistLayout);
		product_listview = (ListView) this.findViewById(R.id.product_listview);
		shopCart = (ImageView) this.findViewById(R.id.shopping_img_cart);
		shopping_cart_layout = (FrameLayout) this.findViewById(R.id.shopping_cart_layout);
		shopping_cart_layout.setOnClickListener(this);
	}
	
	/**
	 * 商品列表
	 */
	Runnable productRunnable = new Runnable() {
		public void run() {
			Message msg = new Message();
			// Runs on a worker thread and needs the launching intent to carry a company_id extra.
			// The page number is sent and then advanced, e.g. 1 is sent and 2 is left.
			String company_id = getIntent().getExtras().getString("company_id").toString();
			String value = Community_Json.getproductdata(productlistPageIndex++,company_id);	
			Bundle bd = new Bundle();
			bd.putString("value", value);
			msg.setData(bd);
			msg.what = 1;
			producthandler.sendMessage(msg);
		}
	};

	/**
	 * Created on the main thread, so its messages are handled there and may change views.
	 */
	private Handler producthandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				Bundle bd = msg.getData();
				productvalue = bd.getString("value");
				JSONObject object = new JSONObject(productvalue);
				if (object.getString("result_code").toString().equals("0")) {
					noproduct.setVisibility(View.GONE);
					productlistLayout.setVisibility(View.VISIBLE);
					lead_more_layout2.setVisibility(View.GONE);
					no_lead_layout2.setVisibility(View.GONE);
					productdatalist = Community_Json.parseProductDataJson(productvalue);
					// Append for a scroll-triggered page, replace for the first load.
					if(isAddittion) {
						productadapter.addToDatas(productdatalist);  
						isAddittion = false;
					} else {
						productadapter.setDatas(productdatalist); 
					} 
				} else if (object.getString("result_code").toString().equals("ICS10101006")) {
					// Because the index is advanced when a request is sent, 2 here means this is
					// the reply to the very first page: the empty-shop view replaces the list. For
					// later pages only the end-of-list footer is shown.
					if(productlistPageIndex == 2){
						noproduct.setVisibility(View.VISIBLE);
						productlistLayout.setVisibility(View.GONE);
						lead_more_layout2.setVisibility(View.GONE);
						no_lead_layout2.setVisibility(View.GONE);
					}else{
						lead_more_layout2.setVisibility(View.GONE);
						no_lead_layout2.setVisibility(View.VISIBLE);
					}
				}
			}catch(JSONException e){
				e.printStackTrace();
				// A parse failure closes the screen.
				Toast.makeText(ProductListActivity.this, "请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
				ProductListActivity.this.finish();
			}
		};
	};
	
	/**
	 * Receives the promotion-state reply started in addOnclick and completes the add using myview
	 * and cuxiaoindex.
	 */
	private Handler cuxiaohandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				Bundle bd = msg.getData();
				String value = bd.getString("value");				
				final JSONObject object = new JSONObject(value);
				String code = object.getString("result_code");
				JSONObject myobject;
				// havebuy comes from this response alone: it stays empty unless result_code is "0".
				havebuy = "";
				if (code.equals("0")) {
					myobject = object.getJSONObject("special");
					havebuy = myobject.get("isbuy").toString(); 
				}
				// 1表示已购买
				if(code.equals("ICS10101006") || havebuy.equals("0")){
					int[] start_location = new int[2];
					myview.getLocationInWindow(start_location);// 获取点击商品图片的在屏幕的XY坐标
					buyImg = new ImageView(ProductListActivity.this);
					ProductData cuxiaodata = (ProductData) productadapter.getItem(cuxiaoindex);
					JSONArray cuxiaoarray = cuxiaodata.getpic_list();
					if(cuxiaoarray.length() <= 0){
						cuxiaouristatus = "";
						buyImg.setImageResource(R.drawable.no_image);
						}else{
							JSONObject cuxiaoobject = cuxiaoarray.getJSONObject(0);
							cuxiaouristatus = cuxiaoobject.getString("pic_url").toString();
							BitmapUtils bitmapUtils = new BitmapUtils(ProductListActivity.this);
							bitmapUtils.display(buyImg,cuxiaouristatus);
					}
					setAnim(buyImg, start_location);// 开始执行动画
					
					// Drops earlier promotion-shop entries from orderdata, matching addToCart, so
					// after this add the cart holds a single promotion-shop row.
					for(int a=0;a<orderdata.size();a++){
						if(orderdata.get(a).get("shopid").toString().equals("10150702085605857340")){
							orderdata.remove(a);
						}
					}
					
					Map map = new HashMap();  
					map.put("shopname", cuxiaodata.getcompany_name().toString());
					map.put("shopid", cuxiaodata.getcompany_id().toString());
					map.put("shoppingname", cuxiaodata.getgoods_name().toString());
					map.put("shoppingid", cuxiaodata.getgoods_id().toString());
					map.put("shoppingimgurl", cuxiaouristatus);
					// A price of "面议" is stored as "0".
					if(cuxiaodata.getgoods_price().toString().equals("面议")){
						map.put("shoppingprice", "0");
					}else{
						map.put("shoppingprice", cuxiaodata.getgoods_price().toString());
					}
					// A promotion item always goes in with count 1.
					map.put("shoppingcount", "1");
					map.put("allchoose", false);
					// Records which user the cart belongs to by copying the current userid
					// preference.
					Preference.SetPreference(ProductListActivity.this,"shopcaruserid",Preference.GetPreference(ProductListActivity.this,"userid"));
					orderdata.add(map);
					addToCart(map);
				}else if(havebuy.equals("1")){
					MyDialog.Builder mydialog = new MyDialog.Builder(ProductListActivity.this);
					mydialog.setTitle("提示!");
			        mydialog.setMessage("该商品为促销商品，每人每天只能购买一次！!");
			        mydialog.setNegativeButton("好的，明天再来！", new android.content.DialogInterface.OnClickListener() {
			        	public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
			        });
			        mydialog.create().show();	
				}else{
					Toast.makeText(ProductListActivity.this, "请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
				}
				
				
			}catch(Exception e){
				Toast.makeText(ProductListActivity.this, "请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
			}
		};
		
	};
	
	@Override  
    public void onScrollStateChanged(AbsListView view, int scrollState){  
        // Loads only once scrolling stops after the bottom was reached, and not while the page
        // asked for before is still on its way (isAddittion). Clearing isBottom keeps it to one
        // request per stop.
        if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && isBottom && !isAddittion){  
            isBottom = false;  
            isAddittion = true;
            // Shows the loading footer and hides the end-of-list footer until the reply decides
            // which one stays.
            lead_more_layout2.setVisibility(View.VISIBLE);
            no_lead_layout2.setVisibility(View.GONE);
            getdata();
        }  
    }  
    @Override  
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount){  
        // 最后一条可见时标记已滑到底部，停止滚动后加载下一页
        if(firstVisibleItem + visibleItemCount == totalItemCount){  
            // Example: first item 5, 5 visible, total 10 marks the bottom; an empty list (0 + 0 ==
            // 0) counts as the bottom too.
            isBottom = true;  
        }         
    }
    
    @Override
    public void onClick(View v) {
    	Intent ii = null;
		switch (v.getId()) {
		case R.id.shopping_cart_layout:
			// Opens checkout with an empty cuxiaoshoppingid extra.
			ii = new Intent();
			ii.putExtra("cuxiaoshoppingid", "");
			ii.setClass(ProductListActivity.this, CheckOutActivity.class);
			startActivity(ii);
			break;
			
			default:
				break;	
		}
	}
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	if (instance2 == this) instance2 = null;
    }
	
	/**
	 * Adapter over the product list. setDatas replaces its list reference and addToDatas grows
	 * that same list in place, so later pages are appended to the list from the last setDatas.
	 */
	public class ProductListAdapter extends BaseAdapter {
		private Activity act;
		private List<ProductData> mList;
		BitmapUtils bitmapUtils = null;

	    public ProductListAdapter(Activity act, List<ProductData> list){
	        this.act = act;
	        this.mList = list;
	    }
	    
	    public void addToDatas(List<ProductData> list){
	        // Does nothing before a first page has been set, since mList is still null then.
	        if (mList != null && list != null) {
	        	mList.addAll(list);
	            notifyDataSetChanged();
	        }
	    }

	    public void setDatas(List<ProductData> list){
	        this.mList = list;
	        notifyDataSetChanged(); 
	    }
	            
	    @Override
	    public int getCount() {
	        return (mList != null) ? mList.size() : 0;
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
	    public View getView(final int position, View convertView, ViewGroup parent) {
	    	ViewHolder holder;
	        // One BitmapUtils per adapter, created on the first bind.
	        if(bitmapUtils == null){
	        	bitmapUtils = new BitmapUtils(parent.getContext());}
	        // Recycles rows: a new row is inflated and its child views cached in a ViewHolder tag
	        // only when no old row is offered.
	        if (convertView == null){
	        			holder = new ViewHolder();
	        			convertView  = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_list_moban,null);
	        			holder.product_name = (TextView) convertView.findViewById(R.id.product_name);
	        			holder.product_order_count = (TextView) convertView.findViewById(R.id.product_order_count);
	        			holder.product_price = (TextView) convertView.findViewById(R.id.product_price);
		                holder.product_img = (ImageView) convertView.findViewById(R.id.product_img);
		                holder.add_product = (ImageView) convertView.findViewById(R.id.add_product);
		                convertView.setTag(holder);
	        }else {
	            holder = (ViewHolder) convertView.getTag();
	        }
	        
	        holder.product_name.setText(mList.get(position).getgoods_name());
	        holder.product_order_count.setText(mList.get(position).getgoods_name());
	        holder.product_price.setText("￥："+mList.get(position).getgoods_price()+"元");
	        // Resets the row's count tag; a tap raises it from the cart database before using it.
	        holder.product_price.setTag("0");
	        holder.uriarray = mList.get(position).getpic_list();
	        // The first picture's pic_url becomes uristatus, or "" when there is none, and is
	        // passed to the click listener so the animation shows the same image.
	        if(holder.uriarray.length()<=0){
	        	holder.uristatus = "";
	        	holder.product_img.setImageResource(R.drawable.no_image);
	        }else{
	        	try {
					holder.object = (JSONObject)holder.uriarray.get(0);
					holder.uristatus = holder.object.getString("pic_url").toString();
					bitmapUtils.display(holder.product_img,holder.uristatus);
				} catch (JSONException e) {
					e.printStackTrace();
				}
	        }
	        
	        // 对每一个加号按钮添加事件，同时把ViewHolder传递进去
	        holder.add_product.setOnClickListener(new addOnclick(holder, position,holder.uristatus));
	        return convertView;
	    }
           
        private class ViewHolder {
            private TextView product_name,product_order_count,product_price;
            private ImageView product_img,add_product;
    		JSONObject object;
    		JSONArray uriarray;
    		String uristatus;
        }
		
        /**
         * Handles a plus-button tap for one row; position and uristatus are fixed at bind time.
         */
        private class addOnclick implements View.OnClickListener{
        	private int position;
			private ViewHolder holder = null;
			String uristatus;
			
			public addOnclick(ViewHolder holder, int position,String uristatus){
				this.holder = holder;
				this.position = position;
				this.uristatus = uristatus;
			}
        	@Override
        	public void onClick(View v) {
			if(SPFUtil.getLoginState(ProductListActivity.this)){
        		    		    	       		    		     
        		    		    	  // Promotion-shop goods go through a server check first; the
        		    		    	  // view and index are stored in fields because the reply
        		    		    	  // arrives later in cuxiaohandler.
        		    		    	  if(mList.get(position).getcompany_id().toString().equals("10150702085605857340")){
        		    		    		 myview = v;
        		    		    		 cuxiaoindex = this.position;
        		                		    new Thread(){
        		                		    	public void run(){
        		                		    		String cuxiaovalue;
        		                		    		Message msg = new Message();
        		                					// Runs on a worker thread with the stored userid and
        		                					// the goods id.
        		                					cuxiaovalue = Community_Json.searchcuxiaostate(Preference.GetPreference(ProductListActivity.this,"userid"),mList.get(position).getgoods_id().toString());
        		                					Bundle b = new Bundle();
        		                					b.putString("value", cuxiaovalue);
        		                					msg.setData(b);
        		                					cuxiaohandler.sendMessage(msg);
        		                		    	}
        		                		    }.start();
        		    		    	  }
        		    		    	  else{
        		    		    		  int[] start_location = new int[2];
        		    			  		v.getLocationInWindow(start_location);// 获取点击商品图片的在屏幕的XY坐标
        		    			  		buyImg = new ImageView(act);
        		    			  		if(uristatus.equals("")){
        		    			  			buyImg.setImageResource(R.drawable.no_image);
        		    			  		}else{
        		    			  			BitmapUtils bitmapUtils = new BitmapUtils(ProductListActivity.this);
        	    			  				bitmapUtils.display(buyImg,uristatus);
        		    			  		}	    			  		
        		    			  		setAnim(buyImg, start_location);// 开始执行动画
        		    	    		  
        		    	    		  ProductData product = mList.get(position);
        		    	    		  // The count comes from the database: the tag takes the
        		    	    		  // stored count of the cart row with the same goods name,
        		    	    		  // then one is added. Example: a row with count 2 gives tag 2
        		    	    		  // and count "3"; with no such row the tag stays "0" and the
        		    	    		  // count is "1".
        		    	    		  for(Goods incart : new GoodsService(ProductListActivity.this).queryAll()){
      	    						if(incart.getShoppingname().equals(product.getgoods_name().toString())){
      	    							holder.product_price.setTag(incart.getShoppingcount());
      	    						}
      	    					}
        		    	    		  int m = Integer.parseInt(holder.product_price.getTag().toString());
        		    	    		  holder.product_price.setTag(m+1);   
        		    	    		  
        		    	    		  // Removes orderdata entries with the same goods name, so the
        		    	    		  // fresh map replaces them.
        		    	    		  for(int a=0;a<orderdata.size();a++){	    		    	    								    		    	    			
    	    							if(orderdata.get(a).get("shoppingname").toString().equals(product.getgoods_name().toString())){
    	    								orderdata.remove(a);
    	    							}
        		    	    		  }
        		    	    		  Map map = new HashMap();  
        		    	    		  map.put("shopname", product.getcompany_name().toString());
        		    	    		  map.put("shopid", product.getcompany_id().toString());
        		    	    		  map.put("shoppingname", product.getgoods_name().toString());
        		    	    		  map.put("shoppingid", product.getgoods_id().toString());
        		    	    		  map.put("shoppingimgurl", uristatus);
        		    	    		  if(product.getgoods_price().toString().equals("面议")){
        		    	    			  map.put("shoppingprice", "0");
        		    	    		  }else{
        		    	    			  map.put("shoppingprice", product.getgoods_price().toString());
        		    	    		  }
        		    	    		  
  	    					if(product.getcompany_id().toString().equals("10150702085605857340")){	    						
  	    						map.put("shoppingcount", "1");
  	    					}else{
  	    						map.put("shoppingcount", holder.product_price.getTag().toString());
  	    					}
  	    					map.put("allchoose", false);
  	    					Preference.SetPreference(ProductListActivity.this,"shopcaruserid",Preference.GetPreference(ProductListActivity.this,"userid"));
        		    	    		  orderdata.add(map);
        		    	    		  addToCart(map);
        		    	    		    				    		    	    		  
        		    		    	  }
        		    	     }else{
        		    	    	 // Not logged in: the dialog offers cancel or a jump to
        		    	    	 // LoginActivity, and nothing is added.
        		    	    	 MyDialog.Builder aldialog = new MyDialog.Builder(ProductListActivity.this);
        		    	    	 aldialog.setTitle("提示!");
        		    	         aldialog.setMessage("您尚未登陆!");
        		    	         aldialog.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {
        							public void onClick(DialogInterface dialog, int which) {
        								dialog.dismiss();
        					    	     }
        				         });
        				          aldialog.setNegativeButton("登陆", new android.content.DialogInterface.OnClickListener() {
        							public void onClick(DialogInterface dialog, int which) {
        								dialog.dismiss();
        								Intent ii = new Intent();
        						    	ii.setClass(ProductListActivity.this, LoginActivity.class);
        						    	startActivity(ii);
        					    	     }
        				          });
        				         aldialog.create().show();
        		    	     }
        		}
		}	    	
	}
	    
	/**
	 * Puts the goods of map into the cart database in place of its earlier row (for the promotion
	 * shop, in place of any of that shop's rows).
	 */
	private void addToCart(Map map) {
		GoodsService service = new GoodsService(this);
		for (Goods good : service.queryAll()) {
			// && binds tighter than ||: a row is deleted when its goods id matches, or when both
			// it and the new goods belong to the promotion shop.
			if (good.getShoppingid().equals(map.get("shoppingid")) || good.getShopid().equals("10150702085605857340")
					&& map.get("shopid").equals("10150702085605857340")) {
				service.deleteGoods(good.getShoppingid());
			}
		}
		Goods good = new Goods();
		// Each map value is read with toString, so every key the callers put must hold a non-null
		// value.
		good.setShopid(map.get("shopid").toString());
		good.setShopname(map.get("shopname").toString());
		good.setShoppingid(map.get("shoppingid").toString());
		good.setShoppingname(map.get("shoppingname").toString());
		good.setShoppingimgurl(map.get("shoppingimgurl").toString());
		good.setShoppingprice(map.get("shoppingprice").toString());
		good.setShoppingcount(map.get("shoppingcount").toString());
		service.addGoods(good);
	}

	/**
	 * Adds a transparent full-screen layer to the window's decor view so the flying image is drawn
	 * over all other views; each call adds a new layer.
	 */
	private ViewGroup createAnimLayout() {
        ViewGroup rootView = (ViewGroup)this.getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setId(Integer.MAX_VALUE);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }
	
	/**
	 * Places view at the given window coordinates by using them as left and top margins; the layer
	 * fills the decor view, so the margins match window offsets.
	 */
	private View addViewToAnimLayout(ViewGroup vg, View view, int[] location) {
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }

	/**
	 * Flies v from start_location toward the cart icon over 800 ms, then hides it; a new badge is
	 * attached to the cart icon on each call.
	 */
	private void setAnim(final View v, int[] start_location) {
		buyNumView =  new BadgeView(ProductListActivity.this, shopCart);
		buyNumView.setTextColor(Color.WHITE);
		buyNumView.setBackgroundColor(Color.RED);
		buyNumView.setTextSize(12f);
        anim_mask_layout = null;
        anim_mask_layout = createAnimLayout();
        anim_mask_layout.addView(v);
        View animview = addViewToAnimLayout(anim_mask_layout, v, start_location);
        
        int[] end_location = new int[2];
        shopCart.getLocationInWindow(end_location);
        
        // 计算位移 平移的距离
        int endX = 0 - start_location[0] + 40;// 动画位移的距离
        int endY = end_location[1] - start_location[1];// 动画位移的距离
        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0,endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        // false lets each child keep its own interpolator, so linear X and accelerating Y trace a
        // falling curve; setDuration on the set applies to both.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        set.setDuration(800);// 动画的执行时间
        animview.startAnimation(set);
        // 动画监听事件
        set.setAnimationListener(new Animation.AnimationListener() {
            // 动画的开始
            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
            	// The set's fill-after is off, so without hiding it here the view would jump back
            	// to its start.
            	v.setVisibility(View.GONE);
            }
        });
    }

}
