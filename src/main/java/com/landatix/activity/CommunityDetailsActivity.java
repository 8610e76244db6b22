/*
 * Fetches one post on a background thread, then posts its title, text, author, time, pictures and
 * comments to the views through mHandler. isScend, isLZ and plCommunityId hold the input's mode.
 * Tapping a comment switches the input to a reply to that comment, and a successful send switches
 * it back to commenting on the post. After each successful send the whole post is fetched again
 * with getData. Sending while logged out opens LoginActivity instead.
 */
package com.landatix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.landatix.adapter.CommunityDetailsAdapter;
import com.landatix.adapter.CommunityDetailsGViewAdapter;
import com.landatix.ehomeland.R;
import com.landatix.sample.SPFUtil;
import com.landatix.ui.json.Community_Json;
import com.landatix.utils.EHomeImageCache;
import com.landatix.utils.Preference;

import entity.CommunityDetailsMessage;
import entity.CommunityMessage;
import entity.User;

import java.util.ArrayList;
import java.util.List;

/**
 * One community post (extra "communityId") with its pictures and comments. The input box sends a
 * comment on the post, or, after a comment or reply was tapped, a reply to that comment.
 */
public class CommunityDetailsActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/** The logged-in user's id ("" when logged out). */
	public String personId = "";
	/** True while the input answers the comment plCommunityId. */
	public boolean isScend = false;
	/** True while the input comments on the post itself. */
	public boolean isLZ = true;
	public EditText editText;
	/**
	 * review_id of the last tapped comment; it is sent as the parent only while isScend is true.
	 */
	public String plCommunityId = "";

	private String communityId;
	private Handler mHandler = new Handler();
	private TextView titleTv, contentTv, nameTv, timeTv;
	private ImageView headIv;
	private CommunityDetailsGViewAdapter picAdapter;
	private CommunityDetailsAdapter adapter;
	/**
	 * Set on the main thread together with the adapter's data, so a list position indexes the same
	 * comment in both.
	 */
	private List<CommunityDetailsMessage> comments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_details_layout);
		communityId = getIntent().getStringExtra("communityId");
		findViewById(R.id.community_details_back).setOnClickListener(this);
		findViewById(R.id.community_details_send).setOnClickListener(this);
		editText = (EditText) findViewById(R.id.community_details_et);
		titleTv = (TextView) findViewById(R.id.community_details_title);
		contentTv = (TextView) findViewById(R.id.community_details_content);
		nameTv = (TextView) findViewById(R.id.community_details_name);
		timeTv = (TextView) findViewById(R.id.community_details_time);
		headIv = (ImageView) findViewById(R.id.community_details_head);
		picAdapter = new CommunityDetailsGViewAdapter(this);
		((GridView) findViewById(R.id.community_details_gv)).setAdapter(picAdapter);
		adapter = new CommunityDetailsAdapter(this);
		ListView lv = (ListView) findViewById(R.id.community_details_lv);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		// personId stays "" unless a login is stored.
		if (SPFUtil.getLoginState(this)) {
			personId = SPFUtil.getSharedPreferences(this).getUser_id();
		}
		getData();
	}

	/**
	 * Fetches and parses the post off the main thread. If the reply yields no post it returns
	 * without touching the views. Only the first parsed post is used. Picture URLs and comments
	 * are built on the worker thread, and all view changes are posted to the main thread.
	 */
	private void getData() {
		new Thread() {
			public void run() {
				List<CommunityMessage> list = Community_Json.parseCommunityData(Community_Json
						.getCommunityDetail(communityId));
				if (list == null || list.isEmpty()) {
					return;
				}
				final CommunityMessage msg = list.get(0);
				final ArrayList<String> urls = new ArrayList<String>();
				for (int i = 0; i < msg.getPic_url().length(); i++) {
					urls.add(msg.getPic_url().optString(i));
				}
				final List<CommunityDetailsMessage> data = Community_Json.getScendData(msg.getReviweList());
				mHandler.post(new Runnable() {
					public void run() {
						titleTv.setText(msg.getTitle());
						contentTv.setText(msg.getContent());
						nameTv.setText(msg.getUpload_name());
						// The update date is shown when present; an empty update date falls back
						// to the creation date.
						timeTv.setText("".equals(msg.getUpdate_date()) ? msg.getCreate_date() : msg.getUpdate_date());
						// The avatar is loaded only for a non-empty URL, so an empty value keeps
						// the layout's default image.
						if (!"".equals(msg.getHead_portrait())) {
							new EHomeImageCache(CommunityDetailsActivity.this).disPlayImage(headIv, msg.getHead_portrait());
						}
						picAdapter.setData(urls);
						comments = data;
						adapter.setData(data);
					}
				});
			}
		}.start();
	}

	/** A tapped comment becomes the one the input answers. */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Switches the input to reply mode: isScend on, isLZ off, and the hint names the person
		// being answered.
		CommunityDetailsMessage msg = comments.get(position);
		isScend = true;
		isLZ = false;
		plCommunityId = msg.getReview_id();
		editText.setHint("回复:" + msg.getReview_person() + ":");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.community_details_back:
			finish();
			break;
		case R.id.community_details_send:
			// "from" is set to "" before LoginActivity opens.
			if (!SPFUtil.getLoginState(this)) {
				Preference.SetPreference(this, "from", "");
				startActivity(new Intent(this, LoginActivity.class));
				break;
			}
			final String content = editText.getText().toString().trim();
			if (content.length() == 0) {
				Toast.makeText(this, "评论内容不能为空!", Toast.LENGTH_SHORT).show();
				break;
			}
			final User user = SPFUtil.getSharedPreferences(this);
			// The parent id is taken now, on the main thread, so a comment tapped while the
			// request runs does not change this send.
			final String parent = isScend ? plCommunityId : "";
			new Thread() {
				public void run() {
					// A blank parent sends a comment on the post; a review id sends a reply to
					// that comment.
					final boolean ok = Community_Json.parseUpCommunityDataes(Community_Json.addReview(communityId,
							parent, user.getUser_id(), user.getNick_name(), content));
					mHandler.post(new Runnable() {
						public void run() {
							if (ok) {
								editText.setText("");
								editText.setHint(R.string.community_details_hint);
								// On success the input returns to post-comment mode, and the post
								// is fetched again so the new comment appears.
								isScend = false;
								isLZ = true;
								getData();
							} else {
								Toast.makeText(CommunityDetailsActivity.this, "评论失败!", Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			}.start();
			break;
		default:
			break;
		}
	}
}
