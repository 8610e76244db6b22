/*
 * Shows a paged list of home messages and opens the detail screen for a tapped item. onCreateView
 * sets up the list with an empty adapter and starts one background load. The worker thread fetches
 * a page of 10 and posts the parsed result back through mHandler, so the adapter changes on the
 * main thread. Tapping a row passes its information id to MessageDetailsActivity.
 */
package com.landatix.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.landatix.activity.MessageDetailsActivity;
import com.landatix.adapter.MessageListAdapter;
import com.landatix.ehomeland.R;
import com.landatix.ui.json.Community_Json;

import entity.HomeMessage;

import java.util.ArrayList;
import java.util.List;

public class JingXuanFragment extends Fragment implements
		AdapterView.OnItemClickListener {
    
	private MessageListAdapter adapter;
	private List<HomeMessage> messages;
	private ListView mLv;
	/**
	 * Created while the fragment is built, so the runnables the loader posts to it run on the main
	 * thread.
	 */
	private Handler mHandler = new Handler();
	private SwipeRefreshLayout swipeRefreshLayout;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view  = inflater.inflate(R.layout.home_fragment_layout, null);
		mLv =(ListView) view.findViewById(R.id.home_lv);
		messages = new ArrayList<HomeMessage>();
		adapter = new MessageListAdapter(messages, getActivity(), mLv);
		mLv.setAdapter(adapter);
		mLv.setOnItemClickListener(this);
		getData();
		return view;
	}
	
	/**
	 * Page counter starting at 1; each run requests the current page and then advances it, e.g.
	 * the first call asks for "1" and leaves 2 for the next.
	 */
	private int messagePageIndex = 1;
	Runnable messageRunnable = new Runnable() {

		@Override
		public void run() {
			// Any failure in fetching or parsing is caught and dropped, so the list simply stays
			// as it was.
			try {
				String json = Community_Json.getHomeMsgData(String.valueOf(messagePageIndex++), "10");
				final List<HomeMessage> messageData = Community_Json.parseHomeMessageJson(json);

				mHandler.post(new Runnable() {

					@Override
					public void run() {
						// A null or empty page leaves the adapter's current data untouched.
						if (messageData != null && messageData.size() > 0) {
							adapter.setDatas(messageData);
						}
					}
				});
			} catch (Exception e) {
			}
		}
	};
	
	private void getData(){
		new Thread(messageRunnable).start();
	}
	private int getWinWidth(){
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
	
	private int getWinHeight(){
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position indexes straight into the adapter; no header view is added to this list, so the
		// row and adapter positions match.
		HomeMessage homeMessage = (HomeMessage) adapter.getItem(position);
		String information_id = homeMessage.getInformation_id();
		Intent intent = new Intent(getActivity(), MessageDetailsActivity.class);
		intent.putExtra("information_id", information_id);
		startActivity(intent);
	}
}
