/*
 * Lists the comments under a message detail screen, with each row showing the reviewer's name,
 * time, text and avatar. setData swaps in a new list and refreshes the view. getView binds one
 * CommunityDetailsMessage per row and loads avatars through EHomeImageCache, using a fixed
 * fallback drawable when a comment has none. The second-level reply views in the layout are looked
 * up but kept hidden.
 */
package com.landatix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landatix.activity.MessageDetailsActivity;
import com.landatix.ehomeland.R;
import com.landatix.utils.EHomeImageCache;

import entity.CommunityDetailsMessage;

import java.util.ArrayList;
import java.util.List;

public class MsgPingLunAdapter extends BaseAdapter {

	private MessageDetailsActivity cx;
	private List<CommunityDetailsMessage> mList;
	private LayoutInflater inflater;
	private EHomeImageCache imageCache;

	/**
	 * The activity serves as the context for the image cache.
	 */
	public MsgPingLunAdapter(MessageDetailsActivity cx) {
		this.cx = cx;
		imageCache = new EHomeImageCache(cx);
	}
	/**
	 * A null list clears the rows, since getCount then returns zero.
	 */
	public void setData(List<CommunityDetailsMessage> list){
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public CommunityDetailsMessage getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {

			holder = new ViewHolder();
			// The inflater is only fetched when a new row view has to be created.
			inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.community_datails_item,
					null);

			holder.headView = (ImageView) convertView
					.findViewById(R.id.details_item_image);
			holder.huifuView = (ImageView) convertView
					.findViewById(R.id.commuti_details_image);
			holder.name = (TextView) convertView
					.findViewById(R.id.details_source_tv);
			holder.time = (TextView) convertView
					.findViewById(R.id.details_item_timetv);
			holder.content = (TextView) convertView
					.findViewById(R.id.commuti_details_content);
			holder.scendContainer = convertView
					.findViewById(R.id.scend_reply);
			holder.scend_name = (TextView) convertView
					.findViewById(R.id.scend_reply_person);
			holder.scend_content = (TextView) convertView
					.findViewById(R.id.scend_reply_content);
			holder.scend_time = (TextView) convertView
					.findViewById(R.id.scend_reply_time);
			holder.scendContainer1 = (LinearLayout) convertView
					.findViewById(R.id.scend_reply_container);
			// Hidden once at inflation; nothing in this adapter shows it again, so recycled rows
			// keep it hidden.
			holder.huifuView.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Hidden on every bind, not only at inflation, so a recycled row never shows a
		// second-level reply container.
		holder.scendContainer1
				.setVisibility(View.GONE);
		CommunityDetailsMessage msg = mList.get(position);
		holder.name.setText(msg.getReview_person());
		holder.time
				.setText(msg.getReview_time());
		holder.content.setText(msg.getReview_content());
		String head_portrait = msg.getHead_portrait();
		// Both a null and an empty avatar string use the bundled fallback drawable, which also
		// replaces an avatar left over from a recycled row.
		if (!"".equals(head_portrait) && head_portrait != null) {
			imageCache.disPlayImage(holder.headView, head_portrait);
		} else {
			holder.headView
					.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_next_road_progressbar);
		}
		return convertView;
	}

	/**
	 * Caches a row's child views; the scend_ fields point at the second-level reply views.
	 */
	class ViewHolder {
		ImageView headView;
		ImageView huifuView;
		TextView name;
		TextView time;
		TextView content;
		ArrayList<View> vList;
		View scendContainer;
		LinearLayout scendContainer1;
		TextView scend_name;
		TextView scend_time;
		TextView scend_content;

	}
}
