/*
 * Shows an online shop's products in a grid, optionally beside a category list, and lets a
 * logged-in user add products to a local cart held by GoodsService. Category and product lists are
 * fetched on worker threads through Community_Json. Each raw JSON string is passed in a Bundle to
 * a Handler that parses it on the main thread into lists of maps backing the two adapters. Tapping
 * a product's cart icon plays a fly-to-cart animation and replaces any cart entry of the same name
 * with one whose count is raised by one. Products of one particular shop go through a server
 * promotion check handled by cuxiaohandler instead. initId runs on create and on every resume,
 * rebinding views and pruning cart goods listed in PayOrderActivity.orderedlist while the haveused
 * preference is no.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.landatix.adapter.OnlineShopClassAdapter;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the back and cart icons and as the item listener for the category
 * list; initId wires both.
 */
public class OnlineShopProductActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	ListView product_class_listview;
	GridView online_product_gridview;
	OnlineShopClassAdapter classadapter;
	private GoodsService service = null;
	private List<Goods> listGood = new ArrayList<Goods>();
	/**
	 * Category rows, each a map with name, nameno (the category id) and state, where state yes
	 * marks the highlighted row; myhandler fills it and OnlineShopClassAdapter reads it.
	 */
	List<Map> classlist = new ArrayList<Map>();
	/**
	 * Product rows filled by producthandler, with keys shopname, shopid, shoppingname, shoppingid,
	 * shoppingimgurl (the raw pic_list JSONArray), shoppingprice, shoppingcount and allchoose. The
	 * grid adapter and both cart paths index into it by grid position.
	 */
	List<Map> onlineproductdata = new ArrayList<Map>();
	OnlineProductAdapter onlinedataadapter;
	ProgressDialog pdialog;
	ImageView onlineshop_product_finish;
	LinearLayout noonlineproduct;
	/**
	 * Category id sent with every product query. It starts from the productclass extra and
	 * onItemClick replaces it. The value 33 makes initdata show the category list, and an empty
	 * value makes product images 360 px tall.
	 */
	String classindex;
	/**
	 * isbuy flag from the latest promotion reply; cuxiaohandler resets it to empty at the start of
	 * each message.
	 */
	String havebuy = "";
	/**
	 * Image URL of the promoted product being added, copied into its cart entry.
	 */
	String cuxiaouristatus = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.online_shop_product);
		// Views are looked up before initdata because initdata toggles product_class_listview. The
		// cart service must exist first, since initId may prune the cart.
		service = new GoodsService(this);
		initId();
		initdata();
		classadapter = new OnlineShopClassAdapter(this, classlist);
		product_class_listview.setAdapter(classadapter);
		onlinedataadapter = new OnlineProductAdapter(onlineproductdata);
		online_product_gridview.setAdapter(onlinedataadapter);
		PushAgent.getInstance(this).onAppStart();
	}

	/**
	 * initId runs again each time the screen returns to the foreground, so login state is
	 * rechecked and the haveused-guarded cart pruning can take effect.
	 */
	protected void onResume() {
		super.onResume();
		initId();
	}

	/**
	 * The launching Intent must carry a productclass string extra, or this throws. With 33,
	 * categories and products are fetched on two separate threads; otherwise only the products of
	 * that category are fetched.
	 */
	private void initdata() {
		classindex = getIntent().getExtras().getString("productclass")
				.toString();
		if (classindex.equals("33")) {
			product_class_listview.setVisibility(View.VISIBLE);
			getclass();
			getproduct();
		} else {
			product_class_listview.setVisibility(View.GONE);
			getproduct();
		}

	}

	/**
	 * Fetches products on a worker thread for the shop in the company_id extra and the current
	 * classindex. The raw response goes under key value to producthandler, which runs on the main
	 * thread because the Handler was created there.
	 */
	private void getproduct() {
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				String data = Community_Json.searchonlineshopproduct(
						getIntent().getExtras().get("company_id").toString(),
						classindex);
				Bundle mydata = new Bundle();
				mydata.putString("value", data);
				msg.setData(mydata);
				producthandler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Same pattern for the category list: the response reaches myhandler under key value.
	 */
	private void getclass() {
		new Thread() {

			@Override
			public void run() {
				Message msg = new Message();
				String shopclassdata = Community_Json.searchonlineshopclass();
				Bundle mydata = new Bundle();
				mydata.putString("value", shopclassdata);
				msg.setData(mydata);
				myhandler.sendMessage(msg);
			}
		}.start();

	}

	/**
	 * Parses the category reply on the main thread and rebuilds classlist in the order the server
	 * sends.
	 */
	private Handler myhandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				String val = msg.getData().getString("value");
				JSONObject object = new JSONObject(val);
				// Any result_code other than "0" keeps the previous categories and shows a short
				// toast.
				if (object.get("result_code").equals("0")) {
					classlist.clear();
					JSONArray array = object.getJSONArray("typeList");
					for (int i = 0; i < array.length(); i++) {
						JSONObject object1 = array.getJSONObject(i);
						Map<String, String> nameMap = new HashMap<String, String>();
						nameMap.put("name", object1.get("name").toString());
						nameMap.put("nameno", object1.get("id").toString());
						nameMap.put("state", "no");
						classlist.add(nameMap);
					}
					// The first category, if any, starts out selected. onItemClick moves the "yes"
					// state later.
					if (classlist.size() > 0)
						classlist.get(0).put("state", "yes");
					classadapter.notifyDataSetChanged();
				} else {
					Toast.makeText(OnlineShopProductActivity.this,
							"列表加载失败，请稍后重试！", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Parses the product reply. Code 0 clears and rebuilds onlineproductdata and shows the grid,
	 * ICS10101006 shows the empty-state layout instead, and any other code leaves the screen
	 * unchanged. A JSONException shows a toast and closes the activity.
	 */
	private Handler producthandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				String productvalue = msg.getData().getString("value");
				JSONObject object = new JSONObject(productvalue);
				if (object.getString("result_code").toString().equals("0")) {
					onlineproductdata.clear();
					noonlineproduct.setVisibility(View.GONE);
					online_product_gridview.setVisibility(View.VISIBLE);
					JSONArray array = object.getJSONArray("goods_list");
					for (int i = 0; i < array.length(); i++) {
						JSONObject object1 = array.getJSONObject(i);
						Log.e("onlineproductdata", object1.get("goods_id")
								.toString());
						HashMap map = new HashMap();
						map.put("shopname", object1.get("company_name")
								.toString());
						map.put("shopid", object1.get("company_id").toString());
						map.put("shoppingname", object1.get("goods_name")
								.toString());
						map.put("shoppingid", object1.get("goods_id")
								.toString());
						// The whole pic_list array is kept; getView and cuxiaohandler later take
						// the first entry's pic_url.
						map.put("shoppingimgurl",
								object1.getJSONArray("pic_list"));
						// A price text of 面议 is stored as 0, so the grid shows ￥:0 for that
						// product.
						if (object1.get("goods_price").toString().equals("面议")) {
							map.put("shoppingprice", "0");
						} else {
							map.put("shoppingprice", object1.get("goods_price")
									.toString());
						}
						// Each product starts with count 0 and allchoose false. The cart count is
						// worked out on click from the cart itself, so this value is not read back
						// in this class.
						map.put("shoppingcount", "0");
						map.put("allchoose", false);
						onlineproductdata.add(map);
					}
					onlinedataadapter.notifyDataSetChanged();
				} else if (object.getString("result_code").toString().equals("ICS10101006")) {
					noonlineproduct.setVisibility(View.VISIBLE);
					online_product_gridview.setVisibility(View.GONE);
					return;
				} else {
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(OnlineShopProductActivity.this, "请求失败，请稍后重试！",
						Toast.LENGTH_SHORT).show();
				OnlineShopProductActivity.this.finish();
			}
		}
	};
	/**
	 * buyImg is the thumbnail flown to the cart, and a new one is made per add. anim_mask_layout
	 * holds the overlay of the latest animation.
	 */
	private ImageView buyImg;
	private ViewGroup anim_mask_layout;
	private ImageView online_shopcar;
	private BadgeView buyNumView;
	/**
	 * myview and cuxiaoindex carry the tapped icon and its grid position from the promotion click
	 * to cuxiaohandler, which reads them when the reply arrives.
	 */
	View myview;
	int cuxiaoindex;
	/**
	 * Cart positions whose goods appear in PayOrderActivity.orderedlist, collected by initId.
	 */
	List<Integer> index;

	/**
	 * Grid adapter over the shared onlineproductdata list; the activity mutates that list and then
	 * calls notifyDataSetChanged.
	 */
	public class OnlineProductAdapter extends BaseAdapter {
		List<Map> list;
		BitmapUtils bitmapUtils = null;

		public OnlineProductAdapter(List<Map> list) {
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// BitmapUtils is created from the first parent's context and reused for every later
			// row.
			if (bitmapUtils == null)
				bitmapUtils = new BitmapUtils(parent.getContext());
			final ViewHolder holder;
			// Rows are recycled: a view is inflated only when convertView is null, and the
			// ViewHolder kept in its tag spares the findViewById lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.onlineproduct_moban, null);
				holder.onlineshangpinpic = (ImageView) convertView.findViewById(R.id.onlineshangpinpic);

				holder.shangpinname = (TextView) convertView
						.findViewById(R.id.shangpinname);
				holder.jiagouwuche_img = (ImageView) convertView
						.findViewById(R.id.jiagouwuche_img);

				holder.productprice = (TextView) convertView
						.findViewById(R.id.productprice);
				convertView.setTag(holder);
			} else {
				
				holder = (ViewHolder) convertView.getTag();
			}
			
			// With an empty classindex the image gets full width and a fixed 360 px height;
			// otherwise the layout's own size is kept.
			if (classindex.equals("")) {
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 360);
				holder.onlineshangpinpic.setLayoutParams(params2);
			}

			holder.shangpinname.setText(list.get(position).get("shoppingname")
					.toString());
			
			holder.productprice.setText("￥:"
					+ list.get(position).get("shoppingprice").toString());

			holder.uriarray = (JSONArray) list.get(position).get(
					"shoppingimgurl");
			// Products with an empty pic_list show the no_image drawable and get an empty
			// uristatus, which makes the click handler use the same placeholder for its animation.
			if (holder.uriarray.length() <= 0) {
				holder.uristatus = "";
				holder.onlineshangpinpic.setImageResource(R.drawable.no_image);
			} else {
				try {
					holder.object = (JSONObject) holder.uriarray.get(0);
					holder.uristatus = holder.object.getString("pic_url")
							.toString();
					
					bitmapUtils.display(holder.onlineshangpinpic,
							holder.uristatus);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			// A fresh listener is attached on every bind so a recycled cell carries the position,
			// holder and image URL of the product it now shows.
			holder.jiagouwuche_img.setOnClickListener(new AddToShopcarClick(position,holder,holder.uristatus));

			return convertView;
		}

		/**
		 * Views of one grid cell plus the image data of the product last bound to it.
		 */
		class ViewHolder {
			ImageView onlineshangpinpic;
			TextView shangpinname;
			TextView productprice;
			ImageView jiagouwuche_img;
			JSONObject object;
			private JSONArray uriarray;
			private String uristatus;
		}

		class AddToShopcarClick implements View.OnClickListener {
			int position;
			private ViewHolder holder = null;
			String uristatus;

			public AddToShopcarClick(int pos,ViewHolder holder,String uristatus) {
				position = pos;
				this.holder = holder;
				this.uristatus = uristatus;
			}

			@Override
			public void onClick(View v) {
				// Logged-out users get a dialog. Logged-in users take one of two paths depending
				// on the product's shop id.
				if (SPFUtil.getLoginState(OnlineShopProductActivity.this)) {
					// Products of any other shop are added on the device at once; products of this
					// shop go to the server promotion check in the else branch.
					if (!list.get(position).get("shopid").toString().equals("10150702085605857340")){
						int[] start_location = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
						v.getLocationInWindow(start_location);// 这是获取购买按钮的在屏幕的X、Y坐标（这也是动画开始的坐标）

						buyImg = new ImageView(OnlineShopProductActivity.this);// buyImg是动画的图片
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(160, 120);
						buyImg.setLayoutParams(params);
						if (uristatus.equals("")) {
							buyImg.setImageResource(R.drawable.no_image);
						} else {
							BitmapUtils bitmapUtils = new BitmapUtils(
									OnlineShopProductActivity.this);
							bitmapUtils.display(buyImg, uristatus);
						}
						setAnim(buyImg, start_location);// 开始执行动画

						// m becomes the count already stored for a cart item with the same name.
						// The price TextView's tag serves as scratch storage for that count.
						int m = 0;
						for (int a = 0; a < service.queryAll().size(); a++) {
							if (service
									.queryAll()
									.get(a)
									.getShoppingname()
									.toString()
									.equals(list.get(position)
											.get("shoppingname").toString())) {
								holder.productprice.setTag(service.queryAll()
										.get(a).getShoppingcount().toString());

							}
						}
						// 购物车里还没有该商品时数量从0算起
						if (holder.productprice.getTag() != null) {
							m = Integer.parseInt(holder.productprice.getTag()
									.toString());
						}
						Log.e("aaaaa", m + "");
						holder.productprice.setTag(m + 1);
						// After this block and the loop below, the tag ends as m + 1 when the cart
						// holds an item with this shoppingid, and 1 otherwise. Each non-matching
						// pass sets 1, and a match sets m + 1 and stops. Example: the cart holds
						// this product with count 2, so m is 2 and the new entry gets count 3.
						if (service.queryAll().size() != 0) {
							holder.productprice.setTag(1);
							Log.e("tag", "!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
							holder.productprice.setTag(m + 1);
						} else {
							holder.productprice.setTag(1);
							Log.e("tag", "*******************************");
						}
						for (int x = 0; x < service.queryAll().size(); x++) {
							// 如果有相同的商品，数量加1，无则为第一次，数量为一。
							if (onlineproductdata
									.get(position)
									.get("shoppingid")
									.toString()
									.equals(service.queryAll().get(x)
											.getShoppingid())) {
								holder.productprice.setTag(m + 1);
								break;
							}

							holder.productprice.setTag(1);
						}
						Log.e("ssssss", holder.productprice.getTag().toString());
						for (int i = 0; i < service.queryAll().size(); i++) {

							// 如果有相同的商品，则删除然后再添加，保证了购物车里没有重复商品。
							if (service
									.queryAll()
									.get(i)
									.getShoppingname()
									.toString()
									.equals(list.get(position)
											.get("shoppingname").toString())) {
								service.deleteGoods(service.queryAll().get(i)
										.getShoppingid());
							}
						}
						// The replacement entry is built from the grid row. Its id is set to 1
						// only when the cart is empty after the removal above; otherwise setId is
						// not called.
						Goods good = new Goods();
						if (service.queryAll().size() == 0) {
							good.setId(1);
						}
						good.setShopid(onlineproductdata.get(position)
								.get("shopid").toString());
						good.setShopname(onlineproductdata.get(position)
								.get("shopname").toString());
						good.setShoppingid(onlineproductdata.get(position)
								.get("shoppingid").toString());
						Log.e("!!!!!", position + "");
						Log.e("!!!!!", onlineproductdata.get(position)
								.get("shoppingid").toString());
						good.setShoppingimgurl(uristatus);
						good.setShoppingname(onlineproductdata.get(position)
								.get("shoppingname").toString());
						
						if (onlineproductdata.get(position).get("shoppingprice").toString().equals("面议")) {
							good.setShoppingprice("0");
						}else {
							good.setShoppingprice(onlineproductdata.get(position).get("shoppingprice").toString());
							
						}

						good.setAllchoose(false);
						if (list.get(position).get("shopid").toString().equals("10150702085605857340")){
							good.setShoppingcount("1");
						}else {
						Log.e("zxx2", holder.productprice.getTag().toString());
						good.setShoppingcount(holder.productprice.getTag()
								.toString());
						}
						Log.e("Shoppingid1", good.getShoppingid());
						// The current userid is copied to the shopcaruserid preference before the
						// entry is saved.
						Preference.SetPreference(
								OnlineShopProductActivity.this,
								"shopcaruserid",
								Preference.GetPreference(
										OnlineShopProductActivity.this,
										"userid"));
						Log.e("zxx1", "添加数据");
						service.addGoods(good);
						Log.e("zxx1", "添加数据成功");
						}else {
							// Stores the tapped view and, inside the worker thread, the grid
							// position, then queries the promotion state with the userid
							// preference and the product id. No animation or cart change happens
							// until cuxiaohandler handles the reply.
							myview = v;
							new Thread(){
								public void run(){
									Message msg = new Message();
									String data = Community_Json.searchcuxiaostate(
											Preference.GetPreference(OnlineShopProductActivity.this, "userid"), list.get(position).get("shoppingid").toString());
									cuxiaoindex = position;
									Log.e("^^^^^^", cuxiaoindex+"");
									Bundle datadata = new Bundle();
									datadata.putString("value", data);
									msg.setData(datadata);
									cuxiaohandler.sendMessage(msg);
								}
							}.start();
						}
					
				} else {
					// The dialog's positive button, labelled cancel, only dismisses it; the
					// negative one opens LoginActivity.
					MyDialog.Builder aldialog = new MyDialog.Builder(
							OnlineShopProductActivity.this);
					aldialog.setTitle("提示!");
					aldialog.setMessage("您尚未登陆!");
					aldialog.setPositiveButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					aldialog.setNegativeButton("登陆",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									Intent ii = new Intent();
									ii.setClass(OnlineShopProductActivity.this,
											LoginActivity.class);
									startActivity(ii);
								}
							});
					aldialog.create().show();
				}

			}

		}

	}

	/**
	 * Binds the views and listeners, then applies two preference rules. A logged-out user's userid
	 * is cleared. While haveused is no, the cart is pruned once and haveused is set to yes.
	 */
	private void initId() {
		noonlineproduct = (LinearLayout) findViewById(R.id.noonlineproduct);
		pdialog = ShareView.getWaitProgress(this, "正在处理中,请稍候...");
		product_class_listview = (ListView) findViewById(R.id.product_class_listview);
		product_class_listview.setOnItemClickListener(this);
		online_product_gridview = (GridView) findViewById(R.id.online_product_gridview);

		onlineshop_product_finish = (ImageView) findViewById(R.id.onlineshop_product_finish);
		onlineshop_product_finish.setOnClickListener(this);
		online_shopcar = (ImageView) findViewById(R.id.online_shopcar);
		online_shopcar.setOnClickListener(this);

		//判断登陆状态
		if (!SPFUtil.getLoginState(this)){
			Preference.SetPreference(OnlineShopProductActivity.this, "userid", "");
		}
		
		if (Preference.GetPreference(OnlineShopProductActivity.this, "haveused").equals("no")){
			index = new ArrayList<Integer>();
			index.clear();
			// Collects the cart positions of goods whose id appears in
			// PayOrderActivity.orderedlist, in ascending order.
			for (int m=0;m<service.queryAll().size();m++){
				for (int n=0;n<PayOrderActivity.orderedlist.size();n++){
					if (service.queryAll().get(m).getShoppingid().equals(PayOrderActivity.orderedlist.get(n))){
						index.add(m);
					}
				}
			}
			// Deletes from the highest collected position down, so positions not yet used are not
			// shifted by earlier deletions, given that queryAll keeps its order. Example: for
			// positions 1 and 3, item 3 goes first, then item 1.
			for (int i=index.size();i>0;i--){
				int t = index.get(i-1);
				service.deleteGoods(service.queryAll().get(t).getShoppingid());
			}
			Preference.SetPreference(OnlineShopProductActivity.this, "haveused", "yes");
			
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.onlineshop_product_finish:
			finish();
			break;
		case R.id.online_shopcar:
			Intent ii = new Intent();
			ii.putExtra("cuxiaoshoppingid", "");
			ii.setClass(this, CheckOutActivity.class);
			startActivity(ii);

			break;

		default:
			break;
		}
	}

	/**
	 * Moves the highlight to the tapped category, makes its id the current classindex and reloads
	 * products; the grid changes only if the reply has code 0.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		for (int i = 0; i < classlist.size(); i++) {
			classlist.get(i).put("state", "no");
		}
		classlist.get(position).put("state", "yes");
		classadapter.notifyDataSetChanged();
		classindex = classlist.get(position).get("nameno").toString();
		getproduct();

	}

	/**
	 * Builds a full-window transparent layer on the decor view so the flying image can cross any
	 * part of the screen. Each call adds a new layer with id Integer.MAX_VALUE.
	 */
	private ViewGroup createAnimLayout() {

		ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();

		LinearLayout animLayout = new LinearLayout(this);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		animLayout.setLayoutParams(lp);

		animLayout.setId(Integer.MAX_VALUE);

		animLayout.setBackgroundResource(android.R.color.transparent);

		rootView.addView(animLayout);

		return animLayout;

	}

	/**
	 * Places the view at the given window coordinates by using them as its left and top margins.
	 */
	private View addViewToAnimLayout(final ViewGroup vg, final View view,

	int[] location) {

		int x = location[0];

		int y = location[1];

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		lp.leftMargin = x;

		lp.topMargin = y;

		view.setLayoutParams(lp);

		return view;

	}

	/**
	 * 商品到购物车动画
	 */
	private void setAnim(final View v, int[] start_location) {

		// A new badge with white text on red is attached to the cart icon on each call.
		buyNumView = new BadgeView(this, online_shopcar);
		buyNumView.setTextColor(Color.WHITE);
		buyNumView.setBackgroundColor(Color.RED);
		buyNumView.setTextSize(12);

		anim_mask_layout = null;

		anim_mask_layout = createAnimLayout();

		anim_mask_layout.addView(v);// 把动画小球添加到动画层

		View view = addViewToAnimLayout(anim_mask_layout, v, start_location);

		int[] end_location = new int[2];// 这是用来存储动画结束位置的X、Y坐标

		online_shopcar.getLocationInWindow(end_location);// online_shopcar是那个购物车

		// 计算位移
		int endX = end_location[0] - start_location[0] - 40;
		// With the button at (500, 900) and the cart at (620, 80), endX is 620 − 500 − 40 = 80 and
		// endY is 80 − 900 = −820, so the image moves 80 px right and 820 px up.
		int endY = end_location[1] - start_location[1];

		TranslateAnimation translateAnimationX = new TranslateAnimation(0,
				endX, 0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0,
				0, endY);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		// AnimationSet(false) lets each translation keep its own interpolator. The horizontal move
		// stays steady while the vertical one speeds up, giving a curved path over the shared 800
		// ms.
		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		set.setDuration(800);// 动画的执行时间
		// 动画配置完成
		view.startAnimation(set);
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

			// 动画的结束
			@Override
			public void onAnimationEnd(Animation animation) {
				// The set does not fill after, so hiding the image here keeps it from reappearing
				// at its start point.
				v.setVisibility(View.GONE);
			}
		});
	}

