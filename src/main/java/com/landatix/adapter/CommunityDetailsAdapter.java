/*
 * Feeds a ListView in CommunityDetailsActivity with top-level comments, each showing its author,
 * time, content and avatar, with its second-level replies listed beneath. Each recycled row caches
 * its reply views in holder.vList. On every bind all cached reply views are hidden first; then one
 * view per reply is reused or newly inflated, made visible and filled in. Tapping a reply writes
 * into the activity's public fields so that the activity's next send is treated as a reply. The
 * list stays empty (count 0) until setData is called.
 */
package com.landatix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landatix.activity.CommunityDetailsActivity;
import com.landatix.ehomeland.R;
import com.landatix.ui.json.Community_Json;
import com.landatix.utils.EHomeImageCache;

import entity.CommunityDetailsMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 类说明：社区详情页ListView数据适配器
 */
public class CommunityDetailsAdapter extends BaseAdapter {
	/**
	 * The field is typed as the concrete activity because ScendOnClick writes its isScend, isLZ,
	 * editText and plCommunityId fields.
	 */
	private CommunityDetailsActivity cx;
	private List<CommunityDetailsMessage> mList;
	private EHomeImageCache imageCache;
	/**
	 * The inflater is captured when the first row is created and reused later to inflate extra
	 * reply rows; a recycled row always comes from an earlier creation, so it is set by then.
	 */
	private LayoutInflater inflater;

	public CommunityDetailsAdapter(CommunityDetailsActivity cx) {
		this.cx = cx;
		imageCache = new EHomeImageCache(cx);
	}

	public void setData(List<CommunityDetailsMessage> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	public CommunityDetailsMessage getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(
					R.layout.community_datails_item, null);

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
			//二级评论布局
			holder.scendContainer  = convertView.findViewById(R.id.scend_reply);
			holder.scend_name = (TextView) convertView.findViewById(R.id.scend_reply_person);
			holder.scend_content = (TextView) convertView.findViewById(R.id.scend_reply_content);
			holder.scend_time = (TextView) convertView.findViewById(R.id.scend_reply_time);
			
			holder.scendContainer1 = (LinearLayout) convertView.findViewById(R.id.scend_reply_container);			
			holder.vList = new ArrayList<View>();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The reply container is hidden by default and shown again only when this comment has
		// replies.
		holder.scendContainer1.setVisibility(View.GONE);
		CommunityDetailsMessage msg = mList.get(position);
		// 设置详情应用数据
		holder.name.setText(msg.getReview_person());
		holder.time.setText(msg.getReview_time());
		holder.content.setText(msg.getReview_content());
		//二级评论
		int i = 0;
		// This step hides replies left over from the row's previous comment. For example, a row
		// reused from a comment with 3 replies for one with 1 hides all 3, then shows only the
		// first again.
		for (i = 0; i < holder.vList.size(); i++) {
			holder.vList.get(i).setVisibility(View.GONE);
		}		
		JSONArray twoReviewList = msg.getTwoReviewList();
		// getTwoReviewList must return a non-null array, since its length is read directly.
		if(twoReviewList.length() <= 0){
			holder.scendContainer.setVisibility(View.GONE);
			holder.scendContainer1.setVisibility(View.GONE);
		}else{
		    holder.scendContainer1.setVisibility(View.VISIBLE);
		    // The parsed list is indexed in step with the JSON array, so it must have the same
		    // length.
		    List<CommunityDetailsMessage> scendDatas = Community_Json.getScendData(twoReviewList);
		    for(i = 0;i<twoReviewList.length();i++){
		    	CommunityDetailsMessage scendData = scendDatas.get(i);
				try {
					// When the row has fewer cached views than replies, get(i) throws
					// IndexOutOfBoundsException. The catch then inflates a new reply view and adds
					// it to both vList and the container, so the cache grows to the largest reply
					// count this row has shown.
					View cView = holder.vList.get(i);
					cView.setVisibility(View.VISIBLE);
					TextView name = (TextView) cView.findViewById(R.id.scend_reply_person1);
					TextView content = (TextView) cView.findViewById(R.id.scend_reply_content1);
					// The listener is rebuilt on each bind so that it points at the current
					// comment; it carries the top-level comment's review id, not the reply's own.
					cView.setOnClickListener(new ScendOnClick(msg.getReview_id(),cx.personId, name));
					name.setText(scendData.getReview_person() + ":");
					content.setText(scendData.getReview_content() + "   "+ scendData.getReview_time());
				} catch (Exception e) {
					//获取布局
					View scendContainer  = inflater.inflate(R.layout.details_scend_pl, null);
					TextView name = (TextView) scendContainer.findViewById(R.id.scend_reply_person1);
					TextView content = (TextView) scendContainer.findViewById(R.id.scend_reply_content1);
					scendContainer.setOnClickListener(new ScendOnClick(msg.getReview_id(),cx.personId, name));
					name.setText(scendData.getReview_person() + ":");
					content.setText(scendData.getReview_content() + "   "+ scendData.getReview_time());
					holder.vList.add(scendContainer);
					holder.scendContainer1.addView(scendContainer);
				}	    	
		    }
		}
		String head_portrait = msg.getHead_portrait();
		// A null or empty avatar path shows a bundled drawable; any other value is loaded through
		// EHomeImageCache.
		if ("".equals(head_portrait) || head_portrait == null) {
			holder.headView.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_next_road_progressbar);
		} else {
			imageCache.disPlayImage(holder.headView, head_portrait);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView headView, huifuView;
		TextView name, content, time;
		//二级评论
		LinearLayout scendContainer1;
		View scendContainer;//二级评论布局
		TextView scend_name;//二级评论布局姓名textview
		TextView scend_content;//二级评论内容
		TextView scend_time;//二级评论时间
		ArrayList<View> vList;//存放二级评论view
	}

	// 二级评论onclick
	class ScendOnClick implements View.OnClickListener {
		
		private String review_id;
		private TextView nameTv;
		
		ScendOnClick(String plCommunityId, String userId,TextView nameTv){
			this.review_id = plCommunityId;
			this.nameTv = nameTv;
		}
		@Override
		public void onClick(View v) {
			//二级评论参数
			String name = nameTv.getText().toString().trim();
			// The flags mark the next message as a second-level reply, and plCommunityId names the
			// comment it answers.
			cx.isScend = true;
			cx.isLZ = false;
			// The name text already ends with ":" from binding; it is trimmed and shown in the
			// input hint.
			cx.editText.setHint("回复:" + name + ":");
			cx.plCommunityId = review_id;
		}
	}
}
