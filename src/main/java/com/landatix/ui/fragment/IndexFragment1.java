/*
 * Inflates the navigation layout and answers clicks on eight container ids with a toast naming the
 * pressed button. initView receives the inflated root, and onClick runs only for views that have
 * this fragment registered as their listener.
 */
package com.landatix.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.landatix.ehomeland.R;

/**
 * 主页面
 */
public class IndexFragment1 extends Fragment implements View.OnClickListener {
	private View rootView;
	private View btnNotice;
	private View btnPlay;
	private View btnReport;
	private View btnChats;
	private View btnRecomment;
	private View btnTakeaway;
	private View btnBargin;
	private View btnService;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent; the fragment manager attaches the returned view.
		rootView = inflater.inflate(R.layout.navigation_index_fragment, null);
		initView(rootView);
		return rootView;
	}

	/**初始化页面 */
	private void initView(View view) {

	}

	/**fragment内部按钮监听*/
	@Override
	public void onClick(View v) {
		// Each id shows its own message. The service container alone uses the long toast duration,
		// and any other id is ignored.
		switch (v.getId()) {
			case R.id.tab_notice_container:
				Toast.makeText(getActivity(), "公告按钮被点击了", Toast.LENGTH_SHORT).show();
				break;
			case R.id.tab_play_container:
				Toast.makeText(getActivity(), "支付按钮被点击了", Toast.LENGTH_SHORT).show();
				break;
			case R.id.tab_report_container:
				Toast.makeText(getActivity(), "上报按钮被点击了", Toast.LENGTH_SHORT).show();
				break;
			case R.id.tab_chats_container:
				Toast.makeText(getActivity(), "邻居按钮被点击了", Toast.LENGTH_SHORT).show();
				break;
			case R.id.tab_recomment_container:
				Toast.makeText(getActivity(), "推荐按钮被点击了", Toast.LENGTH_SHORT).show();
				break;
			case R.id.tab_takeaway_container:
				Toast.makeText(getActivity(), "外卖按钮被点击了", Toast.LENGTH_SHORT).show();
				break;
			case R.id.tab_bargin_container:
				Toast.makeText(getActivity(), "促销按钮被点击了", Toast.LENGTH_SHORT).show();
				break;
			case R.id.tab_service_container:
				Toast.makeText(getActivity(), "服务按钮被点击了", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
		}

	}
}
