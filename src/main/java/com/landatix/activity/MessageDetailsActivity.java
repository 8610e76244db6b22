/*
 * Fetches one news item by "information_id" on a background thread and passes the raw reply to a
 * main-thread Handler. The handler parses the title, source, dates, HTML body and review list,
 * then fills the views and the comment adapter. Views are set only after all parsing succeeds, so
 * a reply with a nonzero result_code or a missing key leaves the screen unfilled.
 */
package com.landatix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.landatix.adapter.MsgPingLunAdapter;
import com.landatix.ehomeland.R;
import com.landatix.ui.json.Community_Json;

import entity.CommunityDetailsMessage;
import entity.MessageDaitels;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One news item, by the "information_id" JingXuanFragment hands on, with its comments.
 */
public class MessageDetailsActivity extends Activity {

	private TextView titleTv, sourceTv, timeTv, contentTv;
	private MsgPingLunAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_details_layout);
		findViewById(R.id.msg_details_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleTv = (TextView) findViewById(R.id.msg_details_title);
		sourceTv = (TextView) findViewById(R.id.msg_details_source);
		timeTv = (TextView) findViewById(R.id.msg_details_time);
		contentTv = (TextView) findViewById(R.id.msg_details_content);
		ListView mLv = (ListView) findViewById(R.id.msg_details_lv);
		adapter = new MsgPingLunAdapter(this);
		mLv.setAdapter(adapter);
		final String information_id = getIntent().getStringExtra("information_id");
		new Thread() {
			public void run() {
				Message msg = new Message();
				// The raw reply string is handed on as msg.obj; parsing waits for the handler.
				msg.obj = Community_Json.getHomeMsgDetails(information_id);
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Created during field setup on the main thread, so handleMessage may touch views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				JSONObject object = new JSONObject((String) msg.obj);
				// Any result_code other than "0" ends here with nothing shown.
				if (!"0".equals(object.getString("result_code"))) {
					return;
				}
				JSONObject info = object.getJSONObject("information");
				MessageDaitels details = new MessageDaitels();
				details.setTitle(info.getString("title"));
				details.setContent(info.getString("content"));
				details.setUpload_name(info.getString("upload_name"));
				details.setCreate_date(info.getString("create_date"));
				details.setUpdate_date(info.getString("update_date"));
				List<CommunityDetailsMessage> pinglunList = new ArrayList<CommunityDetailsMessage>();
				// A missing "reviewList" throws, is caught below, and the whole item stays
				// unshown, not just its comments.
				JSONArray reviews = info.getJSONArray("reviewList");
				for (int i = 0; i < reviews.length(); i++) {
					JSONObject review = reviews.getJSONObject(i);
					CommunityDetailsMessage pinglun = new CommunityDetailsMessage();
					pinglun.setReview_id(review.getString("review_id"));
					pinglun.setReview_person(review.getString("review_person"));
					pinglun.setReview_content(review.getString("review_content"));
					pinglun.setReview_time(review.getString("review_time"));
					pinglun.setHead_portrait(review.getString("head_portrait"));
					pinglunList.add(pinglun);
				}
				details.setPinglunList(pinglunList);
				titleTv.setText(details.getTitle());
				sourceTv.setText(details.getUpload_name());
				// An empty update date falls back to the creation date.
				timeTv.setText("".equals(details.getUpdate_date()) ? details.getCreate_date() : details.getUpdate_date());
				// The body is HTML markup, so it is rendered rather than shown as raw tags.
				contentTv.setText(Html.fromHtml(details.getContent()));
				adapter.setData(details.getPinglunList());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
