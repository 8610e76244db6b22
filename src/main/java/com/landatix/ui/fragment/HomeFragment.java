/*
 * Builds the home tab: a banner sized from the screen height, a grid of convenience-service
 * shortcuts, and property-service and life-helper buttons that open other screens. The banner
 * lives in a FlowVpFragment placed into the banner container. flowRunnable fetches the banner list
 * on a worker thread, posts it to that fragment through mHandler, and starts one
 * GetPictureAsynctask per picture; each picture's bytes come back through getDataListener with its
 * position. The repair button checks login, fetches the user's verified rooms on a thread, and
 * handler picks the next screen from the room count. messageRunnable loads pages of messages into
 * the list adapter, either replacing or appending them depending on isAddittion.
 */
package com.landatix.ui.fragment;

import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.landatix.activity.BmfwActivity;
import com.landatix.activity.LianXiWuYeActivity;
import com.landatix.activity.LoginActivity;
import com.landatix.activity.NoticeActivity;
import com.landatix.activity.POISearchActivity;
import com.landatix.activity.ShengHuoGuaJiaActivity;
import com.landatix.activity.WuYeBaoXiuActivity;
import com.landatix.activity.YeZhuRenZhengActivity;
import com.landatix.activity.ZhangDanJiaoFeiActivity;
import com.landatix.activity.ZhaoShangActivity;
import com.landatix.adapter.MessageListAdapter;
import com.landatix.adapter.QtfwGridAdapter;
import com.landatix.adapter.RenZhengAdapter;
import com.landatix.ehomeland.R;
import com.landatix.listener.BmfwGridViewitemOnclick;
import com.landatix.listener.onInternetDataListener;
import com.landatix.sample.SPFUtil;
import com.landatix.ui.json.Community_Json;
import com.landatix.ui.json.GetPictureAsynctask;
import com.landatix.utils.EHomeImageCache;
import com.landatix.utils.Preference;
import com.landatix.view.MyDialog;

import entity.BmfwData;
import entity.FlowPictureData;
import entity.HomeMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click, scroll and item-click listener, and is the callback target handed to each
 * GetPictureAsynctask through onInternetDataListener.
 */
public class HomeFragment extends Fragment implements onInternetDataListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, View.OnClickListener {
	private LinearLayout flContainer;
	private LinearLayout flContainer_Scend;
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Set when a pull-to-refresh starts, so that messageRunnable's finally block stops the spinner
	 * and shows the toast, then clears it again.
	 */
	private boolean isSwipRefresh = false;
	/**
	 * Set by onScroll when the last item is visible, and cleared by onScrollStateChanged when it
	 * requests the next page.
	 */
	private boolean isBottom = false;
	private View shgjMore;
	private TextView wuyeMore;
	private View bmfwMore;