/**
 * cuxiaohandler answers the promotion check. On "0" it reads special.isbuy into havebuy, which
 * stays empty for any other code. "ICS10101006" or isbuy "0" lets the item be added. isbuy "1"
 * shows the once-a-day dialog. Any other answer or exception shows a failure toast.
 */
private Handler cuxiaohandler = new Handler(){
	public void handleMessage(Message msg){
		super.handleMessage(msg);
		try {
			String value = msg.getData().getString("value");
			JSONObject object = new JSONObject(value);
			String code = object.getString("result_code");
			havebuy = "";
			if (code.equals("0")){
			JSONObject myobject = object.getJSONObject("special");
			havebuy = myobject.get("isbuy").toString();
			}
			if (code.equals("ICS10101006")||havebuy.equals("0")){
				int[] start_location = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
				myview.getLocationInWindow(start_location);// 这是获取购买按钮的在屏幕的X、Y坐标（这也是动画开始的坐标）

				buyImg = new ImageView(OnlineShopProductActivity.this);// buyImg是动画的图片
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(160, 120);
				buyImg.setLayoutParams(params);
				
				// The worker thread set cuxiaoindex before sending the message, so it points at
				// the tapped grid row.
				JSONArray cuxiaoarray = (JSONArray) onlineproductdata.get(cuxiaoindex).get("shoppingimgurl");
				if (cuxiaoarray.length() <= 0) {
					cuxiaouristatus = "";
					buyImg.setImageResource(R.drawable.no_image);
				} else {
					
					
					JSONObject cuxiaoobject = cuxiaoarray.getJSONObject(0);
					cuxiaouristatus = cuxiaoobject
							.getString("pic_url")
							.toString();
					BitmapUtils bitmapUtils = new BitmapUtils(
							OnlineShopProductActivity.this);
					bitmapUtils.display(buyImg, cuxiaouristatus);
				}
				setAnim(buyImg, start_location);// 开始执行动画
				
				// Cart goods from the promoted shop are deleted before the chosen product is added
				// with count 1, so a promoted item never builds up a count the way other products
				// do.
				for (int a = 0; a < service.queryAll().size(); a++) {
					
					if (service
							.queryAll()
							.get(a)
							.getShopid().toString()
							.equals("10150702085605857340")) {
						service.deleteGoods(service.queryAll()
								.get(a).getShoppingid());
					}
				}

				Goods good = new Goods();
				// As in the normal path, id 1 is set only when the cart is empty at this point.
				if (service.queryAll().size() == 0) {
					good.setId(1);
				}
				good.setShopid(onlineproductdata.get(cuxiaoindex)
						.get("shopid").toString());
				good.setShopname(onlineproductdata.get(cuxiaoindex)
						.get("shopname").toString());
				good.setShoppingcount("1");
				good.setShoppingid(onlineproductdata.get(cuxiaoindex)
						.get("shoppingid").toString());
				Log.e("*****", onlineproductdata.get(cuxiaoindex)
						.get("shoppingid").toString());
				good.setShoppingimgurl(cuxiaouristatus);
				good.setShoppingname(onlineproductdata.get(cuxiaoindex)
						.get("shoppingname").toString());
				if (onlineproductdata.get(cuxiaoindex).get("shoppingprice").toString().equals("面议")) {
					good.setShoppingprice("0");
				}else {
					good.setShoppingprice(onlineproductdata.get(cuxiaoindex).get("shoppingprice").toString());
					
				}
				good.setAllchoose(false);
				Preference.SetPreference(
						OnlineShopProductActivity.this,
						"shopcaruserid",
						Preference.GetPreference(
								OnlineShopProductActivity.this,
								"userid"));
				service.addGoods(good);
			}else if (havebuy.equals("1")){
				MyDialog.Builder mydialog = new MyDialog.Builder(OnlineShopProductActivity.this);
				mydialog.setTitle("提示!");
				mydialog.setMessage("该商品为促销商品，每人每天只能购买一次！!");
				mydialog.setNegativeButton("好的，明天再来！", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						
					}
				});
				mydialog.create().show();
			}else {
				Toast.makeText(OnlineShopProductActivity.this, "请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
			}
			
		} catch (Exception e) {
			Toast.makeText(OnlineShopProductActivity.this, "请求失败，请稍后重试！", Toast.LENGTH_SHORT).show();
		}
	}
};
}
