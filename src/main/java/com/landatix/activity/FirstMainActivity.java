/*
 * Runs the main screen: a five-tab bottom bar where each tab maps to one fragment shown inside the
 * main_ViewPager container, and a top bar whose icons, title and click targets change with the
 * selected tab. onCreate wires the views, starts the shared location client, builds the
 * index-to-fragment map and then selects a tab, so initView must run before setFragmeng, and
 * setFragmeng before any tab switch. Every tab switch goes through setOnclickMenuMethod, which
 * adds a fragment on first use and only hides and shows it afterwards. The isFirstFragment and
 * isSecondFragment flags record which top bar layout is active and decide what the title and
 * right-hand icon clicks do.
 */
package com.landatix.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.landatix.adapter.MainVpAdapter;
import com.landatix.ehomeland.R;
import com.landatix.sample.SPFUtil;
import com.landatix.ui.fragment.CommunityContainer;
import com.landatix.ui.fragment.CommunityReleaseFragment;
import com.landatix.ui.fragment.ExampleFragment;
import com.landatix.ui.fragment.HomeFragment;
import com.landatix.ui.fragment.MyEhomeFragment;
import com.landatix.ui.fragment.ShopListFragment;
import com.landatix.ui.fragment.WuYeCommunityFragment;
import com.landatix.utils.Preference;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主界面
 * 
 */
public class FirstMainActivity extends FragmentActivity  implements View.OnClickListener,ViewPager.OnPageChangeListener {
	/**
	 * Set in onCreate to the most recently created instance; being public and static, it can be
	 * reached from anywhere.
	 */
	public static FirstMainActivity instance = null;
	/**
	 * Its visibility is set next to each tab switch, and it is hidden when a saved "from"
	 * preference redirects the starting tab.
	 */
	public RelativeLayout firstpage ;
	private  LinearLayout mVp;
	
	//我的e家控件
	LinearLayout ehome_msg__layout,ehome_order__layout,ehome_detail__layout;
	//Fragment
	public HomeFragment homeFragment; // 首页界面
	private ExampleFragment fragment2;
	private MyEhomeFragment fragment4;//我的e家界面
	public ShopListFragment shopFragment; //商店界面
	/**
	 * Keys 0 to 4 follow the bottom tab order. setOnclickMenuMethod and hideFragments look
	 * fragments up by these keys, so a new tab needs a new key here and a matching entry in every
	 * id and icon array.
	 */
	public Map<Integer, Fragment> fragmentMap = null;
	/**
	 * Holds the last index passed to setOnclickMenuMethod.
	 */
	private int fragmentIndex;//记录显示的第几个页面

	public static Boolean havereach = false;
	// 图标
	//底部
	private ImageView[] images;
	private TextView[] texts;
	/**
	 * The image, container, text and icon arrays are parallel: position i in each belongs to tab
	 * i, the same i as the fragmentMap key.
	 */
	private int[] imageViews_id;
	private int llViews_id[];
	private int textViews_id[];
	private LinearLayout linears[];
	// 选中时的图标
	private int[] images_selecteds;
	// 未选中时的图标
	private int[] images_unSelecteds;
	//顶部按钮
	private ImageView menuMessageImg;
	private TextView menuTitleTv;
	private View menuTitleImg;
	private ImageView menuSearchView;

	/**
	 * The home tab sets isFirstFragment, and the two community tabs set isSecondFragment. The shop
	 * and user tabs change neither flag, so there the title and right-icon clicks act as on
	 * whichever of those layouts was last applied.
	 */
	private boolean isFirstFragment=true;//判断是否含有首页的标识
	private boolean isSecondFragment=false;

	private List<Fragment> fragmentList;
	private FragmentManager manager;//管理器
	private TextView mehome_msg_tv;//我的消息 Textvviews

	private CommunityReleaseFragment releaseFragment;//发布界面