	private List<View> viewListF;
	private FlowVpFragment flowFragment;
	private EHomeImageCache imageCache;
	private Handler mHandler = new Handler();
	private View headView;
	private ListView mLv;
	private MessageListAdapter adapter;
	/**
	 * Page number for the next message request. It starts at 1, messageRunnable reads it and then
	 * increments it, and a pull-to-refresh sets it back to 1.
	 */
	private int messagePageIndex = 1;
	private View footerView;
	/**
	 * True while a load-more request is pending: the next message result is appended instead of
	 * replacing the list, and the flag is cleared when that result arrives.
	 */
	private boolean isAddittion;
	/**
	 * Written by flowRunnable on its worker thread; read later by the posted banner update and by
	 * getPicRunnable.
	 */
	private List<FlowPictureData> picUrls;
	private List<HomeMessage> messages;
	private List<BmfwData> bmfwList;
	private View rootView;
	private GridView bmfwGv;
	/**
	 * Holds one map per verified room, with keys user_name, rmid, rmnum, custid and estateid; the
	 * choice dialog reads it by list position.
	 */
	List<Map> listmap;
	ListView renzheng_listview;
	Dialog mydialog;
	RenZhengAdapter renzhengadapter;
	/**
	 * Receives the verification reply that getyanzhenginfo sends under the "value" key. It is
	 * bound to the looper of the thread that constructs the fragment, so the activities and dialog
	 * started here run there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				String value = msg.getData().getString("value");
				JSONObject object = new JSONObject(value);
				// Only a result_code of "0" is acted on. Any other code, or any exception while
				// parsing, leaves the screen as it is.
				if (object.getString("result_code").equals("0")) {
					JSONArray array = object.getJSONArray("rmidList");
					// No verified room: open owner verification with towards set to "baoxiu".
					if (array.length() == 0) {

						Intent i = new Intent();
						i.putExtra("towards", "baoxiu");
						i.setClass(getActivity(), YeZhuRenZhengActivity.class);
						startActivity(i);
					} else if (array.length() == 1) {
						JSONObject object1 = array.getJSONObject(0);
						String rmid = object1.get("rmid").toString();
						String custid = object1.get("custid").toString();
						String estateid = object1.get("estateid").toString();
						Intent i = new Intent();
						i.putExtra("room", object1.get("rmnum").toString());
						i.putExtra("rmid", rmid);
						i.putExtra("custid", custid);
						i.putExtra("estateid", estateid);
						i.setClass(getActivity(), WuYeBaoXiuActivity.class);
						startActivity(i);
					} else {
						// Two or more rooms: copy each entry into a fresh listmap (for example,
						// three rooms give maps at positions 0 to 2), then let the user pick one
						// in the dialog.
						listmap = new ArrayList<Map>();
						for (int i = 0; i < array.length(); i++) {
							JSONObject myobject = array.getJSONObject(i);
							Map map = new HashMap();
							map.put("user_name", myobject.get("user_name")
									.toString());
							map.put("rmid", myobject.get("rmid").toString());
							map.put("rmnum", myobject.get("rmnum").toString());
							map.put("custid", myobject.get("custid").toString());
							map.put("estateid", myobject.get("estateid")
									.toString());
							listmap.add(map);
						}
						showchoosedialog();
					}
				}
			} catch (Exception e) {

			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created once per fragment instance, before any view exists.
		imageCache = new EHomeImageCache(getActivity());
		LayoutInflater.from(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent; the fragment manager attaches the returned view itself.
		rootView = inflater.inflate(R.layout.home_scend_layout, null);

		// Must run first, because it looks up bmfwGv and flContainer_Scend, which the grid setup
		// and initGroup depend on.
		initScendView();

		final QtfwGridAdapter qtfwGridAdapter = new QtfwGridAdapter();
		addBmfwData();
		// The list is built before it is handed over, and the item listener receives the same
		// adapter instance.
		qtfwGridAdapter.setData(bmfwList);
		bmfwGv.setAdapter(qtfwGridAdapter);
		bmfwGv.setOnItemClickListener(new BmfwGridViewitemOnclick(
				getActivity(), qtfwGridAdapter));

		// Sizes the banner and attaches flowFragment. This has to happen before the banner thread
		// starts, because the thread's posted update and getDataListener both call into
		// flowFragment.
		initGroup();
		// 获取广告banner
		new Thread(flowRunnable).start();
		return rootView;
	}

	/**
	 * 初始化页面
	 */
	private void initScendView() {
		// Keeps the views needed later and registers this fragment as the click listener for every
		// shortcut, so onClick can dispatch on view id.
		bmfwGv = (GridView) rootView.findViewById(R.id.home_bmfw_gridV);
		shgjMore = rootView.findViewById(R.id.shenghuoguajia_more);
		wuyeMore = (TextView) rootView.findViewById(R.id.wuyefuwu_more);
		bmfwMore = rootView.findViewById(R.id.bianminfuwu_more);
		flContainer_Scend = (LinearLayout) rootView
				.findViewById(R.id.home_scend_flowcontainer);

		// 物业服务
		View lxwy = rootView.findViewById(R.id.tab_chats_container);
		View zhangdanjiaofei = rootView.findViewById(R.id.tab_play_container);
		View wuyebaoxiu = rootView.findViewById(R.id.tab_report_container);
		View notice = rootView.findViewById(R.id.tab_notice_container);
		zhangdanjiaofei.setOnClickListener(this);
		wuyebaoxiu.setOnClickListener(this);
		notice.setOnClickListener(this);
		lxwy.setOnClickListener(this);
		// 生活管家
		View zhongdiangong = rootView.findViewById(R.id.shgj_zhongdiangong);
		View ganxi = rootView.findViewById(R.id.shgj_ganxi);
		View tuangou = rootView.findViewById(R.id.tuangou_container);
		View baomu = rootView.findViewById(R.id.baomu_container);
		View fangwuchuzu = rootView.findViewById(R.id.shgj_fangwuchuzu);
		View jiadianweixiu = rootView.findViewById(R.id.shgj_jiadianweixiu);
		// 设置Onclicklistener
		shgjMore.setOnClickListener(this);
		bmfwMore.setOnClickListener(this);
		wuyeMore.setOnClickListener(this);
		zhongdiangong.setOnClickListener(this);
		ganxi.setOnClickListener(this);
		tuangou.setOnClickListener(this);
		baomu.setOnClickListener(this);
		fangwuchuzu.setOnClickListener(this);
		jiadianweixiu.setOnClickListener(this);
	}

