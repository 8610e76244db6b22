/*
 * Shows the cart as a list and lets the user change counts, choose rows, delete one item or all
 * items, and go on to payment with the chosen totals. The cart lives in GoodsService storage.
 * listgood is the in-memory copy that the activity and OrderAdapter share as one object. Almost
 * every action writes to storage, refills listgood with clear and addAll, calls
 * notifyDataSetChanged and reruns getprices. getprices turns the chosen rows into the all_price
 * and check_count texts, and onClick reads those texts back to decide whether checkout may start.
 * Row listeners are made on each bind and keep the row position, which they use as an index into
 * listgood.
 */
package com.landatix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.landatix.ehomeland.R;
import com.landatix.utils.GoodsService;
import com.landatix.utils.Preference;
import com.landatix.view.MyDialog;
import com.umeng.message.PushAgent;
import com.umeng.socialize.utils.Log;

import entity.Goods;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the clear-cart text, the checkout bar and the close image, and
 * onClick tells them apart by view id.
 */
public class CheckOutActivity extends Activity implements View.OnClickListener {

	ListView checkout_listview;
	OrderAdapter adapter;
	CheckBox all_choose;
	TextView clearshopcar;
	TextView all_price, check_count;
	ImageView checkoutfinish;
	LinearLayout check_out_layout;
	/**
	 * These are static so the totals text outlives this screen. They are set only in onClick.
	 */
	public static String last_all_price, last_check_count;
	/**
	 * Set to the instance being created in onCreate.
	 */
	public static CheckOutActivity instance3 = null;
	/**
	 * Positions in listgood whose shopping ids appear in PayOrderActivity.orderedlist, filled in
	 * initdata.
	 */
	List<Integer> index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance3 = this;
		setContentView(R.layout.checkout_layout);
		// service and listgood must exist before initdata, which reads storage and hands listgood
		// to the adapter.
		service = new GoodsService(CheckOutActivity.this);
		listgood = new ArrayList<Goods>();
		// initId must run first, because initdata sets the adapter on the checkout_listview that
		// initId finds.
		initId();
		initdata();
		PushAgent.getInstance(this).onAppStart();
	}

	// 先根据所有商品列表与已下单的商品列表比较，找出相同的在所有商品列表中的下标存储到index列表，
	// 然后遍历这个index，拿到所有商品列表中对应下标的商品并删除，再更新所有商品列表
	private void initdata() {
		listgood.addAll(service.queryAll());
		for (Goods goods : listgood) {
			Log.e("Shoppingid", goods.getShoppingid());
		}
		// A non-empty cuxiaoshoppingid extra deletes the cart row with that id from storage and
		// reloads listgood. The launching intent must carry extras, since getExtras is read
		// without a check.
		if (!getIntent().getExtras().getString("cuxiaoshoppingid").equals("")) {
			for (int i = 0; i < listgood.size(); i++) {
				if (listgood.get(i).getShoppingid().toString().equals(getIntent().getExtras().getString("cuxiaoshoppingid"))) {
					service.deleteGoods(listgood.get(i).getShoppingid());
					listgood.clear();
					listgood.addAll(service.queryAll());
				}
			}
		}
		// Runs only while the haveused preference is "no", then sets it to "yes", so items listed
		// in PayOrderActivity.orderedlist are dropped from storage once. For example, with cart
		// ids A, B, C and orderedlist holding B, index becomes [1] and B is deleted.
		if (Preference.GetPreference(this, "haveused").equals("no")) {
			index = new ArrayList<Integer>();
			index.clear();
			for (int m = 0; m < listgood.size(); m++) {
				for (int n = 0; n < PayOrderActivity.orderedlist.size(); n++) {
					if (listgood.get(m).getShoppingid().toString().equals(PayOrderActivity.orderedlist.get(n))) {
						index.add(m);
					}
				}
			}
			for (int i = index.size(); i > 0; i--) {
				int t = index.get(i - 1);
				service.deleteGoods(listgood.get(t).getShoppingid());
				// Reassigning listgood is allowed only here, before the adapter is built below.
				// Everywhere else the list is refreshed with clear and addAll, so the
				// adapter's list1 and listgood stay the same object.
				listgood = service.queryAll();
			}
			Preference.SetPreference(this, "haveused", "yes");
		}
		// The adapter keeps listgood itself as list1, so later clear and addAll calls through
		// either name change the rows it shows.
		adapter = new OrderAdapter(CheckOutActivity.this, listgood);
		checkout_listview.setAdapter(adapter);
	}

	private void initId() {
		check_count = (TextView) CheckOutActivity.this.findViewById(R.id.check_count);
		checkout_listview = (ListView) CheckOutActivity.this.findViewById(R.id.checkout_listview);
		all_choose = (CheckBox) CheckOutActivity.this.findViewById(R.id.all_choose);
		all_price = (TextView) CheckOutActivity.this.findViewById(R.id.all_price);
		clearshopcar = (TextView) CheckOutActivity.this.findViewById(R.id.clearshopcar);
		clearshopcar.setOnClickListener(this);
		check_out_layout = (LinearLayout) CheckOutActivity.this.findViewById(R.id.check_out_layout);
		check_out_layout.setOnClickListener(this);
		checkoutfinish = (ImageView) CheckOutActivity.this.findViewById(R.id.checkoutfinish);
		checkoutfinish.setOnClickListener(this);
		// The box starts checked. getView unchecks it while binding any row whose item is not
		// chosen.
		all_choose.setChecked(true);
		for (int i = 0; i < listgood.size(); i++) {
			if (listgood.get(i).isAllchoose() == false) {
				all_choose.setChecked(false);
			}
		}
	}

	/**
	 * Storage for cart items. Count, choice and delete changes are written here before the list is
	 * reloaded from it.
	 */
	private GoodsService service = null;

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads when the screen comes back, for example from PayOrderActivity. The same list
		// object is kept, so the adapter sees the new rows.
		listgood.clear();
		listgood.addAll(service.queryAll());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The confirming action is wired as the negative button, and the positive one only
		// dismisses the dialog.
		case R.id.clearshopcar:
			MyDialog.Builder builder = new com.landatix.view.MyDialog.Builder(CheckOutActivity.this);
			builder.setMessage("确认清空购物车吗？");
			builder.setTitle("提示");
			builder.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.setNegativeButton("确定", new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Deletes the stored items, then initdata rebuilds listgood and sets a new
					// adapter. The reload and getprices that follow refresh the rows, and an empty
					// cart leaves the totals at 0.00 and 0.
					service.deleteAllGoods(listgood);
					listgood.clear();
					initdata();
					listgood.addAll(service.queryAll());
					adapter.notifyDataSetChanged();
					getprices(listgood);
					dialog.dismiss();
				}
			});
			builder.create().show();
			break;
		case R.id.checkoutfinish:
			// Clears only the in-memory list. Storage keeps the cart for the next visit.
			listgood.clear();
			finish();
			break;
		case R.id.check_out_layout:
			Intent intent = new Intent();
			intent.putExtra("tag", "checkout");
			// Both totals are stored in the static fields before the zero check, so they are set
			// even when checkout is refused.
			last_all_price = all_price.getText().toString();
			last_check_count = check_count.getText().toString();
			// A check_count text of "0" means no chosen units. PayOrderActivity starts only
			// otherwise, with the tag "checkout".
			if (last_check_count.equals("0")) {
				Toast.makeText(CheckOutActivity.this, "您尚未选择商品！", Toast.LENGTH_LONG).show();
			} else {
				intent.setClass(CheckOutActivity.this, PayOrderActivity.class);
				startActivity(intent);
			}
			break;
		}
	}

	/**
	 * The in-memory cart rows, in the order service.queryAll returns them. The position kept by
	 * each row listener indexes into this list.
	 */
	private List<Goods> listgood;

	/**
	 * The two TextViews serve as running totals, so both are reset first. Shoppingcount must be
	 * integer text, since it is parsed as both a decimal and an int and bad text throws
	 * NumberFormatException. For example, chosen rows priced 2.5 with count 2 and priced 10 with
	 * count 1 give all_price "15.0", because String.valueOf drops the second decimal, and
	 * check_count "3".
	 */
	private void getprices(List<Goods> listgood) {
		all_price.setText("0.00");
		check_count.setText("0");
		for (int i = 0; i < listgood.size(); i++) {
			if (listgood.get(i).isAllchoose() == true) {
				String priceText = all_price.getText().toString();
				// The running total is read back from the TextView text, so that text must stay a
				// valid decimal from one row to the next.
				BigDecimal price = new BigDecimal(priceText);
				BigDecimal count = new BigDecimal(listgood.get(i).getShoppingcount().toString());
				BigDecimal oneprice = new BigDecimal(listgood.get(i).getShoppingprice().toString());
				BigDecimal afterprice = price.add(oneprice.multiply(count));
				all_price.setText(String.valueOf(afterprice.doubleValue()));
				String countText = check_count.getText().toString();
				int onecount = Integer.parseInt(countText);
				int addcount = Integer.parseInt(listgood.get(i).getShoppingcount().toString());
				int aftercount = onecount + addcount;
				check_count.setText(String.valueOf(aftercount));

			}
		}
	}

	/**
	 * Binds each cart item to an order_moban row and attaches per-row listeners. It also re-sets
	 * the click listener of the shared all_choose box on every bind.
	 */
	public class OrderAdapter extends BaseAdapter {
		Context context;
		List<Goods> list1;
		/**
		 * Created lazily in getView from the parent's context and reused for all rows.
		 */
		BitmapUtils bitmapUtils = null;

		public OrderAdapter(Context context, List<Goods> orderitems) {
			this.context = context;
			this.list1 = orderitems;
		}

		public int getCount() {
			return list1.size();
		}

		public Object getItem(int arg0) {
			return list1.get(arg0);
		}

		/**
		 * Uses the position as the id, so ids shift when rows are removed.
		 */
		public long getItemId(int arg0) {
			return arg0;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			MyOnClick1 countIncreaseListener = null;
			MyOnClick2 countReduceListener = null;
			MyOnClick3 checkChangeListener = null;
			MyOnClick4 allChooseListener = null;
			MyOnClick5 orderEditListener = null;
			MyOnClick6 deleteListener = null;

			if (bitmapUtils == null) {
				bitmapUtils = new BitmapUtils(parent.getContext());
			}
			// A fresh view is inflated and its child views are cached in a ViewHolder stored as
			// its tag. A recycled view reuses that holder.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = (LinearLayout) View.inflate(context, R.layout.order_moban, null);
				holder.moban_shopname = (TextView) convertView.findViewById(R.id.moban_shopname);
				holder.moban_productname = (TextView) convertView.findViewById(R.id.moban_productname);
				holder.moban_productprice = (TextView) convertView.findViewById(R.id.moban_productprice);
				holder.moban_productcount = (EditText) convertView.findViewById(R.id.moban_productcount);
				holder.ischoice = (CheckBox) convertView.findViewById(R.id.ischoice);
				holder.count_reduce = (LinearLayout) convertView.findViewById(R.id.count_reduce);
				holder.count_increase = (LinearLayout) convertView.findViewById(R.id.count_increase);
				holder.order_edit = (TextView) convertView.findViewById(R.id.order_edit);
				holder.delete_order_layout = (LinearLayout) convertView.findViewById(R.id.delete_order_layout);
				holder.shopping_img = (ImageView) convertView.findViewById(R.id.shopping_img);
				holder.youhui_product_layout = (TextView) convertView.findViewById(R.id.youhui_product_layout);
				holder.normal_product_layout = (LinearLayout) convertView.findViewById(R.id.normal_product_layout);
				holder.count_reduce_img = (ImageView) convertView.findViewById(R.id.count_reduce_img);
				holder.count_increase_img = (ImageView) convertView.findViewById(R.id.count_increase_img);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Each bind replaces the row's watcher, so a recycled row never saves into the row it
			// showed before. Setting the count text further down also fires it.
			// Empty input is stored as "0", and after saving, the list is reloaded and the totals
			// recomputed.
			holder.moban_productcount.removeTextChangedListener(holder.watcher);
			holder.watcher = new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					Goods good = list1.get(position);
					if (s.toString().equals("")) {
						good.setShoppingcount("0");
						service.updateGoods(good);
						list1.clear();
						list1.addAll(service.queryAll());
					} else {
						good.setShoppingcount(s.toString());
						service.updateGoods(good);
						list1.clear();
						list1.addAll(service.queryAll());
					}
					getprices(list1);

				}
			};
			holder.moban_productcount.addTextChangedListener(holder.watcher);

			// order_edit must carry a tag from the layout, since it is read with
			// getTag().toString(). "edit" hides the delete area, and any other tag, such as
			// "delete" set by MyOnClick5, shows it.
			if (holder.order_edit.getTag().toString().equals("edit")) {
				holder.order_edit.setText("编辑");
				holder.delete_order_layout.setVisibility(View.INVISIBLE);
			} else {
				holder.delete_order_layout.setVisibility(View.VISIBLE);
				holder.order_edit.setText("取消");
			}

			holder.moban_productcount.requestFocus();

			// The locals start as null, so each bind builds a new listener holding this row's
			// views and position.
			if (countIncreaseListener == null) {
				countIncreaseListener = new MyOnClick1(parent.getContext(), holder.moban_productcount, holder.count_reduce, holder.count_reduce_img, position);
			}
			holder.count_increase.setOnClickListener(countIncreaseListener);

			if (countReduceListener == null) {
				countReduceListener = new MyOnClick2(parent.getContext(), holder.moban_productcount, holder.count_reduce, holder.count_reduce_img, position);
			}
			// The reduce button is enabled only when the row's count is above 1, so it cannot take
			// a count below 1. The count must parse as an int.
			if (Integer.parseInt(list1.get(position).getShoppingcount().toString()) > 1) {
				holder.count_reduce_img.setImageResource(R.drawable.reduce);
				holder.count_reduce.setClickable(true);
				holder.count_reduce.setOnClickListener(countReduceListener);
			} else {
				holder.count_reduce_img.setImageResource(R.drawable.reduceunable);
				holder.count_reduce.setClickable(false);
			}

			if (checkChangeListener == null) {
				checkChangeListener = new MyOnClick3(parent.getContext(), holder.moban_productcount, holder.count_reduce, holder.allchoose, holder.moban_productprice,
						holder.ischoice, position);
			}
			// Attached before setChecked below, so when a recycled box changes state it fires this
			// listener with the item's own value. That writes the same value back and reloads.
			holder.ischoice.setOnCheckedChangeListener(checkChangeListener);

			if (allChooseListener == null) {
				allChooseListener = new MyOnClick4(parent.getContext(), holder.allchoose, holder.moban_productprice, holder.ischoice, holder.moban_shopname,
						holder.moban_productname, holder.moban_productcount);
			}
			// all_choose is one view for the whole screen, so the MyOnClick4 of the last bound row
			// becomes its listener. Its onClick reads only listgood and the totals, not the row
			// views it keeps.
			all_choose.setOnClickListener(allChooseListener);

			if (orderEditListener == null) {
				orderEditListener = new MyOnClick5(parent.getContext(), holder.order_edit, holder.delete_order_layout);
			}
			holder.order_edit.setOnClickListener(orderEditListener);

			if (deleteListener == null) {
				deleteListener = new MyOnClick6(parent.getContext(), holder.allchoose, holder.moban_productprice, holder.moban_productcount, holder.delete_order_layout,
						position, holder.ischoice, holder.order_edit);
			}
			holder.delete_order_layout.setOnClickListener(deleteListener);

			// The URL must not be null, since it is trimmed. A blank or whitespace-only URL shows
			// the no_image drawable, and any other URL is loaded by BitmapUtils.
			holder.imgurl = list1.get(position).getShoppingimgurl().trim();
			if (holder.imgurl.equals("")) {
				holder.shopping_img.setImageResource(R.drawable.no_image);
			} else {
				bitmapUtils.display(holder.shopping_img, holder.imgurl);
			}
			holder.moban_shopname.setText(list1.get(position).getShopname());
			holder.moban_productname.setText(list1.get(position).getShoppingname());
			holder.moban_productprice.setText(list1.get(position).getShoppingprice());
			// Rows whose shop id equals this fixed id show youhui_product_layout instead of
			// normal_product_layout. Both visibilities are set each time, because a recycled row
			// keeps the last ones it had.
			if (list1.get(position).getShopid().equals("10150702085605857340")) {
				holder.youhui_product_layout.setVisibility(View.VISIBLE);
				holder.normal_product_layout.setVisibility(View.GONE);
			} else {
				holder.youhui_product_layout.setVisibility(View.GONE);
				holder.normal_product_layout.setVisibility(View.VISIBLE);
			}
			// onCreate never calls getprices, so the first totals on screen come from the watcher
			// fired by this setText, which saves the count, reloads list1 and reruns getprices.
			holder.moban_productcount.setText(list1.get(position).getShoppingcount().toString());
			Log.e("zxx", list1.get(position).getShoppingcount().toString());
			// Any unchosen row unchecks all_choose, which is how the box follows the cart after
			// each refresh.
			holder.allchoose = list1.get(position).isAllchoose();
			holder.ischoice.setChecked(holder.allchoose);
			if (holder.allchoose == false) {
				all_choose.setChecked(false);
			}
			return convertView;
		}

		/**
		 * Holds a row's views plus its current watcher, so the watcher can be removed when the row
		 * is bound again.
		 */
		public class ViewHolder {
			TextView moban_shopname, moban_productname, moban_productprice, order_edit;
			EditText moban_productcount;
			TextWatcher watcher;
			CheckBox ischoice;
			Boolean allchoose;
			String imgurl;
			LinearLayout count_reduce, count_increase, delete_order_layout, normal_product_layout;
			ImageView count_reduce_img, count_increase_img;
			TextView youhui_product_layout;
			ImageView shopping_img;
		}

	}

	/**
	 * Increase button: adds one to the count shown in the row, enables the reduce button and
	 * saves. For example, count 1 becomes 2 and reduce turns clickable.
	 */
	class MyOnClick1 implements View.OnClickListener {
		int position;
		private Activity activity;
		EditText moban_productcount;
		LinearLayout count_reduce;
		ImageView count_reduce_img;

		MyOnClick1(Context context, EditText moban_productcount, LinearLayout count_reduce, ImageView count_reduce_img, int position) {
			this.activity = (Activity) context;
			this.moban_productcount = moban_productcount;
			this.count_reduce = count_reduce;
			this.position = position;
			this.count_reduce_img = count_reduce_img;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onClick(View v) {
			// The EditText text must be an int, since empty or other text throws
			// NumberFormatException here.
			int count = Integer.parseInt(moban_productcount.getText().toString());
			Log.e("sdf2", String.valueOf(count));
			Goods good = listgood.get(position);
			count_reduce_img.setImageResource(R.drawable.reduce);
			count_reduce.setClickable(true);
			// This setText also fires the row watcher, which saves the new count as well.
			moban_productcount.setText(String.valueOf(count + 1));
			good.setShoppingcount(String.valueOf(count + 1));
			Log.e("sdf1", moban_productcount.getText().toString());
			service.updateGoods(good);
			Log.e("sdf2", listgood.get(position).getShoppingcount());
			// Totals are reset, the list is reloaded from storage, the rows are told to rebind and
			// getprices reruns.
			all_price.setText("0.00");
			listgood.clear();
			listgood.addAll(service.queryAll());
			adapter.notifyDataSetChanged();
			getprices(listgood);
		}
	}

	/**
	 * Reduce button: subtracts one, saves, and disables itself when the new count reaches 1.
	 */
	class MyOnClick2 implements View.OnClickListener {
		int position;
		private Activity activity;
		EditText moban_productcount;
		LinearLayout count_reduce;
		ImageView count_reduce_img;

		MyOnClick2(Context context, EditText moban_productcount, LinearLayout count_reduce, ImageView count_reduce_img, int position) {
			this.activity = (Activity) context;
			this.moban_productcount = moban_productcount;
			this.count_reduce = count_reduce;
			this.count_reduce_img = count_reduce_img;
			this.position = position;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onClick(View v) {
			int count = Integer.parseInt(moban_productcount.getText().toString());
			moban_productcount.setText(String.valueOf(count - 1));
			// count holds the value from before the subtraction, so count < 3 means the new count
			// is 1 or less. Count 2 gives 1 and a disabled button, while count 3 gives 2 and
			// leaves it enabled.
			if (count < 3) {
				count_reduce_img.setImageResource(R.drawable.reduceunable);
				count_reduce.setClickable(false);
			}
			Goods good = listgood.get(position);
			good.setShoppingcount(moban_productcount.getText().toString());
			service.updateGoods(good);
			all_price.setText("0.00");
			listgood.clear();
			listgood.addAll(service.queryAll());
			adapter.notifyDataSetChanged();
			getprices(listgood);
		}
	}

	/**
	 * Row checkbox: stores the new chosen flag for the item at position through updateGoodchoose,
	 * then reloads and recomputes the totals.
	 */
	class MyOnClick3 implements CompoundButton.OnCheckedChangeListener {
		int position;
		private Activity activity;
		EditText moban_productcount;
		TextView moban_productprice;
		LinearLayout count_reduce;
		Boolean allchoose;
		CheckBox ischoice;

		MyOnClick3(Context context, EditText moban_productcount, LinearLayout count_reduce, Boolean allchoose, TextView moban_productprice, CheckBox ischoice,
				int position) {
			this.activity = (Activity) context;
			this.moban_productcount = moban_productcount;
			this.count_reduce = count_reduce;
			this.allchoose = allchoose;
			this.moban_productprice = moban_productprice;
			this.ischoice = ischoice;
			this.position = position;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

			if (isChecked == false) {
				Goods good = listgood.get(position);
				good.setAllchoose(false);
				service.updateGoodchoose(good);
				all_price.setText("0.00");
				// all_choose is set checked in both branches. The rebind after
				// notifyDataSetChanged unchecks it if any row is unchosen.
				all_choose.setChecked(true);
				listgood.clear();
				listgood.addAll(service.queryAll());
				adapter.notifyDataSetChanged();
				getprices(listgood);
			} else {
				Goods good = listgood.get(position);
				good.setAllchoose(true);
				service.updateGoodchoose(good);
				all_price.setText("0.00");
				all_choose.setChecked(true);
				listgood.clear();
				listgood.addAll(service.queryAll());
				adapter.notifyDataSetChanged();
				getprices(listgood);
			}
		}
	}

	/**
	 * Select-all click: compares the units in the whole cart with the chosen units in check_count
	 * to set or clear the choice on every item at once.
	 */
	class MyOnClick4 implements View.OnClickListener {
		private Activity activity;
		TextView moban_shopname, moban_productname, moban_productprice;
		EditText moban_productcount;
		Boolean allchoose;
		CheckBox ischoice;

		MyOnClick4(Context context, Boolean allchoose, TextView moban_productprice, CheckBox ischoice, TextView moban_shopname, TextView moban_productname,
				EditText moban_productcount) {
			this.activity = (Activity) context;
			this.allchoose = allchoose;
			this.moban_productprice = moban_productprice;
			this.ischoice = ischoice;
			this.moban_shopname = moban_shopname;
			this.moban_productname = moban_productname;
			this.moban_productcount = moban_productcount;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onClick(View v) {
			int total = 0;
			for (int i = 0; i < listgood.size(); i++) {
				String shoppingCountText = listgood.get(i).getShoppingcount().toString();
				int total1 = Integer.parseInt(shoppingCountText);
				total = total + total1;
			}
			int checkcount = Integer.parseInt(check_count.getText().toString());
			// Units outside the selection mean not all rows are chosen, so all become chosen;
			// otherwise all are cleared. For example, counts 2 and 3 with only the first chosen
			// give 5 against 2, so both get chosen. With both chosen it is 5 against 5, so both
			// are cleared.
			if (total > checkcount) {
				for (int i = 0; i < listgood.size(); i++) {
					Goods good = listgood.get(i);
					good.setAllchoose(true);
					service.updateGoodchoose(good);
				}
				all_choose.setChecked(true);
				listgood.clear();
				listgood.addAll(service.queryAll());
				adapter.notifyDataSetChanged();
			} else {
				for (int i = 0; i < listgood.size(); i++) {
					Goods good = listgood.get(i);
					good.setAllchoose(false);
					service.updateGoodchoose(good);
				}
				all_choose.setChecked(false);
				listgood.clear();
				listgood.addAll(service.queryAll());
				adapter.notifyDataSetChanged();
			}
			getprices(listgood);
		}
	}

	/**
	 * Toggles one row's edit mode by flipping the order_edit tag between "edit" and "delete".
	 * getView then shows or hides that row's delete area from the tag.
	 */
	class MyOnClick5 implements View.OnClickListener {
		private Activity activity;
		LinearLayout delete_order_layout;
		TextView order_edit;

		MyOnClick5(Context context, TextView order_edit, LinearLayout delete_order_layout) {
			this.activity = (Activity) context;
			this.order_edit = order_edit;
			this.delete_order_layout = delete_order_layout;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onClick(View v) {
			if (order_edit.getTag().equals("edit")) {
				order_edit.setText("取消");
				order_edit.setTag("delete");
				adapter.notifyDataSetChanged();
			} else {
				order_edit.setText("编辑");
				order_edit.setTag("edit");
				adapter.notifyDataSetChanged();
			}
		}

	}

	/**
	 * Delete area click: asks for confirmation, then removes the item at position from storage and
	 * from the list.
	 */
	class MyOnClick6 implements View.OnClickListener {
		int position;
		private Activity activity;
		TextView moban_productprice;
		LinearLayout delete_order_layout;
		EditText moban_productcount;
		Boolean allchoose;
		CheckBox ischoice;
		TextView order_edit;

		MyOnClick6(Context context, Boolean allchoose, TextView moban_productprice, EditText moban_productcount, LinearLayout delete_order_layout, int position,
				CheckBox ischoice, TextView order_edit) {
			this.activity = (Activity) context;
			this.allchoose = allchoose;
			this.position = position;
			this.moban_productprice = moban_productprice;
			this.moban_productcount = moban_productcount;
			this.delete_order_layout = delete_order_layout;
			this.ischoice = ischoice;
			this.order_edit = order_edit;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onClick(View v) {
			MyDialog.Builder builder = new com.landatix.view.MyDialog.Builder(CheckOutActivity.this);
			builder.setMessage("确认删除该商品吗？");
			builder.setTitle("提示");
			builder.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.setNegativeButton("确定", new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The tag goes back to "edit" so the rebound view hides the delete area again.
					order_edit.setTag("edit");
					service.deleteGoods(listgood.get(position).getShoppingid());
					// A full reload follows the removal, so listgood ends up matching storage.
					listgood.remove(position);
					Log.e("sdf", String.valueOf(listgood.size()) + "*****" + service.queryAll().size());
					all_price.setText("0.00");
					all_choose.setChecked(true);
					listgood.clear();
					listgood.addAll(service.queryAll());
					adapter.notifyDataSetChanged();
					getprices(listgood);
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
	}

}
