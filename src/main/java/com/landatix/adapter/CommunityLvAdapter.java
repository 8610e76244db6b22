/*
 * Binds community posts to list rows: the source name, the time, counts, a pinned label, like
 * state and liker names, an avatar, and up to three pictures. Images load through one image cache,
 * created on the first getView call. Each row view keeps a ViewHolder and a ZanOnClick, and every
 * bind refreshes them with the row's position, the shared list, the context and the current like
 * state. A like tap checks the login state. It then adds or removes the like over the network on a
 * worker thread, and posts the change to the message and the row back to the main thread. A
 * picture tap opens BrowsPictureActivity with every URL of that post and the tapped index.
 */
package com.landatix.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landatix.activity.BrowsPictureActivity;
import com.landatix.activity.LoginActivity;
import com.landatix.ehomeland.R;
import com.landatix.sample.SPFUtil;
import com.landatix.ui.json.Community_Json;
import com.landatix.utils.EHomeImageCache;
import com.landatix.utils.Preference;

import entity.CommunityMessage;
import entity.LikeData;
import entity.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CommunityLvAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * Held by reference, not copied: addToDatas appends into this same list, and ZanOnClick reads
	 * it to check whether a row still shows its message.
	 */
	private List<CommunityMessage> mList;
	private EHomeImageCache cache;

	/**
	 * Replacing the list and notifying rebinds every visible row; null is accepted and gives a
	 * count of zero.
	 */
	public void setDatas(List<CommunityMessage> list) {
		mList = list;
		notifyDataSetChanged();
	}

	public List<CommunityMessage> getDatas() {
		return mList;
	}

	/**
	 * Appends only when both lists are non-null, so items passed before the first setDatas are not
	 * added.
	 */
	public void addToDatas(List<CommunityMessage> list) {
		if (mList != null && list != null) {
			mList.addAll(list);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public CommunityMessage getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Built once, from the context of the first parent seen, and reused for all later rows.
		if (cache == null) {
			cache = new EHomeImageCache(parent.getContext(), true);
		}
		boolean isZan = false;
		// Views are looked up and sized only when a row is inflated; a recycled row gets its
		// holder back from the tag, so its layout params and ZanOnClick carry over with the view.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.community_item_layout, null);
			holder.sourceTv = (TextView) convertView
					.findViewById(R.id.source_tv);
			holder.timeTv = (TextView) convertView.findViewById(R.id.time_tv);
			holder.brows_count_tv = (TextView) convertView
					.findViewById(R.id.brows_count_tv);
			holder.community_praise_tv = (TextView) convertView
					.findViewById(R.id.community_praise_tv);
			holder.comment_count_tv = (TextView) convertView
					.findViewById(R.id.comment_count_tv);
			holder.stick_image = (TextView)convertView.findViewById(R.id.stick_image);
			holder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
			holder.content_tv = (TextView) convertView
					.findViewById(R.id.content_tv);
			holder.headPortrait_image = (ImageView) convertView
					.findViewById(R.id.headPortrait_image);
			holder.content_image1 = (ImageView) convertView
					.findViewById(R.id.content_image1_community);
			holder.content_image2 = (ImageView) convertView
					.findViewById(R.id.content_image2_community);
			holder.content_image3 = (ImageView) convertView
					.findViewById(R.id.content_image3_community);
			holder.imageContainer = (LinearLayout) convertView.findViewById(R.id.image_container_community);
			holder.zan_iv = (ImageView) convertView
					.findViewById(R.id.community_list_zan);
			holder.likenum_tv = (TextView) convertView
					.findViewById(R.id.like_num_tv);
			holder.likeList_tv = (TextView) convertView
					.findViewById(R.id.like_list_tv);
			holder.likewei_tv = (TextView) convertView
					.findViewById(R.id.likewei_tv);

			// Each picture is square with side screen width / 3 - 10 pixels; on a 1080-pixel-wide
			// screen that is 350 pixels, with a 5-pixel left margin.
			getViewParams(parent.getContext(), holder.content_image1);
			getViewParams(parent.getContext(), holder.content_image2);
			getViewParams(parent.getContext(), holder.content_image3);
			// The picture strip spans the full width and is screen width / 3 - 20 pixels tall, so
			// 340 pixels on a 1080-pixel screen.
			getViewParams1(parent.getContext(),holder.imageContainer);

			// One listener per row view; setMsg rebinds it on each bind instead of a new listener
			// being made each time.
			holder.zanOnClick = new ZanOnClick();

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CommunityMessage msg = mList.get(position);
		holder.content_tv.setText(msg.getContent());
		holder.title_tv.setText(msg.getTitle());
		holder.comment_count_tv.setText(msg.getReviweNum());
		holder.brows_count_tv.setText(msg.getNum());
		holder.comment_count_tv.setText(msg.getReviweNum());
		holder.sourceTv.setText(msg.getUpload_name());

		// The like list must be non-null; the like click later edits this same list, so the names
		// and count stay in step with it.
		final List<LikeData> likeList = msg.getLikeList();
		setLikeListContent(holder, likeList);
		holder.likenum_tv.setText("(" + likeList.size() + ")");
		// 判断用户登陆后，是否对当前消息点过赞
		if (SPFUtil.getLoginState(parent.getContext())) {
			User user = SPFUtil.getSharedPreferences(parent.getContext());
			// When logged in, the stored user id must be non-null, since equals is called on it.
			String user_id = user.getUser_id();
			for (int j = 0; j < likeList.size(); j++) {
				if (user_id.equals(likeList.get(j).getUser_id())) {
					isZan = true;
					break;
				}
			}
		}
		if (isZan) {// 已赞
			holder.zan_iv.setImageResource(R.drawable.zan2_1080);
		} else {
			holder.zan_iv.setImageResource(R.drawable.zan_1080);
		}
		// Must run on every bind, because a recycled row may now show another position; the isZan
		// passed here decides whether the next tap likes or unlikes.
		holder.zanOnClick.setMsg(position, holder, mList, parent.getContext(),
				isZan);
		holder.zan_iv.setOnClickListener(holder.zanOnClick);

		// Only the value 1 shows the pinned label; any other value hides it.
		if(msg.getIs_recommend()==1){
			holder.stick_image.setVisibility(View.VISIBLE);
		}else{
			holder.stick_image.setVisibility(View.GONE);
		}

		// Only an exactly empty update date falls back to the creation date; a null one is not
		// treated as empty here.
		if ("".equals(msg.getUpdate_date())) {
			holder.timeTv.setText(msg.getCreate_date());
		} else {
			holder.timeTv.setText(msg.getUpdate_date());
		}
		String headUrl = msg.getHead_portrait();
		if (headUrl != null && !"".equals(headUrl)) {
			cache.disPlayImage(holder.headPortrait_image, headUrl);
		}
		JSONArray pic_url = msg.getPic_url();
		// pic_url must be non-null; an empty array hides the whole picture strip.
		if (pic_url.length() <= 0) {
			holder.imageContainer.setVisibility(View.GONE);
		} else {
			holder.imageContainer.setVisibility(View.VISIBLE);
			// All three pictures are hidden first, so a recycled row keeps none from its previous
			// message; each URL present then shows one slot.
			holder.content_image1.setVisibility(View.GONE);
			holder.content_image2.setVisibility(View.GONE);
			holder.content_image3.setVisibility(View.GONE);
			// A fresh listener per bind holds this message's URL array, so a tap opens this post's
			// pictures.
			ImageOnclick imageOnclick = null;
			if (imageOnclick == null) {
				imageOnclick = new ImageOnclick(parent.getContext());
			}
			imageOnclick.setJsonArray(pic_url);
			holder.content_image1.setOnClickListener(imageOnclick);
			holder.content_image2.setOnClickListener(imageOnclick);
			holder.content_image3.setOnClickListener(imageOnclick);
			// Only indexes 0 to 2 map to image views: with five URLs the loop runs five times, but
			// entries 3 and 4 show nothing. ImageOnclick still passes all five to the viewer.
			for (int j = 0; j < pic_url.length(); j++) {
				try {
					String url = pic_url.getString(j);
					switch (j) {
					case 0:
						cache.disPlayImage(holder.content_image1, url);
						holder.content_image1.setVisibility(View.VISIBLE);
						break;
					case 1:
						holder.content_image2.setVisibility(View.VISIBLE);
						cache.disPlayImage(holder.content_image2, url);
						break;
					case 2:
						holder.content_image3.setVisibility(View.VISIBLE);
						cache.disPlayImage(holder.content_image3, url);
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return convertView;
	}

	/**
	 * Caches a row's child views and is stored as the row view's tag.
	 */
	class ViewHolder {
		TextView sourceTv;
		TextView timeTv;
		TextView brows_count_tv;
		TextView community_praise_tv;
		TextView comment_count_tv;
		TextView stick_image;
		TextView title_tv;
		TextView content_tv;
		ImageView headPortrait_image;
		ImageView content_image1;
		ImageView content_image2;
		ImageView content_image3;
		LinearLayout imageContainer;
		ZanOnClick zanOnClick;
		TextView likeList_tv;
		ImageView zan_iv;
		TextView likenum_tv;
		TextView likewei_tv;
	}

	/**
	 * Sets square LinearLayout params, with side a third of the window width minus 10 pixels and a
	 * 5-pixel left margin, and returns the same view.
	 */
	private ImageView getViewParams(Context context, ImageView v) {
		int width = getWinWidth(context) / 3 - 10;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
		params.leftMargin = 5;
		v.setLayoutParams(params);
		return v;
	}

	/**
	 * Full-width params, a third of the window width minus 20 pixels tall, with a 5-pixel left
	 * margin.
	 */
	private void getViewParams1(Context context, LinearLayout imageContainer) {
		int width = getWinWidth(context) / 3 - 20;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width);
		params.leftMargin = 5;
		imageContainer.setLayoutParams(params);
	}

	/**
	 * 设置点赞人名单
	 * @param holder
	 * @param likeList
	 */
	private void setLikeListContent(ViewHolder holder,List<LikeData> likeList){
		// Joins the names with "、" between them and none after the last: [A, B, C] gives "A、B、C",
		// and an empty list gives empty text.
		String likeDatas = "";
		for (int i = 0; i < likeList.size(); i++) {
			LikeData likeData = likeList.get(i);
			String name = likeData.getLike_person();
			if (likeList.size() == i + 1) {
				likeDatas += name;
			} else {
				likeDatas += name + "、";
			}
		}
		holder.likeList_tv.setText(likeDatas);

	}

	/**
	 * Casts the context to Activity, so every context passed in must be an Activity; returns the
	 * display width in pixels.
	 */
	private int getWinWidth(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		return dm.widthPixels;
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Keeps the state of the most recent bind; a later setMsg overwrites it, so a request still in
	 * flight reads holder and position at reply time.
	 */
	class ZanOnClick implements View.OnClickListener {
		private int position;
		private List<CommunityMessage> mList;
		private ViewHolder holder = null;
		private Context cx;
		private boolean isZan;

		public void setMsg(int position, ViewHolder holder,
				List<CommunityMessage> list, Context cx, boolean isZan) {
			this.position = position;
			this.holder = holder;
			this.mList = list;
			this.cx = cx;
			this.isZan = isZan;
		}

		@Override
		public void onClick(View v) {
			// The message is resolved at tap time; its reference is compared later to spot a row
			// rebound to another message.
			final CommunityMessage msg = mList.get(position);
			if (SPFUtil.getLoginState(cx)) {
				User user = SPFUtil.getSharedPreferences(cx);
				// Logged in but with no stored user, the tap does nothing.
				if (user != null) {
					final String personName = user.getNick_name();
					final String personId = user.getUser_id();
					final String communityinfo_id = msg.getCommunityinfo_id();
					new Thread(new Runnable() {

						@Override
						public void run() {
							// isZan picks the request, either posting a like or deleting it. It
							// flips only when the reply parses as success and the row still
							// shows this message.
							if (!isZan) {
								String json = Community_Json.postZan(
										communityinfo_id, personId, personName);
								// A reply that does not parse as success only shows a failure
								// toast; the list and isZan stay unchanged.
								if (Community_Json.parseUpCommunityDataes(json)) {
									final List<LikeData> likeList = msg
											.getLikeList();
									final LikeData likeData = new LikeData();
									likeData.setUser_id(personId);
									likeData.setLike_person(personName);
									holder.zan_iv.post(new Runnable() {

										@Override
										public void run() {
											// The local list is updated on the main thread, where
											// getView reads it, so the count and names change
											// without reloading the data.
											likeList.add(likeData);
											Toast.makeText(cx, "点赞成功!",
													Toast.LENGTH_SHORT).show();
											// A row bound since to another message is left as it
											// is; this message's next bind shows the like.
											if (mList.get(position) != msg) {
												return;
											}
											isZan = true;
											holder.zan_iv
													.setImageResource(R.drawable.zan2_1080);
											holder.likenum_tv.setText("("
													+ likeList.size() + ")");
											setLikeListContent(holder, likeList);
										}
									});
								} else {
									holder.zan_iv.post(new Runnable() {

										@Override
										public void run() {
											Toast.makeText(cx, "点赞失败!",
													Toast.LENGTH_SHORT).show();
										}
									});
								}

							} else {
								String json = Community_Json.deleteZan(
										communityinfo_id, personId);
								// A failed delete shows nothing and leaves the state as it is.
								if (Community_Json.parseUpCommunityDataes(json)) {
									final List<LikeData> likeList = msg
											.getLikeList();
									holder.zan_iv.post(new Runnable() {

										@Override
										public void run() {
											// Removes entries whose user id matches the current
											// user, on the main thread where getView reads them.
											for (int i = 0; i < likeList.size(); i++) {
												LikeData likeData = likeList.get(i);
												if (personId.equals(likeData
														.getUser_id())) {
													likeList.remove(i);
												}
											}
											Toast.makeText(cx, "取消赞!",
													Toast.LENGTH_SHORT).show();
											if (mList.get(position) != msg) {
												return;
											}
											isZan = false;
											holder.zan_iv
													.setImageResource(R.drawable.zan_1080);
											holder.likenum_tv.setText("("
													+ likeList.size() + ")");
											setLikeListContent(holder, likeList);
										}
									});
								}

							}
						}
					}).start();
				}
			} else {
				// Without a login, a dialog offers to open LoginActivity now or to keep browsing.
				AlertDialog.Builder aldialog = new AlertDialog.Builder(cx);
				aldialog.setTitle("提示");
				aldialog.setMessage("您尚未登陆!");
				aldialog.setPositiveButton("现在登陆",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								Intent ii = new Intent();
								// Stores an empty "from" preference, then starts LoginActivity
								// from the stored context.
								Preference.SetPreference(cx, "from", "");
								ii.setClass(cx, LoginActivity.class);
								cx.startActivity(ii);
							}
						});
				aldialog.setNegativeButton("我再逛逛",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				aldialog.create().show();
			}
		}
	}

	/**
	 * Opens the picture viewer; the constructor casts its context to Activity, so it must be one.
	 */
	class ImageOnclick implements View.OnClickListener {
		private  JSONArray picUrls;
		private Activity activity;

		ImageOnclick(Context context) {
			this.activity =(Activity) context;
		}

		void setJsonArray(JSONArray picurl) {
			this.picUrls = picurl;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(activity, BrowsPictureActivity.class);
			Bundle bundle = new Bundle();
			ArrayList<String> picurls = new ArrayList<String>();
			// Copies the whole URL array, so the viewer gets every picture, not only the three
			// shown.
			for (int i = 0; i < picUrls.length(); i++) {
				try {
					String picurl = picUrls.getString(i);
					picurls.add(picurl);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			bundle.putStringArrayList("picUrls", picurls);
			// The tapped view's id sets the starting index 0 to 2; any other id puts no index in
			// the bundle.
			switch (v.getId()) {
			case R.id.content_image1_community:
				bundle.putInt("index", 0);
				break;
			case R.id.content_image2_community:
				bundle.putInt("index", 1);
				break;
			case R.id.content_image3_community:
				bundle.putInt("index", 2);
				break;
			}
			// The bundle is nested under the "msg" extra, not put as separate extras.
			intent.putExtra("msg", bundle);
			activity.startActivity(intent);
		}

	}
}
