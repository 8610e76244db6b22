/*
 * Shows a paged list of community messages for community 1001, with pull-to-refresh and loading
 * more at the bottom. getData starts a thread running dataRunnable, which fetches page current of
 * size page and posts the parsed list to the UI thread through mHandler. The list is then replaced
 * or extended depending on isAddtion. Pull-to-refresh restarts at page 1 and toasts the result,
 * and stopping a scroll at the bottom appends the next page. Tapping an item opens
 * CommunityDetailsActivity with that item's id.
 */
package com.landatix.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.landatix.activity.CommunityDetailsActivity;
import com.landatix.adapter.CommunityLvAdapter;
import com.landatix.ehomeland.R;
import com.landatix.ui.json.Community_Json;

import entity.CommunityMessage;

import java.util.List;

public class CommunityFragment extends Fragment implements AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, View.OnClickListener {

	private Handler mHandler = null;
	private boolean isBottom = false;
	private ListView communityLv;
	private SwipeRefreshLayout refreshLayout;
	/**
	 * Set by a pull-to-refresh so the worker stops the spinner and shows a toast when done.
	 */
	boolean isSwipRefresh = false;
	/**
	 * True while the pending request should append to the list instead of replacing it.
	 */
	boolean isAddtion = false;
	/**
	 * Page number for the next request; the first load asks for page 1 and leaves it at 2.
	 */
	private int current = 1;
	private int page = 10;
	/**
	 * Written by the worker thread and read in the toast posted by swipeRefreshFinish.
	 */
	private boolean isRefreshOk;
	private int community_id = 1001;

	private CommunityLvAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.community_fragment_layout, null);
		// Created on the UI thread, so its posted runnables update views on the main thread.
		mHandler = new Handler();
		initView(view);
		setSwipRefresh();
		adapter = new CommunityLvAdapter();
		communityLv.setAdapter(adapter);
		communityLv.setOnScrollListener(this);
		communityLv.setOnItemClickListener(this);
		getData();
		return view;
	}

	private void getData() {

		new Thread(dataRunnable).start();
	}

	Runnable dataRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				// current++ sends the current value, then advances it, so the following call asks
				// for the next page.
				String jsonResult = Community_Json.getCommunityData(
						String.valueOf(community_id), String.valueOf(current++),
						String.valueOf(page));
				// This sentinel string marks a failed request; the list is left unchanged.
				if (jsonResult.equals("错误")) {
					isRefreshOk = false;
				} else {
					isRefreshOk = true;
					final List<CommunityMessage> data = Community_Json
							.parseCommunityData(jsonResult);
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							// When replacing, a null parse result keeps the existing list rather
							// than clearing it.
							if (!isAddtion) {
								if (data != null) {
									adapter.setDatas(data);
								}
							} else {
								if (data != null) {
									adapter.addToDatas(data);
									// isAddtion is cleared only after a successful append, so a
									// null result leaves the next load in append mode.
									isAddtion = false;
								}
							}

						}
					});
					isRefreshOk = true;
				}
			} catch (Exception e) {
				isRefreshOk = false;
			} finally {
				// In finally, so the refresh spinner also stops when the request throws.
				if (isSwipRefresh) {
					swipeRefreshFinish();
				}
			}
		}
	};

	private void swipeRefreshFinish() {
		isSwipRefresh = false;
		// Runs on the worker thread, so the spinner and toast updates are posted to the UI thread.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				refreshLayout.setRefreshing(false);
				if (isRefreshOk) {
					Toast.makeText(getActivity(), "刷新成功", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(getActivity(), "刷新失败!", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

	}

	private void initView(View view) {
		communityLv = (ListView) view.findViewById(R.id.community_lv);
		refreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.community_swiperefresh);
	}

	/**
	 * 设置刷新事件
	 */
	private void setSwipRefresh() {
		if (refreshLayout != null) {
			refreshLayout.setEnabled(true);
			refreshLayout.setColorSchemeResources(
					android.R.color.holo_blue_bright,
					android.R.color.holo_green_light,
					android.R.color.holo_orange_light,
					android.R.color.holo_red_light);
			refreshLayout
					.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

						@Override
						public void onRefresh() {
							current = 1;
							isAddtion = false;
							isSwipRefresh = true;
							getData();
						}
					});
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads only once the list stops scrolling at the bottom; clearing isBottom means one
		// reach of the bottom triggers one load.
		if (scrollState == SCROLL_STATE_IDLE && isBottom) {
			isBottom = false;
			isAddtion = true;
			getData();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: first visible 5, visible count 5, total 10 gives 10, the last row is visible.
		// An empty list also matches, since 0 + 0 == 0.
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			isBottom = true;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), CommunityDetailsActivity.class);
		CommunityMessage item = adapter.getItem(position);
		String communityinfo_id = item.getCommunityinfo_id();
		intent.putExtra("communityId", communityinfo_id);
		startActivity(intent);
	}

}