	/**
	 * Shows listmap in a dialog styled dialog2, and tapping a row opens the repair screen for that
	 * row. listmap must be filled before this call, because both the adapter and the click handler
	 * read it.
	 */
	private void showchoosedialog() {
		View view1 = LayoutInflater.from(getActivity()).inflate(
				R.layout.choose_renzhenglist_layout, null);
		renzheng_listview = (ListView) view1
				.findViewById(R.id.renzheng_listview);
		mydialog = new Dialog(getActivity(), R.style.dialog2);
		mydialog.setContentView(view1);
		renzhengadapter = new RenZhengAdapter(getActivity(), listmap);
		renzheng_listview.setAdapter(renzhengadapter);
		mydialog.show();
		renzheng_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mydialog.dismiss();
				Intent i = new Intent();
				// position indexes listmap directly, because the adapter was built from that same
				// list.
				i.putExtra("room", listmap.get(position).get("rmnum")
						.toString());
				i.putExtra("rmid", listmap.get(position).get("rmid").toString());
				i.putExtra("custid", listmap.get(position).get("custid")
						.toString());
				i.putExtra("estateid", listmap.get(position).get("estateid")
						.toString());
				i.setClass(getActivity(), WuYeBaoXiuActivity.class);
				startActivity(i);
			}
		});
	}

	/**
	 * 添加便民服务内容
	 */
	private void addBmfwData() {
		// Builds a new list on each call: nine labelled services, then three blank entries using
		// the touming drawable, for twelve items in all. Some icons come from a bundled SDK's
		// resource class rather than the app's own.
		bmfwList = new ArrayList<BmfwData>();
		bmfwList.add(new BmfwData("违章", "", R.drawable.weizhang_1080));
		bmfwList.add(new BmfwData("天气", "", R.drawable.tianqi_1080));
		bmfwList.add(new BmfwData("PM2.5", "", R.drawable.pm_1080));
		bmfwList.add(new BmfwData("网速", "", R.drawable.wangsu_1080));
		bmfwList.add(new BmfwData("挂号", "",
				com.baidu.navisdk.R.drawable.nsdk_drawable_rg_loc_progress));
		bmfwList.add(new BmfwData("汇率", "",
				com.baidu.navisdk.R.drawable.nsdk_drawable_rg_route_desc_bg_above));
		bmfwList.add(new BmfwData("快递", "", R.drawable.kuaidiicon_1080));
		bmfwList.add(new BmfwData("公交", "",
				com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_voice_mode_horizontal_night));
		bmfwList.add(new BmfwData("房贷", "",
				com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_dest));
		bmfwList.add(new BmfwData(" ", "", R.drawable.touming));
		bmfwList.add(new BmfwData(" ", "", R.drawable.touming));
		bmfwList.add(new BmfwData(" ", "", R.drawable.touming));
	}

	private void initView(LayoutInflater inflater) {
		rootView = inflater.inflate(R.layout.home_fragment_layout, null);
		mLv = (ListView) rootView.findViewById(R.id.home_lv);
		footerView = inflater.inflate(R.layout.load_more_footer, null);
	}

	/**
	 * 设置下拉刷新
	 */
	private void setSwipRefresh() {
		// Does nothing while swipeRefreshLayout is null. When it is set, a pull starts both
		// loaders and resets paging.
		if (swipeRefreshLayout != null) {
			swipeRefreshLayout.setEnabled(true);
			swipeRefreshLayout.setColorSchemeResources(
					android.R.color.holo_blue_bright,
					android.R.color.holo_green_light,
					android.R.color.holo_orange_light,
					android.R.color.holo_red_light);
			swipeRefreshLayout
					.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
						@Override
						public void onRefresh() {
							// 获取广告banner
							new Thread(flowRunnable).start();
							// 获取list数据
							new Thread(messageRunnable).start();
							messagePageIndex = 1;
							isSwipRefresh = true;
						}
					});
		}

	}

	/**
	 * Called from the message worker thread. It posts to mHandler so that resetting the banner to
	 * its first picture, stopping the spinner and showing the toast all happen on the handler's
	 * thread.
	 */
	private void swipeRefreshFinish() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				flowFragment.setFolwCurrentItem(0);
				swipeRefreshLayout.setRefreshing(false);
				Toast.makeText(getActivity(), "刷新成功", Toast.LENGTH_SHORT).show();
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * Starts the banner and message loaders in parallel, each on its own thread.
	 */
	private void getData() {
		// 获取广告banner
		new Thread(flowRunnable).start();
		// 获取list数据
		new Thread(messageRunnable).start();
	}

	/**
	 * Fetches page messagePageIndex with a page size of 10; for example, the first call requests
	 * page "1" and leaves the index at 2. Network and parsing run on the worker thread, and only
	 * the adapter update is posted to mHandler.
	 */
	Runnable messageRunnable = new Runnable() {
		public void run() {
			try {
				String data = Community_Json.getHomeMsgData(
						String.valueOf(messagePageIndex++), "10");
				final List<HomeMessage> messageData = Community_Json
						.parseHomeMessageJson(data);
				mHandler.post(new Runnable() {
					public void run() {
						// A non-empty load-more result is appended. An empty or null one just
						// clears the flag and falls through, where it changes nothing because the
						// replace branch also needs items.
						if (isAddittion) {
							if (messageData != null && messageData.size() > 0) {
								adapter.addToDatas(messageData);
								isAddittion = false;
								return;
							}
							isAddittion = false;
						}
						// Otherwise a non-empty result replaces the adapter's data, as on first
						// load or refresh; an empty result keeps the current list.
						if (messageData != null && messageData.size() > 0) {
							adapter.setDatas(messageData);
						}
					}
				});
			} catch (Exception e) {
			} finally {
				// Runs even when the request or parsing throws, so a refresh spinner is stopped on
				// failure as well.
				if (isSwipRefresh) {
					// 刷新完成
					swipeRefreshFinish();
					isSwipRefresh = false;
				}
			}
		}
	};

	/**
	 * 获取滚动图片数据
	 */
	Runnable flowRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				// Requests the banner list with the argument "1". When parsing yields a list, the
				// list is posted to the banner, and each image is then downloaded by its own task,
				// tagged with its position as a string so getDataListener can place the bitmap.
				String data = Community_Json.getHomeFlowData("1");
				picUrls = Community_Json.parseHomeFlowJson(data);
				if (picUrls != null) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							// A later HomeFragment view may have replaced this banner.
							if (flowFragment.isAdded()) {
								flowFragment.setUrlPicNum(picUrls);
							}
						}
					});

					// For example, three entries start three tasks with indexes "0", "1" and "2".
					for (int i = 0; i < picUrls.size(); i++) {
						new GetPictureAsynctask(HomeFragment.this)
								.execute(picUrls.get(i).getPic_url(),
										String.valueOf(i));
					}
				}

			} catch (Exception e) {
				// On any exception, only the image downloads are retried, using whatever picUrls
				// holds at that moment.
				new Thread(getPicRunnable).start();
			}

		}
	};
	Runnable getPicRunnable = new Runnable() {
		public void run() {
			// Does nothing when no banner list has been parsed yet.
			if (picUrls != null) {
				for (int i = 0; i < picUrls.size(); i++) {
					new GetPictureAsynctask(HomeFragment.this).execute(
							picUrls.get(i).getPic_url(), String.valueOf(i));
				}
			}
		}

	};

	private void initGroup() {
		// Gives the banner two elevenths of the screen height, using integer division; for
		// example, 1920 px gives 1920 * 2 / 11 = 349 px.
		int screenHeight = getWinHeight();
		int flowHeight = screenHeight * 2 / 11;
		int naviHeight = screenHeight * 4 / 11;
		LinearLayout fView = (LinearLayout) rootView
				.findViewById(R.id.home_scend_flowcontainer);
		setViewHeight(flowHeight, naviHeight, fView);

		// Creates flowFragment, which later calls from flowRunnable, getDataListener and
		// swipeRefreshFinish all reach.
		inflaterHeadContainer();
	}

	private void inflaterHeadContainer() {

		// Uses the activity's platform FragmentManager and places flowFragment inside the banner
		// container, in place of the banner an earlier view of this tab (or a restored one) left
		// there.
		FragmentTransaction bt = getActivity().getFragmentManager()
				.beginTransaction();
		flowFragment = new FlowVpFragment();

		bt.replace(R.id.home_scend_flowcontainer, flowFragment);
		bt.commit();
	}

	/**
	 * Full display height in pixels, read from the default display. It goes through getActivity(),
	 * so the fragment must be attached.
	 */
	private int getWinHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	private void setViewHeight(int flowHeight, int naviHeight,
							   LinearLayout fView) {
		// Sets only the banner container's height. The cast requires the container's parent to be
		// a LinearLayout, so that its params are LinearLayout.LayoutParams.
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) flContainer_Scend
				.getLayoutParams();
		linearParams.height = flowHeight;
		flContainer_Scend.setLayoutParams(linearParams);
	}

	/**
	 * Called once per downloaded banner image, with index being the picture's position from
	 * flowRunnable. Null data is ignored; bytes that cannot be decoded give a null bitmap, which
	 * is still passed to the banner.
	 */
	@Override
	public void getDataListener(byte[] data, int index) {
		if (data != null) {
			Bitmap folwBitmap = BitmapFactory.decodeByteArray(data, 0,
					data.length);
			flowFragment.setBitmap(index, folwBitmap);
		}

	}

	/**
	 * SCROLL_STATE_IDLE is the list's resting state, reported once scrolling ends.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The next page is requested only once scrolling stops at the
		// bottom, and clearing isBottom limits this to one request per stop.
		if (scrollState == SCROLL_STATE_IDLE && isBottom) {
			isBottom = false;
			isAddittion = true;
			new Thread(messageRunnable).start();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {
		// True once the last item is on screen; for example, 20 as the first visible position plus
		// 10 visible items equals a total of 30.
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			isBottom = true;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// The switch has no cases, so every item tap falls to the default branch and nothing
		// happens.
		switch (parent.getId()) {
			default:
				break;
		}
	}

	/**
	 * The positive button is labelled cancel and only closes the prompt; the negative button opens
	 * LoginActivity before closing it.
	 */
	private void showlogindialog() {
		MyDialog.Builder aldialog = new MyDialog.Builder(getActivity());
		aldialog.setTitle("提示");
		aldialog.setMessage("您尚未登陆!");
		aldialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		aldialog.setNegativeButton("登陆", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent ii = new Intent();
				ii.setClass(getActivity(), LoginActivity.class);
				startActivity(ii);
				dialog.dismiss();
			}
		});
		aldialog.create().show();
	}

	/** fragment内部按钮监听 */
	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id. The bill-payment and repair containers require
		// SPFUtil's login state and otherwise show the login prompt; the other ids open their
		// screen directly.
		switch (v.getId()) {
			case R.id.wuyefuwu_more:
				Intent intentw = new Intent(getActivity(),
						ZhangDanJiaoFeiActivity.class);
				startActivity(intentw);
				break;
			case R.id.shenghuoguajia_more:
				Intent intent = new Intent(getActivity(),
						ShengHuoGuaJiaActivity.class);
				startActivity(intent);
				break;
			// These life-helper shortcuts all open the same search screen and differ only in the
			// keyword extra they pass.
			case R.id.shgj_zhongdiangong:
				Intent intentz = new Intent(getActivity(),
						POISearchActivity.class);
				intentz.putExtra("keyword", "钟点工");
				startActivity(intentz);
				break;
			case R.id.shgj_ganxi:
				Intent intentg = new Intent(getActivity(),
						POISearchActivity.class);
				intentg.putExtra("keyword", "干洗");
				startActivity(intentg);
				break;
			case R.id.tuangou_container:
				Intent intentt = new Intent(getActivity(),
						ZhaoShangActivity.class);
				// Opens the merchant screen in group-buy mode, with a fixed web address as
				// htmlUrl.
				intentt.putExtra("isTuangou", true);
				intentt.putExtra("htmlUrl", "http://m.nuomi.com/");
				startActivity(intentt);
				break;
			case R.id.baomu_container:
				Intent intentb = new Intent(getActivity(),
						POISearchActivity.class);
				intentb.putExtra("keyword", "保姆");
				startActivity(intentb);
				break;
			case R.id.shgj_fangwuchuzu:
				Intent intentf = new Intent(getActivity(),
						POISearchActivity.class);
				intentf.putExtra("keyword", "房屋出租");
				startActivity(intentf);
				break;
			case R.id.shgj_jiadianweixiu:
				Intent intentj = new Intent(getActivity(),
						POISearchActivity.class);
				intentj.putExtra("keyword", "家电维修");
				startActivity(intentj);
				break;
			case R.id.bianminfuwu_more:
				Intent intent1 = new Intent(getActivity(), BmfwActivity.class);
				startActivity(intent1);
				break;
			case R.id.tab_notice_container:
				Intent intentgg = new Intent(getActivity(), NoticeActivity.class);
				startActivity(intentgg);
				break;
			case R.id.tab_play_container:
				if (SPFUtil.getLoginState(getActivity())) {
					Intent ii = new Intent();
					ii.setClass(getActivity(), ZhangDanJiaoFeiActivity.class);
					startActivity(ii);
				} else {
					showlogindialog();
				}
				break;
			case R.id.tab_report_container:
				if (SPFUtil.getLoginState(getActivity())) {
					// The screen that follows is chosen by handler once the room list arrives.
					getyanzhenginfo();
				} else
					showlogindialog();
				break;
			case R.id.tab_chats_container:
				Intent intentwy = new Intent(getActivity(),
						LianXiWuYeActivity.class);
				startActivity(intentwy);
				break;
			default:
				break;
		}
	}

	private void getyanzhenginfo() {
		// The userid is read and the request is made on a new thread. The raw reply goes to
		// handler in a Message under "value", so the screen change happens on the handler's
		// thread.
		new Thread() {
			public void run() {
				super.run();
				String userid = Preference.GetPreference(getActivity(), "userid");
				Message msg = new Message();
				String data = Community_Json.getyanzheng(userid);
				Bundle bundle = new Bundle();
				bundle.putString("value", data);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		}.start();
	}
}
