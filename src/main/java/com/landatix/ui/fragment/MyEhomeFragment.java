/*
 * Shows the user's own page: the name or a log-in prompt, and buttons for orders, addresses,
 * verified rooms, decoration and parking orders, the points shop and logging out. onResume redraws
 * the header from the stored log-in state, so returning from the log-in screen shows the new name.
 * The points shop and logging out work for anyone. Every other button first sends a logged-out
 * user to the log-in screen.
 */
package com.landatix.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landatix.activity.CheWeiOrderActivity;
import com.landatix.activity.JiFenShopActivity;
import com.landatix.activity.LoginActivity;
import com.landatix.activity.MyOrderActivity;
import com.landatix.activity.MyRenZhengActivity;
import com.landatix.activity.MyZhuangxiuOrderListActivity;
import com.landatix.activity.ReceiveAddressManageActivity;
import com.landatix.ehomeland.R;
import com.landatix.sample.SPFUtil;
import com.landatix.utils.Preference;

/**
 * 我的e家: the logged-in user's name, or a way to log in that returns to this tab, and the user's
 * own screens; these ask a logged-out user to log in first.
 */
public class MyEhomeFragment extends Fragment implements View.OnClickListener {
	/* 积分商城的商家编号 */
	private String jifenshop = "10150702090000000000";
	private TextView nameTv;
	private View logout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.myehome_fragment, null);
		nameTv = (TextView) view.findViewById(R.id.myehome_name);
		logout = view.findViewById(R.id.myehome_logout);
		// The name view is in this list too. When logged out it takes the log-in branch, and when
		// logged in it reaches the default case and starts nothing.
		int[] ids = { R.id.myehome_name, R.id.myehome_order, R.id.myehome_address,
				R.id.myehome_renzheng, R.id.myehome_zhuangxiu, R.id.myehome_chewei,
				R.id.myehome_jifen, R.id.myehome_logout };
		for (int id : ids) {
			view.findViewById(id).setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		showUser();
	}

	private void showUser() {
		if (SPFUtil.getLoginState(getActivity())) {
			nameTv.setText(SPFUtil.getUserName(getActivity()));
			logout.setVisibility(View.VISIBLE);
		} else {
			nameTv.setText("登录/注册");
			logout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		switch (v.getId()) {
		case R.id.myehome_jifen:
			i.setClass(getActivity(), JiFenShopActivity.class);
			i.putExtra("company_id", jifenshop);
			startActivity(i);
			return;
		case R.id.myehome_logout:
			// showUser is called directly after the stored data is cleared, because onResume will
			// not run again while the page stays shown.
			SPFUtil.clearData(getActivity());
			showUser();
			return;
		}
		if (!SPFUtil.getLoginState(getActivity())) {
			// The "from" preference is set before the log-in screen starts, and it is the only
			// caller mark this code leaves for it.
			Preference.SetPreference(getActivity(), "from", "myehomefragment");
			i.setClass(getActivity(), LoginActivity.class);
			startActivity(i);
			return;
		}
		switch (v.getId()) {
		case R.id.myehome_order:
			i.setClass(getActivity(), MyOrderActivity.class);
			break;
		case R.id.myehome_address:
			i.setClass(getActivity(), ReceiveAddressManageActivity.class);
			i.putExtra("tag", "myodermanage");
			break;
		case R.id.myehome_renzheng:
			i.setClass(getActivity(), MyRenZhengActivity.class);
			break;
		case R.id.myehome_zhuangxiu:
			i.setClass(getActivity(), MyZhuangxiuOrderListActivity.class);
			break;
		case R.id.myehome_chewei:
			i.setClass(getActivity(), CheWeiOrderActivity.class);
			break;
		default:
			return;
		}
		startActivity(i);
	}
}