	/**
	 * Indexes already added to the container; setOnclickMenuMethod checks this list so the same
	 * fragment is not added twice.
	 */
	private List<Integer> isShowList = new ArrayList<Integer>();//判断是否添加了该页面
	/**
	 * Taken from the application object, so it is the same client in every instance of this
	 * activity.
	 */
	LocationClient mLocClient ;//获取定位客户端

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		// Must come before setContentView, because the platform rejects a window feature requested
		// after content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//umeng在线参数
		MobclickAgent.updateOnlineConfig(this);
		setContentView(R.layout.activity_home_main);
		// Created here because setFragmeng fills it and every tab switch reads it.
		fragmentMap = new HashMap<Integer, Fragment>();
		initView();
		location();
		setFragmeng();
		// Runs after setFragmeng, so an "isFaBu" extra overrides the default home selection and
		// opens tab 2, the community posts, with its top bar, as a tap on that tab does.
		Intent intent = getIntent();
		if(intent!=null){
			boolean isFabu = intent.getBooleanExtra("isFaBu", false);
			if(isFabu){
				onClick(findViewById(R.id.tab_community_container));
			}
		}
		// The push registration id is only printed; push delivery is enabled afterwards.
		String device_token = UmengRegistrar.getRegistrationId(this);
		System.out.println("-----------获取友盟  token  "+device_token);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.enable();
		PushAgent.getInstance(this).onAppStart();
	}

	/**
	 * Configures the shared location client with GPS on, bd09ll coordinates, address lookup and a
	 * repeating scan span, then starts it.
	 */
	private void location(){
		//定位
		mLocClient = ((MyApplication)getApplication()).mLocationClient;
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(100000);
        option.setIsNeedAddress(true);
        mLocClient.setLocOption(option);
        // Runs on every onCreate, so recreating the activity applies these options again to the
        // same shared client.
        mLocClient.start();

	}

	/**
	 * Builds the five tab fragments, registers them under keys 0 to 4 and selects the starting
	 * tab.
	 */
	private void setFragmeng(){//添加碎片
		homeFragment = new HomeFragment();
		CommunityContainer fragment1 = new CommunityContainer();
		WuYeCommunityFragment wuYeCommunityFragment = new WuYeCommunityFragment();
		shopFragment = new ShopListFragment();
		Bundle bdl3=new Bundle();
		// The shop fragment receives index 1 and the user fragment index 2 as arguments; these
		// values differ from their tab keys 3 and 4.
		bdl3.putInt("index", 1);
		shopFragment.setArguments(bdl3);
		fragment4 = new MyEhomeFragment();
		Bundle bdl4=new Bundle();
		bdl4.putInt("index", 2);
		fragment4.setArguments(bdl4);

		manager = getSupportFragmentManager();
		FragmentTransaction bt = manager.beginTransaction();

		fragmentList= new ArrayList<Fragment>();

		fragmentList.add(homeFragment);
		fragmentList.add(wuYeCommunityFragment);
		fragmentList.add(fragment1);
		fragmentList.add(shopFragment);
		fragmentList.add(fragment4);

		MainVpAdapter fragmentAdapter = new MainVpAdapter(getSupportFragmentManager());
		fragmentAdapter.setDatas(fragmentList);

		fragmentMap.put(0, homeFragment);
		fragmentMap.put(1, wuYeCommunityFragment);
		fragmentMap.put(2, fragment1);
		fragmentMap.put(3, shopFragment);
		fragmentMap.put(4, fragment4);

		bt.commit();

		// Selecting tab 3 and then tab 0 adds the shop and home fragments at startup. The shop
		// fragment ends hidden, and the home tab is shown with its icon highlighted.
		setOnclickMenuMethod(3);
		setOnclickMenuMethod(0);

		// A "from" value of myehomefragment or shopfragment opens the user tab or the shop tab
		// instead. The value is removed so it takes effect once, and the top bar is not changed.
		// GetPreference must not return null here, because equals is called on its result.
		if(Preference.GetPreference(this, "from").equals("myehomefragment")){
			Preference.RemovePreference(this, "from");
			firstpage.setVisibility(View.GONE);
			setOnclickMenuMethod(4);
		}
		if(Preference.GetPreference(this, "from").equals("shopfragment")){
			Preference.RemovePreference(this, "from");
			firstpage.setVisibility(View.GONE);
			setOnclickMenuMethod(3);
		}
	}

	/**
	 * Looks up the views, puts the community name in the title, connects the tab containers and
	 * top bar icons to onClick, and marks tab 0 as selected.
	 */
	private void initView() {
		firstpage = (RelativeLayout)findViewById(R.id.first_page);
		mVp = (LinearLayout)findViewById(R.id.main_ViewPager);

		menuMessageImg = (ImageView) findViewById(R.id.main_message_image);

		menuTitleTv = (TextView) findViewById(R.id.main_title_tv);
		// The saved "homename" becomes the title; an empty value falls back to the default name.
		if(!Preference.GetPreference(this, "homename").equals("") && Preference.GetPreference(this, "homename") != null){
			communiName = Preference.GetPreference(this, "homename");
		}else{
			communiName = "首座e家";
		}
		menuTitleTv.setText(communiName);

		menuTitleImg = findViewById(R.id.main_title_image);

		menuSearchView = (ImageView) findViewById(R.id.main_search_image);

		// count must equal the length of the five-entry id arrays below, since the loop indexes
		// all of them.
		int count=5; //控制同时显示的tab数量

		// 初始化图片资源
		imageViews_id = new int[] { R.id.tab_home_image, R.id.tab_wy_image, R.id.tab_community_image, R.id.tab_shop_image,R.id.tab_user_image };
		llViews_id = new int[] { R.id.tab_home_container, R.id.tab_wy_container, R.id.tab_community_container, R.id.tab_shop_container,R.id.tab_user_container };
		textViews_id = new int[] { R.id.tab_home_text, R.id.tab_wy_text, R.id.tab_community_text, R.id.tab_shop_text,R.id.tab_user_text };

		// Icons in tab order: setSelectedImageView draws entry i of the selected array for the
		// selected tab and entry i of the unselected array for every other tab.
		images_selecteds = new int[] { com.baidu.navisdk.R.drawable.nsdk_drawable_rg_hud_turn_right_side_ic,R.drawable.wuye2_1080,com.baidu.navisdk.R.drawable.nsdk_drawable_rg_hud_turn_left_back,com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_north2d_night,com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_satellite_gray };
		images_unSelecteds = new int[] { com.baidu.navisdk.R.drawable.nsdk_drawable_rg_hud_turn_right_side,R.drawable.wuye1_1080,com.baidu.navisdk.R.drawable.nsdk_drawable_rg_hud_turn_left,com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_north2d,com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_routeplan_horizontal_night};

		texts = new TextView[count];
		images = new ImageView[count];
		linears = new LinearLayout[count];
		
		for(int i=0;i<count;i++){
			texts[i] = (TextView) findViewById(textViews_id[i]);
			images[i] = (ImageView) findViewById(imageViews_id[i]);			
			linears[i] = (LinearLayout) findViewById(llViews_id[i]);
			linears[i].setOnClickListener(this);
		}
		
		final View msg_image = findViewById(R.id.main_message_image);
		final View title_container = findViewById(R.id.main_title_container);
		final View additem_image = findViewById(R.id.main_search_image);

		msg_image.setOnClickListener(this);
		title_container.setOnClickListener(this);
		additem_image.setOnClickListener(this);

		// Highlights tab 0 here so the bar is correct before the first setOnclickMenuMethod call.
		images[0].setImageResource(images_selecteds[0]);
		texts[0].setTextColor(Color.parseColor(getString(com.baidu.navisdk.R.string.nsdk_string_rg_its_real_offline)));
		isFirstFragment = true;//为true时为首页，作用于更改顶部菜单的信息
		
		

	}

	/**
	 * Arguments in order: message icon, title text, title image, right-hand icon; true makes a
	 * view VISIBLE, false makes it GONE.
	 */
	private void setTopMenuVisibility(boolean isMenuMessageImg,boolean isMenuTitleTv, boolean isMenuTitleImg, boolean isMenusearchImg) {
		setItemVisibility(menuMessageImg, isMenuMessageImg);
		setItemVisibility(menuTitleTv, isMenuTitleTv);
		setItemVisibility(menuTitleImg, isMenuTitleImg);
		setItemVisibility(menuSearchView, isMenusearchImg);
	}

	private void setItemVisibility(View v, boolean isVisibility) {
		if (isVisibility) {
			v.setVisibility(View.VISIBLE);
		} else {
			v.setVisibility(View.GONE);
		}
	}

	/**
	 * Home layout: the title and its image are shown, the message and right-hand icons are hidden,
	 * and their images are still swapped for this layout.
	 */
	private void setFirstFragment() {
		this.isFirstFragment = true;//当加载首页时  isFirstFragment = true
		isSecondFragment = false;
		setTopMenuVisibility(false, true, true,false);
		menuMessageImg.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_fullview);
		menuTitleTv.setText(communiName);
		menuSearchView.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_net_refresh);
	}

	/**
	 * Community layout: a fixed title and a right-hand icon that onClick treats as the post
	 * button.
	 */
	private void setSecondFragment() {
		this.isFirstFragment = false;
		isSecondFragment = true;
		setTopMenuVisibility(false, true, false,true);
		menuTitleTv.setText("社区");
		menuSearchView.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_hud_turn_branch_right);
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// Refreshes the title when returning while the home layout is active; onResume, which
		// follows onRestart, repeats the same work.
		if(isFirstFragment){
			if(Preference.GetPreference(this, "homename").equals("") || Preference.GetPreference(this, "homename") == null){
				communiName="首座e家";
			}else{
				communiName= Preference.GetPreference(this, "homename");
			}
			menuTitleTv.setText(communiName);
		}
	}
	/**
	 * Title shown on the home layout; set in initView and reread on restart and resume.
	 */
	private String communiName ;
	@Override
	public void onClick(View v) {
		// Handles the top bar icons and the five tab containers; onCreate also calls it with the
		// community container to open tab 2.
		switch (v.getId()) {

		case R.id.main_message_image:
			Toast.makeText(FirstMainActivity.this, "消息按钮被点击了", Toast.LENGTH_SHORT).show();
			break;

		// In the home layout the title opens the home chooser, and in the community layout it
		// opens ShengHuoGuaJiaActivity.
		case R.id.main_title_container:
			if (isFirstFragment) {
				Intent intenti= new Intent();
				intenti.setClass(FirstMainActivity.this,ChooseMyHomeActivity.class);
				startActivity(intenti);
			}else if(isSecondFragment){
				Intent intent = new Intent(this,ShengHuoGuaJiaActivity.class);
				startActivity(intent);
			}
			break;

		case R.id.main_search_image:
			if (isFirstFragment) {
				Toast.makeText(this, "搜索按钮被点击了", Toast.LENGTH_SHORT).show();
			} else if (isSecondFragment) {
				// When not logged in, a dialog offers login, stores "from" as CommunityFbuActivity
				// and then opens LoginActivity. The break leaves the switch so the post screen is
				// not opened.
				if(!SPFUtil.getLoginState(this)){  //判断登陆状态
					AlertDialog.Builder aldialog = new AlertDialog.Builder(this);
					aldialog.setTitle("提示");// 提示标题
					aldialog.setMessage("您尚未登陆!");// 提示信息
					aldialog.setPositiveButton("现在登陆", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss(); 
							Intent ii=new Intent();
							Preference.SetPreference(FirstMainActivity.this,"from","CommunityFbuActivity");
							ii.setClass(FirstMainActivity.this,LoginActivity.class);
							FirstMainActivity.this.startActivity(ii);
						}
					});
					aldialog.setNegativeButton("我再逛逛", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();						}
					});
					aldialog.create().show();
					break;
				}
				// Reached only when logged in.
				Intent intent = new Intent(this,CommunityFbuActivity.class);
				startActivity(intent);
			}

			break;

		case R.id.tab_home_container:
			setOnclickMenuMethod(0);
			firstpage.setVisibility(View.VISIBLE);
			setFirstFragment();
			break;

		case R.id.tab_wy_container:
			setOnclickMenuMethod(1);
			setSecondFragment();
			firstpage.setVisibility(View.GONE);
			break;

		case R.id.tab_community_container:
			setOnclickMenuMethod(2);
			firstpage.setVisibility(View.GONE);
			setSecondFragment();
			break;

		// Unlike the home and community tabs, no top bar layout is applied here.
		case R.id.tab_shop_container:
			setOnclickMenuMethod(3);
			firstpage.setVisibility(View.GONE);
			break;

		case R.id.tab_user_container:
			setOnclickMenuMethod(4);
			firstpage.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	/**
	 * Shows the fragment for index in one transaction: all mapped fragments are hidden, the target
	 * is added on first use or shown otherwise, and then the bottom icons are updated. Example:
	 * the first call with 3 adds the shop fragment and records 3, and a later call with 3 finds it
	 * in isShowList and only shows it. An index outside 0 to 4 fails at the latest in
	 * setSelectedImageView with an ArrayIndexOutOfBoundsException.
	 */
	public void setOnclickMenuMethod(int index){
		FragmentTransaction bt1 = manager.beginTransaction();
		boolean flag =true;//添加fragment
		for (int i : isShowList) {
			if(i==index){//已经添加过了
				flag=false;
				break;
			}
		}
		// Hiding comes before the add or show in the same transaction, so after commit only the
		// target stays visible.
		hideFragments(bt1);
		if(flag){//这个碎片第一次添加
			bt1.add(R.id.main_ViewPager, fragmentMap.get(index));
			isShowList.add(index);//添加到Fragment列表
		}else if(!flag){
			bt1.show(fragmentMap.get(index));
		}
		bt1.show(fragmentMap.get(index));
		// commit is scheduled rather than run at once, so the fragment change lands after this
		// method returns while the icons update immediately.
		bt1.commit();
		
		setSelectedImageView(index);
		fragmentIndex = index;
	}

	/**
	 * 设置底部图标显示选中状态
	 * @param index   index 从0开始
	 */
	private void setSelectedImageView(int index){
		// Sets the selected icon and highlight colour for index, then the unselected icon and gray
		// text for the other four; the loop bound 5 must match the array lengths.
		images[index].setImageResource(images_selecteds[index]);
		texts[index].setTextColor(Color.parseColor(getString(com.baidu.navisdk.R.string.nsdk_string_rg_its_real_offline)));
		for(int i=0;i<5;i++){
			if(i!=index){
				images[i].setImageResource(images_unSelecteds[i]);
				texts[i].setTextColor(Color.GRAY);
			}
		}
	}


	
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume in onResume for analytics session tracking.
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Reread on every resume so a name chosen in ChooseMyHomeActivity shows on return; only the
		// home tab shows it.
		if(Preference.GetPreference(this, "homename").equals("") || Preference.GetPreference(this, "homename") == null){
			communiName="首座e家";
		}else{
			communiName= Preference.GetPreference(this, "homename");
		}
		if(isFirstFragment)
			menuTitleTv.setText(communiName);
	}
	// 隐藏所具备的Fragment 

	private void hideFragments(FragmentTransaction transaction) {  

		// Walks keys 0 to size minus 1, which covers every fragment only because the keys run
		// consecutively from 0.
		for(int i=0;i<fragmentMap.size();i++){
			if(fragmentMap.get(i)!=null)
				transaction.hide(fragmentMap.get(i));
		}
	}  

	/**
	 * Height in pixels of the default display.
	 */
	private int getWinHeight(){
		DisplayMetrics dm = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(dm);  
		int screenHeight = dm.heightPixels;  
		return screenHeight;
	}

	/**
	 * Width in pixels of the default display.
	 */
	private int getWinWidth(){
		DisplayMetrics dm = new DisplayMetrics();  
		getWindowManager().getDefaultDisplay().getMetrics(dm);  
		int screenWidth = dm.widthPixels;  
		return screenWidth;
	}

	/**
	 * Time of the last back press that showed the exit hint; 0 until the first press.
	 */
	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// A second back press within 2000 ms ends the process. Example: presses at 10000 and
			// 11500 ms are 1500 apart, so the second one exits. The first press always shows the
			// hint, because the gap from 0 is large.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				System.exit(0);
			}
			// Consumes the back key-down, so back never reaches the default handling that would
			// finish the activity.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			setOnclickMenuMethod(0);
			firstpage.setVisibility(View.VISIBLE);
			break;
		case 1:
			setOnclickMenuMethod(1);
			firstpage.setVisibility(View.VISIBLE);
			break;
		case 2:
			setOnclickMenuMethod(2);
			firstpage.setVisibility(View.GONE);
			break;
		case 3:
			setOnclickMenuMethod(3);
			firstpage.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

}
