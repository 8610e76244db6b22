/*
 * Shows a paged list of shops near the user and lets the user filter it by distance, by category
 * or to their collected shops, and collect or uncollect a shop. Each list request runs
 * Community_Json on a worker thread and posts the JSON reply to a main-thread Handler. The handler
 * passes the reply to putdata, which appends one map per shop to shopdata, and ShopListAdapter
 * renders that list. Each new list bumps the shoplistLoad generation so replies for an older list
 * are dropped, and scrolling to the bottom asks for the next page. The collect buttons record the
 * chosen shop in the shared clickname, clickid and clickposition fields before a worker sends the
 * request, and the reply handlers use clickposition to flip iscollect in shopdata.
 */
package com.landatix.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.landatix.adapter.ChooseShopAdapter;
import com.landatix.ehomeland.R;
import com.landatix.sample.SPFUtil;
import com.landatix.ui.ShareView;
import com.landatix.ui.json.Community_Json;
import com.landatix.utils.Preference;
import com.landatix.view.MyDialog;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopAroundActivity extends Activity implements
OnScrollListener,OnClickListener{
	
	ListView shop_listview;//商铺列表
	ImageView shop_map_image;//地图
	ImageView shop_list_finish;//退出
	LinearLayout noshop_text;//无商铺展示
	private View footerView;//页脚视图
	LinearLayout footview_leadlayout;//页脚加载布局
	LinearLayout footview_noleadlayout;//页脚无加载布局
	private boolean isshopCollect=false;//是否在收藏列表
	
	TextView shoplist_near;//周边
	TextView shoplist_class;//类别
	TextView shoplist_choose;//优选
	ImageView shoplist_shopcar;//购物车
	RelativeLayout third_page;
	LinearLayout tap_layout;//顶部布局
	private ShopListAdapter shopadapter;//商铺列表
	private int shoplistPageIndex = 1;//返回第几页
	/**
	 * Each new page-1 list or collected list increments this, and every list reply carries the
	 * value of its own request in msg.arg1.
	 */
	private int shoplistLoad = 0;//第几次加载新列表，旧列表的返回结果不再显示
	private boolean isBottom=false;//是否到底部
	List<Map> shopdata= new ArrayList<Map>();//返回的商铺列表
	String userid="";//用户ID
	String lng="";//经度
	String lat="";//纬度
	String distance="3000";//默认3000米内
	/**
	 * Equatorial earth radius in metres, so the haversine result in getView is in metres.
	 */
	private final double EARTH_RADIUS = 6378137.0;
	
	Dialog mydialog;//周边展示
	/**
	 * diatance and diatanceno are parallel arrays: entry m of each forms one distance option, so
	 * both must keep the same length and order.
	 */
	String[] diatance={"500米以内","1000米以内","2000米以内","3000米以内"};//几公里
	String[] diatanceno={"500","1000","2000","3000"};//对应公里下标
	String [] shopchoose={"已收藏商铺","返回总商铺列表"};
	
	
	List<Map<String, String>> nameList1;//周边列表
	List<Map<String, String>> nameList2;//分类列表
	List<Map<String, String>> nameList3;//优选列表
	List<String> fenlei;//分类名字
	List<String> fenleino;//分类代码
	ListView listview;//周边,优选列表
	GridView gridview;//分类列表
	String shopdataval;//全部商铺列表
	
	String main_pic_url;//商铺主要图片uri
	ProgressDialog dialog;//进度提示框
	int clickposition;//点击位置
	int classid;//点击的分类代码
	String classname;
	
	/**
	 * Static list that MyOnClick1 fills on each row click with every picture URL of that shop, in
	 * array order.
	 */
	public static ArrayList<String> detail_pic_url;//点击列表时商铺细节展示图片地址
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_around_list_layout);
			initId();
			initdata();
			// The adapter keeps the shopdata reference itself, so the code changes the list in
			// place (clear, add, put) and then calls notifyDataSetChanged; reassigning shopdata
			// would disconnect it from the adapter.
			shopadapter=new ShopListAdapter(shopdata);
			// The footer is added before setAdapter, which older Android versions require.
			shop_listview.addFooterView(footerView);
			shop_listview.setAdapter(shopadapter);
			PushAgent.getInstance(this).onAppStart();
	}
	/**
	 * Receives the reply for a shop page on the main thread. The progress dialog is hidden even
	 * when the stale check then drops the reply.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dialog.dismiss();
			// A reply for a list that a filter has replaced since is dropped.
			if(msg.arg1!=shoplistLoad){return;}
			final Bundle datadata = msg.getData();
			shopdataval = datadata.getString("value");
			putdata(shopdataval);
		}
	};
	/** 获取经纬度
	 * 
	 */
	private void initdata() {// 商家信息获取
		// Any page request, whether from a filter or from scrolling, puts the screen back into the
		// normal list mode, so paging works again after the collected list.
		isshopCollect=false;
		// Page 1 starts a new list. Post-increment: the request uses the current page number, and
		// the next call asks for the following page. Both are taken here, on the main thread.
		if(shoplistPageIndex==1){shoplistLoad++;}
		final int load=shoplistLoad;
		final String page=String.valueOf(shoplistPageIndex++);
		// The worker sets the shared userid, lng and lat fields before it posts its reply, so the
		// adapter's distance math reads them once rows exist. When the user is not logged in,
		// userid keeps its earlier value, "" at first.
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				if(SPFUtil.getLoginState(ShopAroundActivity.this)){
				userid = Preference.GetPreference(ShopAroundActivity.this, "userid");}//获取用户ID
				 lng = String.valueOf(MyApplication.Lon);//用户经度
				 lat = String.valueOf(MyApplication.Lat);//用户纬度
				 // String.valueOf of a zero double gives "0.0", so this catches a position that
				 // was never found and uses fixed default coordinates in its place.
				 if(lng.equals("0.0")||lat.equals("0.0")){
					 //若用户未获取到经纬度，使用默认坐标
					 lng="116.37309358";
					 lat="39.74969128";
				 }
				final String data = Community_Json.getshopdata(
						page,classid,userid,lng,lat,distance);//商铺信息
				Bundle datadata = new Bundle();
				datadata.putString("value", data);
				msg.setData(datadata);
				msg.arg1=load;
				handler.sendMessage(msg);
			}
		}.start();
	}
	
	
	/**
	 * The collected list replaces the whole list rather than adding a page, so shopdata is cleared
	 * just before the reply is parsed. The stale check uses the same generation counter as the
	 * page handler.
	 */
	private Handler collectlisthandler=new Handler(){//收藏列表
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			dialog.dismiss();
			if(msg.arg1!=shoplistLoad){return;}
			final Bundle collectdata = msg.getData();
			String 	collecttaval = collectdata.getString("value");
			shopdata.clear();
			putdata(collecttaval);
		};
	};
	
	/**初始化
	 * 
	 */
	private void initId() {
		// The progress dialog is created once here and reused: the filter clicks show it and each
		// list handler dismisses it.
		dialog=ShareView.getWaitProgress(this, "正在处理中,请稍候...");
		shop_listview=(ListView) findViewById(R.id.shop_listview);
		shop_listview.setOnScrollListener(this);
		noshop_text=(LinearLayout) findViewById(R.id.noshop_text);
		footerView = LayoutInflater.from(this).inflate(
				R.layout.listview_footview, null);
		footview_leadlayout=(LinearLayout) footerView.findViewById(R.id.footview_leadlayout);
		footview_noleadlayout=(LinearLayout) footerView.findViewById(R.id.footview_noleadlayout);
		shoplist_near=(TextView) findViewById(R.id.shoplist_near);
		shoplist_near.setOnClickListener(this);
		shoplist_class=(TextView) findViewById(R.id.shoplist_class);
		shoplist_class.setOnClickListener(this);
		shoplist_choose=(TextView) findViewById(R.id.shoplist_choose);
		shoplist_choose.setOnClickListener(this);
		shoplist_shopcar=(ImageView) findViewById(R.id.shoplist_shopcar);
		shoplist_shopcar.setOnClickListener(this);
		third_page=(RelativeLayout) findViewById(R.id.third_page);
		tap_layout=(LinearLayout) findViewById(R.id.tap_layout);
		shop_map_image=(ImageView) findViewById(R.id.shop_map_image);
		shop_map_image.setOnClickListener(this);
		shop_list_finish=(ImageView) findViewById(R.id.shop_list_finish);
		shop_list_finish.setOnClickListener(this);
		Bundle bundle = this.getIntent().getExtras();
		// getExtras() gives null when the intent has no extras, so the activity must be started
		// with a "classid" extra. The value is the first category filter sent with the page-1
		// request.
		classid=bundle.getInt("classid");
	}
	
	/**
	 * 获取商铺信息
	 */
	private void putdata(String value) {
		// A failed parse of the whole reply, such as a null or non-JSON value, throws
		// JSONException before any view changes, and the catch then only refreshes the adapter.
		try {
			JSONObject object=new JSONObject(value);
			// Success: both footer states are hidden until the next scroll to the bottom. A missing
			// code counts as a failure.
			if(object.optString("result_code").equals("0")){
				footview_leadlayout.setVisibility(View.GONE);
				footview_noleadlayout.setVisibility(View.GONE);
				noshop_text.setVisibility(View.GONE);
				shop_listview.setVisibility(View.VISIBLE);
			// The shop's map is added only after every key has been read, so each map in shopdata
			// holds all of the keys that getView reads.
			JSONArray array=object.getJSONArray("company_list");
			for (int i = 0; i < array.length(); i++) {
				JSONObject myobject=array.getJSONObject(i);
				HashMap map=new HashMap();
              map.put("company_name", myobject.getString("company_name"));
              map.put("company_id", myobject.getString("company_id"));
              // The picture list stays a JSONArray, and getView casts it back.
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
              // get(...).toString() turns a JSON null into the text "null", which getView checks
              // for the rating.
              map.put("rating", myobject.get("rating").toString());
              map.put("lng", myobject.get("lng").toString());
              map.put("lat", myobject.get("lat").toString());
				shopdata.add(map);
			}
			}else{
				footview_leadlayout.setVisibility(View.GONE);
				footview_noleadlayout.setVisibility(View.VISIBLE);
				// shoplistPageIndex was already post-incremented when the request was sent, so 2
				// means the failed reply was for page 1. For example, a page-1 request moves the
				// index from 1 to 2, and a failure then shows the empty-shop view. A failure on a
				// later page keeps the list and shows the no-more footer.
				if(shoplistPageIndex==2){
					noshop_text.setVisibility(View.VISIBLE);
					shop_listview.setVisibility(View.GONE);
				}else{
					noshop_text.setVisibility(View.GONE);
					shop_listview.setVisibility(View.VISIBLE);
				}
			}
			shopadapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
			// A shop missing a key ends the loop; the shops read before it are shown.
			shopadapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop_list_finish:
			finish();
			break;
		case R.id.shoplist_near://周边
			shoplist_near.setTextColor(Color.BLUE);
			shoplist_class.setTextColor(Color.BLACK);
			shoplist_choose.setTextColor(Color.BLACK);
			// The distance options are built once, and the "state" marks put on them in showdialog
			// stay in this cached list for the next time it opens.
			if(nameList1==null){
				nameList1 = new ArrayList<Map<String, String>>();
				for (int m = 0; m < diatance.length; m++) {
					Map<String, String> nameMap = new HashMap<String, String>();
					nameMap.put("name",diatance[m]);
					nameMap.put("nameno", diatanceno[m]);
					nameMap.put("state", "no");
					nameList1.add(nameMap);
				}
			}
			showdialog(nameList1,1);
			break;
		case R.id.shoplist_class://分类
			shoplist_near.setTextColor(Color.BLACK);
			shoplist_class.setTextColor(Color.BLUE);
			shoplist_choose.setTextColor(Color.BLACK);
			// The categories are fetched from the server the first time only. myhandler builds
			// nameList2 and opens the dialog, and later clicks reuse the list.
			if(nameList2==null){
				new Thread(){
					public void run() {
						Message msg= new Message();
						String shopclassdata=Community_Json.getclasslist();
						Bundle mydata = new Bundle();
						mydata.putString("value", shopclassdata);
						msg.what=0;
						msg.setData(mydata);
						myhandler.sendMessage(msg);
					};
				}.start();	
			}else{
				showdialog(nameList2,2);
			}
			break;
		case R.id.shoplist_choose://优选
			// Only a logged-in user can open the collect menu. Otherwise a dialog offers login,
			// and it stores "from" = "shopfragment" before opening LoginActivity.
			if(SPFUtil.getLoginState(ShopAroundActivity.this)){
			shoplist_near.setTextColor(Color.BLACK);
			shoplist_class.setTextColor(Color.BLACK);
			shoplist_choose.setTextColor(Color.BLUE);
			if(nameList3==null){
			nameList3 = new ArrayList<Map<String, String>>();
				for (int m = 0; m < shopchoose.length; m++) {
					Map<String, String> nameMap = new HashMap<String, String>();
					nameMap.put("name",shopchoose[m]);
					nameMap.put("state", "no");
					nameList3.add(nameMap);
				}
			}
			showdialog(nameList3,3);
			}else{
				MyDialog.Builder aldialog = new MyDialog.Builder(this);
				aldialog.setTitle("提示!");
				aldialog.setMessage("您尚未登陆,无法查看已收藏商铺!");
				aldialog.setPositiveButton("我再逛逛", new DialogInterface.OnClickListener() {	
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				aldialog.setNegativeButton("现在登陆", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent ii =new Intent();
						Preference.SetPreference(ShopAroundActivity.this, "from", "shopfragment");
						ii.setClass(ShopAroundActivity.this, LoginActivity.class);
						startActivity(ii);
					}
				});
				aldialog.create().show();
			}
			break;
		case R.id.shoplist_shopcar:
			Intent iii =new Intent();
			iii.putExtra("cuxiaoshoppingid","");
			iii.setClass(ShopAroundActivity.this, CheckOutActivity.class);
			startActivity(iii);
			break;
		case R.id.shop_map_image:
			Intent ii =new Intent();
			ii.setClass(this, BaiduBaseMap.class);
			startActivity(ii);
			break;
		default:
			break;
		}
	}
	/**
	 * Builds a drop-down for one filter. index 1 is the distance list, 2 is the category grid and
	 * 3 is the collect menu. The grid is used only for 2, and both item listeners are attached.
	 */
	private void showdialog(final List<Map<String, String>> nameList,final int index) {
		View view1 = LayoutInflater.from(this).inflate(R.layout.shop_classify_listview, null);
		listview = (ListView) view1.findViewById(R.id.shoplist_classify_listview);
		gridview= (GridView) view1.findViewById(R.id.shoplist_classify_girdview);
		ChooseShopAdapter adapter = new ChooseShopAdapter(ShopAroundActivity.this,
				nameList);
		if(index==2){
			listview.setVisibility(View.GONE);
			gridview.setAdapter(adapter);
		}else{
			gridview.setVisibility(View.GONE);
			listview.setAdapter(adapter);
		}
		mydialog = new Dialog(this, R.style.mydialog);
		mydialog.setContentView(view1);
		Window dialogWindow = mydialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog is pinned top-left at full screen width, and its y offset is the combined
        // height of third_page and tap_layout so that it opens just below them. Only the category
        // grid is capped at half the screen height.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.TOP);
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        getWindow().getAttributes();
        lp.width = d.getWidth() * 1; //宽度为屏幕宽度
        if(index==2){
        lp.height = (int) (d.getHeight() * 0.5); 
        }
        lp.x = 0; // 新位置X坐标
        lp.y = third_page.getHeight()+tap_layout.getHeight(); // 新位置Y坐标
        dialogWindow.setAttributes(lp);
        mydialog.show();
        gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mydialog.dismiss();
				// Every entry is marked "no", and then the tapped one is marked "yes", so exactly
				// one entry carries "yes".
				for (int a = 0; a < nameList.size(); a++) {
					nameList.get(a).put("state", "no");
				}
				Map<String, String> map = nameList.get(position);
				map.put("state", "yes");
				dialog.show();
				// The category id comes from the server's "id" field and must parse as an integer,
				// or parseInt throws.
				classid=Integer.parseInt(map.get("nameno").toString());//分类ID
			    // Resetting the page to 1 makes initdata start a new list generation, so replies
			    // still pending for the old filter are dropped.
			    shoplistPageIndex = 1;
			    mydialog.dismiss();
				shopdata.clear();
				initdata();
			}
		});
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if(index==1){
				mydialog.dismiss();
				for (int a = 0; a < nameList.size(); a++) {
					nameList.get(a).put("state", "no");
				}
				nameList.get(arg2).put("state", "yes");
				dialog.show();
			    shoplistPageIndex = 1;
			    // The distance is in metres, taken from diatanceno through the "nameno" key, and
			    // sent with the next getshopdata request.
			    distance=nameList.get(arg2).get("nameno").toString();//距离
				shopdata.clear();
				initdata();
			}
				if(index==3){
					switch (arg2) {
					case 0://已收藏
						mydialog.dismiss();
						for (int a = 0; a < nameList.size(); a++) {
							nameList.get(a).put("state", "no");
						}
						nameList.get(arg2).put("state", "yes");
						dialog.show();
					    isshopCollect=true;
					    // The counter is pre-incremented because this request has no page number.
					    // The bump makes any page reply still in flight stale. isshopCollect, set
					    // just above, stops onScrollStateChanged from loading more pages.
					    final int load=++shoplistLoad;
					    new Thread(){
							public void run() {
								Message msg = new Message();
								if(SPFUtil.getLoginState(ShopAroundActivity.this)){
								userid = Preference.GetPreference(ShopAroundActivity.this, "userid");}//获取用户ID
								String data = Community_Json.collectshop(userid);
								Bundle datadata = new Bundle();
								datadata.putString("value", data);
								msg.setData(datadata);
								msg.arg1=load;
								collectlisthandler.sendMessage(msg);
							};
						}.start();
						break;
					case 1://返回总商铺列表
						mydialog.dismiss();
						for (int a = 0; a < nameList.size(); a++) {
							nameList.get(a).put("state", "no");
						}
						nameList.get(arg2).put("state", "yes");
						dialog.show();
					    shoplistPageIndex = 1;
					    // This choice goes back to the full list with classid set to 1001 and
					    // loads page 1 again.
					    classid=1001;
						shopdata.clear();
						initdata();
						break;
					default:
						break;
					}
				}
			}
		});
	}

	
	/**
	 * Renders one shop map per row. It computes the distance to the user, picks the main picture
	 * and binds the call, collect and detail click listeners. These listeners are built anew on
	 * every getView call, so each one holds the data of the row it was bound to.
	 */
	public class ShopListAdapter extends BaseAdapter {
		private List<Map> mList;
		BitmapUtils bitmapUtils=null;
		public ShopListAdapter(List<Map> list) {
			this.mList = list;
		}

		@Override
		public int getCount() {
			// A null list counts as empty.
			return mList != null ? mList.size() : 0 ;
		}

		@Override
		public Object getItem(int arg0) {
			return mList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// One BitmapUtils is created from the first parent's context and used for all picture
			// loads.
			if(bitmapUtils == null){
				bitmapUtils = new BitmapUtils(parent.getContext());	
			}
			ViewHolder holder;
			MyOnClick1 myclick1=null;
			boolean f=true;
			TelephoneClick telclick=null;
			boolean fl=true;
			PreferenceClick preclick=null;
			boolean fll=true;
			NotPreferenceClick notpreclick=null;
			boolean fll1=true;
			if(convertView==null){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(parent.getContext()).inflate(  
						R.layout.shoplist_moban, null);
				holder.msg_name = (TextView) convertView.findViewById(R.id.msg_name);
				holder.msg_img = (ImageView) convertView.findViewById(R.id.msg_img);
				holder.item_top_layout=(LinearLayout) convertView.findViewById(R.id.item_top_layout);
				holder.shop_list_tel=(ImageView) convertView.findViewById(R.id.shop_list_tel);
				holder.shop_list_preference=(ImageView) convertView.findViewById(R.id.shop_list_preference);
				holder.shop_promotion=(TextView) convertView.findViewById(R.id.shop_promotion);
				holder.shop_speciality=(TextView) convertView.findViewById(R.id.shop_speciality);
				holder.shoplist_address=(TextView) convertView.findViewById(R.id.shoplist_address);
				holder.shop_rating=(RatingBar) convertView.findViewById(R.id.shop_rating);
				holder.myshop_score=(TextView) convertView.findViewById(R.id.myshop_score);
				holder.shop_distance=(TextView) convertView.findViewById(R.id.shop_distance);
				convertView.setTag(holder); 
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			 // A recycled row's holder fields are all overwritten here, so no data from the row it
			 // showed before is left.
			 holder.phonenumber= mList.get(position).get("contact_phone").toString();
			 holder.company_id= mList.get(position).get("company_id").toString();
			 holder.companyname= mList.get(position).get("company_name").toString();
			 holder.companyaddress= mList.get(position).get("company_address").toString();
			 holder.urlarray= (JSONArray) mList.get(position).get("pic_url");
			 holder.promotions=mList.get(position).get("Promotions").toString();
			 holder.opentimeh=mList.get(position).get("opentimeh").toString();
			 holder.opentimem=mList.get(position).get("opentimem").toString();
			 holder.closetimeh=mList.get(position).get("closetimeh").toString();
			 holder.closetimem=mList.get(position).get("closetimem").toString();
			 holder.speciality=mList.get(position).get("speciality").toString();
			 // putdata stores an Integer, and the collect handlers replace it with 1 or 0, so
			 // parsing its text works for both.
			 holder.iscollect=Integer.parseInt(mList.get(position).get("iscollect").toString());
			 holder.rating=mList.get(position).get("rating").toString();
			 holder.shoplng=mList.get(position).get("lng").toString();
			 holder.shoplat=mList.get(position).get("lat").toString();
			 // Haversine distance between the shop and the user, from coordinates in radians.
			 double shopLat,shopLng,userLat,userLng;
			 shopLat = Double.valueOf(holder.shoplat) * Math.PI/180;
			 userLat = Double.valueOf(lat) * Math.PI/180;
 			 shopLng = Double.valueOf(holder.shoplng) * Math.PI/180;
			 userLng = Double.valueOf(lng) * Math.PI/180;
			 
			 double distace =  EARTH_RADIUS
			    * 2
			    * Math.asin(Math.sqrt(Math.pow(Math.sin((shopLat - userLat)
			     / 2), 2)
			     + Math.cos(shopLat) * Math.cos(userLat)
			     * Math.pow(Math.sin((shopLng - userLng) / 2), 2)));
			 // Math.round returns a long and the division is an integer one, so the distance ends
			 // up in whole metres. For example, 1234.567 becomes round(12345670) / 10000 = 1234.
			 distace = Math.round(distace * 10000) / 10000;
			 holder.shop_distance.setText(String.valueOf((int)distace)+"米");
			 // A missing rating arrives as the text "null": the stars are hidden and a black
			 // notice is shown instead of a red score.
			 if(holder.rating.equals("null")){
				 holder.shop_rating.setVisibility(View.GONE);
				 holder.myshop_score.setTextColor(Color.BLACK);
				 holder.myshop_score.setText("暂无该商铺评分信息！");
			 }else{
				 holder.shop_rating.setVisibility(View.VISIBLE);
				 holder.shop_rating.setRating(Float.valueOf(holder.rating));
				 holder.myshop_score.setTextColor(Color.RED);
				 holder.myshop_score.setText(holder.rating.toString()+"分");
			 }
			 if(holder.promotions.equals("null")){
				 holder.shop_promotion.setText("暂无优惠活动");
			 }else{
				 holder.shop_promotion.setText(holder.promotions);
			 }
			 if(holder.speciality.equals("null")){
				 holder.shop_speciality.setVisibility(View.INVISIBLE);
			 }else{
				 holder.shop_speciality.setVisibility(View.VISIBLE);
				 holder.shop_speciality.setText(holder.speciality);
			 }
			 
			// An empty picture array shows the no_image drawable and leaves uristatus "", which
			// MyOnClick1 then passes on as main_pic_url.
			if(holder.urlarray.length()<=0){
				holder.uristatus ="";
				holder.msg_img.setImageResource(R.drawable.no_image);
			}else{
			// The first picture whose status is "2" is shown. If none has it, the first picture is
			// shown once the last entry is reached. For example, statuses [1,2,1] show index 1,
			// and [1,1] show index 0. An entry that fails to parse is skipped.
			for(int i=0;i<holder.urlarray.length();i++){
				try {
					holder.object = (JSONObject) holder.urlarray.get(i);
					if(holder.object.get("status").toString().equals("2")){
						holder.uristatus = holder.object.getString("pic_url").toString();
						
						bitmapUtils.display(holder.msg_img, holder.uristatus);
						break;
					}else{
						if(i==holder.urlarray.length()-1){
							holder.object=(JSONObject) holder.urlarray.get(0);
							holder.uristatus = holder.object.getString("pic_url").toString();
							bitmapUtils.display(holder.msg_img, holder.uristatus);
						}
						}
				} catch (JSONException e) {
					
					e.printStackTrace();
				}
			}
			}
			// f, fl, fll and fll1 start true in every call, so each of these blocks runs every
			// time and makes a new listener.
			if (f) {
				myclick1 = new MyOnClick1(
						parent.getContext(),holder.uristatus,holder.company_id,holder.phonenumber,
						holder.companyname,holder.companyaddress,holder.opentimeh,holder.opentimem,holder.closetimeh,
						holder.closetimem,holder.promotions,position,holder.rating);
				f = false;
			}
            // MyOnClick1 needs the picture array set here before it is clicked, because its
            // onClick walks urlarray.
            myclick1.setJsonArray(holder.urlarray);

            holder.item_top_layout.setOnClickListener(myclick1);
			if(fl){
				telclick=new TelephoneClick(parent.getContext(),holder.phonenumber);
				fl=false;
			}
			   holder.shop_list_tel.setOnClickListener(telclick);
			   if(fll){
				   preclick =new PreferenceClick(parent.getContext(),holder.companyname,holder.company_id,holder.shop_list_preference,position);
					fll=false;
				}
			   if(fll1){
				   notpreclick =new NotPreferenceClick(parent.getContext(),holder.companyname,holder.company_id,holder.shop_list_preference,position);
				   fll1=false;
			   }
			   // A collected shop gets the uncollect listener and an uncollected shop gets the
			   // collect listener. The icon and the action switch after the reply handler updates
			   // iscollect and refreshes the list.
			   if(holder.iscollect==1){
				   holder.shop_list_preference.setBackgroundResource(R.drawable.yishoucang);
				   holder.shop_list_preference.setOnClickListener(notpreclick);
			   }else{
				   holder.shop_list_preference.setBackgroundResource(R.drawable.weishoucang);
				   holder.shop_list_preference.setOnClickListener(preclick);
			   }
			   holder.msg_name.setText(holder.companyname);
			   holder.shoplist_address.setText(holder.companyaddress);
			return convertView;
		}
		/**
		 * Collects the row's shop. It copies the shop into the shared click fields that
		 * addpreRunnable reads and that addprehandler uses to mark the row.
		 */
		class PreferenceClick implements View.OnClickListener {
			private Activity activity;
			String companyname;
			String company_id;
			ImageView shop_list_preference;
			int postiont;

			PreferenceClick(Context context,String companyname,
					String company_id,ImageView shop_list_preference,int postiont) {
				activity=(Activity) context;
				this.companyname=companyname;
				this.company_id=company_id;
				this.shop_list_preference=shop_list_preference;
				this.postiont=postiont;
			}
			@Override
			public void onClick(View v) {
				// A user who is not logged in gets a login prompt, and no request is sent.
				if(SPFUtil.getLoginState(ShopAroundActivity.this)){
				clickname=companyname;
				clickid=company_id;
				clickposition=postiont;
				new Thread(addpreRunnable).start();
				}else{
					MyDialog.Builder aldialog = new MyDialog.Builder(ShopAroundActivity.this);
					aldialog.setTitle("提示");
					aldialog.setMessage("商铺收藏失败，您尚未登陆!");
					aldialog.setPositiveButton("我再逛逛", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					aldialog.setNegativeButton("现在登陆", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Intent ii =new Intent();
							Preference.SetPreference(ShopAroundActivity.this, "from", "shopfragment");
							ii.setClass(ShopAroundActivity.this, LoginActivity.class);
							startActivity(ii);
						}
					});
					aldialog.create().show();
				}
			}
		}
		
		/**
		 * Uncollects the row's shop. Unlike PreferenceClick it has no login check before it starts
		 * canclepreRunnable.
		 */
		class NotPreferenceClick implements View.OnClickListener {
			private Activity activity;
			String companyname;
			String company_id;
			ImageView shop_list_preference;
			int postiont;

			NotPreferenceClick(Context context,String companyname,
					String company_id,ImageView shop_list_preference,int postiont) {
				activity=(Activity) context;
				this.companyname=companyname;
				this.company_id=company_id;
				this.shop_list_preference=shop_list_preference;
				this.postiont=postiont;
			}
			@Override
			public void onClick(View v) {
				clickposition=postiont;
				clickname=companyname;
				clickid=company_id;
				new Thread(canclepreRunnable).start();
			}
		}
		
		class TelephoneClick implements View.OnClickListener {
			private Activity activity;
			String phonenumber;
		 
		 
			TelephoneClick(Context context,String  phonenumber
					) {
				activity=(Activity) context;
				this.phonenumber=phonenumber;
				 }
			@Override
			public void onClick(View v) {
				// ACTION_CALL places the call at once, without opening the dialer, and needs the
				// CALL_PHONE permission.
				Intent tel1 = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" 
                        + phonenumber));  
				activity.startActivity(tel1);  
			}
		}
		
		/**
		 * Opens ShopDetailActivity for the row's shop. The hours, contact, promotion, rating and
		 * main picture go in as extras, and every picture URL goes into the static detail_pic_url.
		 */
		class MyOnClick1 implements View.OnClickListener {
            private JSONArray urlarray;
 
			private Activity activity;
			private String uristatus;
			String  phonenumber;
			String  companyname;
			String company_id;
			String companyaddress;
			String opentimeh;
			String opentimem;
			String closetimeh;
			String closetimem;
			String promotions;
			int postiont;
            String rating;

			MyOnClick1(Context context,String uristatus,
					String company_id,String phonenumber,
					String companyname,String companyaddress,String opentimeh,String opentimem
					,String closetimeh,String closetimem,String promotions,int postiont,
                   String rating) {
				activity=(Activity) context;
				this.uristatus=uristatus;
				this.company_id=company_id;
				this.phonenumber=phonenumber;
				this.companyname=companyname;
				this.companyaddress=companyaddress;
				this.opentimeh=opentimeh;
				this.opentimem=opentimem;
				this.closetimeh=closetimeh;
				this.closetimem=closetimem;
				this.promotions=promotions;
				this.postiont=postiont;
                this.rating=rating;
				 }
            void setJsonArray(JSONArray urlarray){
                this.urlarray=urlarray;
            }
            void setmainurl(String uristatus){
                this.uristatus=uristatus;
            }
			@Override
			public void onClick(View v) {

                    // A new list replaces the previous one on each click, so it holds only this
                    // shop's pictures. An entry that fails to parse is left out.
                    detail_pic_url=new ArrayList<String>();
                    for(int i=0;i<urlarray.length();i++){
                        try {
                               String picurl= ((JSONObject)urlarray.get(i)).getString("pic_url");
                            detail_pic_url.add(picurl);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                Intent intent=new Intent();
                intent.putExtra("opentimeh",opentimeh);
                intent.putExtra("opentimem",opentimem);
                intent.putExtra("closetimeh",closetimeh);
                intent.putExtra("closetimem",closetimem);
                intent.putExtra("promotions",promotions);
                intent.putExtra("companyname",companyname);
                intent.putExtra("companyaddress",companyaddress);
                intent.putExtra("phonenumber",phonenumber);
                intent.putExtra("company_id",company_id);
                intent.putExtra("main_pic_url",uristatus);
                intent.putExtra("rating",rating);
                intent.setClass(activity, ShopDetailActivity.class);
                activity.startActivity(intent);
			}
		}
		
		
		/**
		 * clickid and clickname are set by the collect listeners right before a worker starts, and
		 * the runnable reads them when it runs, so the latest click decides what is sent.
		 */
		String clickid;
		String clickname;
		Runnable addpreRunnable = new Runnable() {

			@Override
			public void run() {
				Message msg = new Message();
				// The user id is read from preferences here, not taken from the activity's userid
				// field.
				String data = Community_Json.addpreshop(Preference.GetPreference(ShopAroundActivity.this, "userid"), clickname, clickid);
				Bundle datadata = new Bundle();
				datadata.putString("value", data);
				msg.setData(datadata);
				addprehandler.sendMessage(msg);
			}
		};
		
		

		Runnable canclepreRunnable = new Runnable() {

			@Override
			public void run() {
				Message msg = new Message();
				String data = Community_Json.canclepreshop(Preference.GetPreference(ShopAroundActivity.this, "userid"), clickname, clickid);
				Bundle datadata = new Bundle();
				datadata.putString("value", data);
				msg.setData(datadata);
				cancleprehandler.sendMessage(msg);
			}
		};
		

	   }

	
	
	private class ViewHolder {
		private LinearLayout item_top_layout;
		private TextView msg_name;
		private ImageView msg_img;
		private JSONObject object;
		private ImageView shop_list_tel;
		private ImageView shop_list_preference;
		private JSONArray urlarray;
		private TextView shop_promotion;
		private TextView shop_speciality;
		private TextView shoplist_address;
		private RatingBar shop_rating;
		private TextView myshop_score;
		TextView shop_distance;
		String uristatus;
		String opentimeh;
		String opentimem;
		String closetimeh;
		String closetimem;
		String promotions;
		String phonenumber;
		String company_id;
		String companyname;
		String companyaddress;
		String speciality;
		String shoplng;
		String shoplat;
		String rating;
		int iscollect;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The next page is loaded only when scrolling has stopped at the bottom and the screen is
		// not showing the collected list. isBottom is cleared first so that one stop triggers one
		// request, and the loading footer shows until putdata hides it.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& isBottom == true&&!isshopCollect) {
			isBottom = false;
			footview_leadlayout.setVisibility(View.VISIBLE);
			footview_noleadlayout.setVisibility(View.GONE);
			initdata();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// totalItemCount includes the footer, so this holds once the footer row is visible.
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			isBottom = true;
		}
	}
	/**
	 * On result_code "0", marks the shop at clickposition as collected and refreshes the list so
	 * its row switches to the uncollect listener. Any exception, such as a bad reply or a position
	 * no longer in shopdata, is swallowed and the list stays unchanged.
	 */
	private Handler addprehandler = new Handler() {//收藏

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				String val = msg.getData().getString("value");
				JSONObject object = new JSONObject(val);
				if (object.getString("result_code").equals("0")) {
					Toast.makeText(ShopAroundActivity.this, "收藏商铺成功！", Toast.LENGTH_SHORT).show();
				     Map mymap=shopdata.get(clickposition);
				     mymap.put("iscollect", 1);
					 shopadapter.notifyDataSetChanged();
				}
			} catch (Exception e) {

			}

		}
	};
	
	/**
	 * Mirrors addprehandler, and on success it sets iscollect to 0 at clickposition.
	 */
	private Handler cancleprehandler = new Handler(){//取消收藏
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			try {
				String val = msg.getData().getString("value");
				JSONObject object = new JSONObject(val);
				if (object.getString("result_code").equals("0")) {
					Toast.makeText(ShopAroundActivity.this, "取消收藏商铺成功！", Toast.LENGTH_SHORT).show();
					Map mymap=shopdata.get(clickposition);
					mymap.put("iscollect", 0);
				    shopadapter.notifyDataSetChanged();
				}
			} catch (Exception e) {

			}
		}
	};
	
	
	/**
	 * Builds the category options from the server reply and opens the category grid. On failure a
	 * toast is shown and nameList2 stays as it was, so the next category click fetches again while
	 * the list is still null.
	 */
	private Handler myhandler = new Handler() {//分类展示

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				String val = msg.getData().getString("value");
				JSONObject object = new JSONObject(val);
				// The name and id lists are reset on every reply, so a new fetch never appends to
				// an older one.
				fenlei = new ArrayList<String>();
				fenleino = new ArrayList<String>();
				if (object.get("result_code").equals("0")) {
					JSONArray array = object.getJSONArray("typeList");
					for (int i = 0; i < array.length(); i++) {

						JSONObject object1 = array.getJSONObject(i);
						String classn = object1.getString("name").toString();
						String classno = object1.getString("id").toString();
						fenlei.add(classn);
						fenleino.add(classno);
						// nameList2 is rebuilt from all names gathered so far on each pass, so
						// after the loop it holds one unselected entry per category, with the name
						// and id taken from the same index.
						nameList2 = new ArrayList<Map<String, String>>();
						for (int m = 0; m < fenlei.size(); m++) {
							Map<String, String> nameMap = new HashMap<String, String>();
							nameMap.put("name", fenlei.get(m));
							nameMap.put("nameno", fenleino.get(m));
							nameMap.put("state", "no");
							nameList2.add(nameMap);
						}	
					}
					showdialog(nameList2,2);
				} else {
					Toast.makeText(ShopAroundActivity.this, "列表加载失败，请稍后重试！", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	
	
}
