/*
 * Builds a post from text and pictures kept in the shared Bimp.ImageMap, which the album picker
 * fills and onRestart shows in the grid. Sending disables the button, uploads any pictures first
 * and takes the returned pic_url array, then stores the post with that array. On success the map
 * is cleared, any running main screen is finished, and a new one starts with "isFaBu"; on failure
 * the button is enabled again.
 */
package com.landatix.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.landatix.adapter.MyGridViewAdapter;
import com.landatix.ehomeland.R;
import com.landatix.sample.SPFUtil;
import com.landatix.ui.json.Community_Json;
import com.landatix.utils.Bimp;
import com.landatix.utils.UploadUtil;

import entity.ImageItem;
import entity.User;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Posting a community message: text and up to nine pictures chosen in the album picker (they come
 * back through Bimp.ImageMap). The pictures are uploaded, then the post is stored, and the main
 * screen opens again with "isFaBu".
 */
public class CommunityFbuActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	/**
	 * Multipart endpoint that receives the post's pictures; its JSON reply must carry a "pic_url"
	 * array.
	 */
	static final String UPLOAD_URL = "http://203.0.113.4:8880/xuni/ImagesUpload/upload/communityUpload";
	private EditText contentEt;
	private MyGridViewAdapter adapter;
	private PopupWindow pop;
	/**
	 * Created on the main thread, so runnables posted from the send thread run where views can be
	 * changed.
	 */
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View parent = getLayoutInflater().inflate(R.layout.community_fabu_layout, null);
		setContentView(parent);
		contentEt = (EditText) findViewById(R.id.fabu_content_et);
		findViewById(R.id.fabu_back).setOnClickListener(this);
		findViewById(R.id.fabu_send).setOnClickListener(this);

		View popView = getLayoutInflater().inflate(R.layout.fabu_popupwindow, null);
		pop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popView.findViewById(R.id.fabu_popup_album).setOnClickListener(this);
		popView.findViewById(R.id.fabu_popup_cancel).setOnClickListener(this);

		GridView gv = (GridView) findViewById(R.id.fabu_gv);
		adapter = new MyGridViewAdapter();
		// The adapter gets the root view and popup so it can show the album/cancel popup itself.
		adapter.setPopuWindows(parent, (LinearLayout) popView.findViewById(R.id.ll_popup), pop);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(this);
		gv.setOnItemLongClickListener(this);
		// Pictures left in the shared map by an earlier post would otherwise appear in this one.
		Bimp.ImageMap.clear();
	}

	@Override
	protected void onRestart() {
		// onRestart runs when returning from the picker, so the grid is rebuilt from the map's
		// current values.
		super.onRestart();
		// Back from the album picker: show what it left in Bimp.ImageMap.
		List<Bitmap> list = new ArrayList<Bitmap>();
		for (ImageItem item : Bimp.ImageMap.values()) {
			list.add(item.getBitmap());
		}
		adapter.setData(list);
	}

	/** A picture opens the viewer on the chosen pictures. */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions at or past the map's size have no chosen picture, so the tap does nothing.
		if (position >= Bimp.ImageMap.size()) {
			return;
		}
		Intent intent = new Intent(this, BrowsPictureActivity.class);
		intent.putExtra("isLocality", true);
		intent.putExtra("index", position);
		startActivity(intent);
	}

	/** A long press on a picture shows the delete marks. */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (position >= Bimp.ImageMap.size()) {
			return false;
		}
		adapter.isDelete = true;
		adapter.notifyDataSetChanged();
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fabu_back:
			// Leaving also clears the shared map, so abandoned picks do not carry into the next
			// post.
			Bimp.ImageMap.clear();
			finish();
			break;
		case R.id.fabu_popup_album:
			pop.dismiss();
			startActivity(new Intent(this, XuanTuPianActivity.class));
			break;
		case R.id.fabu_popup_cancel:
			pop.dismiss();
			break;
		case R.id.fabu_send:
			String content = contentEt.getText().toString().trim();
			if (content.length() == 0) {
				Toast.makeText(this, "请输入内容!", Toast.LENGTH_SHORT).show();
				break;
			}
			// Disabled to stop a second send while this one runs; only the failure path enables it
			// again.
			v.setEnabled(false);
			send(content, v);
			break;
		default:
			break;
		}
	}

	private void send(final String content, final View sendView) {
		final Map<String, File> files = new HashMap<String, File>();
		for (ImageItem item : Bimp.ImageMap.values()) {
			// Keys are numbered from the map's size before each put: three pictures give file0,
			// file1 and file2.
			files.put("file" + files.size(), new File(item.imagePath));
		}
		final User user = SPFUtil.getSharedPreferences(this);
		new Thread() {
			public void run() {
				boolean ok = false;
				try {
					JSONArray pics = new JSONArray();
					if (!files.isEmpty()) {
						// Upload happens only when pictures exist; otherwise an empty array is
						// sent as the post's pictures.
						pics = new JSONObject(UploadUtil.uploadFile(files, UPLOAD_URL, "", "communityinfo", null))
								.getJSONArray("pic_url");
					}
					ok = Community_Json.parseUpCommunityDataes(Community_Json.addCommunityInfo("1001",
							user.getUser_id(), user.getNick_name(), content, pics));
				} catch (Exception e) {
					e.printStackTrace();
				}
				final boolean posted = ok;
				mHandler.post(new Runnable() {
					public void run() {
						if (!posted) {
							sendView.setEnabled(true);
							Toast.makeText(CommunityFbuActivity.this, "发布失败!", Toast.LENGTH_SHORT).show();
							return;
						}
						Toast.makeText(CommunityFbuActivity.this, "发布成功!", Toast.LENGTH_SHORT).show();
						Bimp.ImageMap.clear();
						// The old main screen is finished and a new one started so it opens with
						// the "isFaBu" extra.
						if (FirstMainActivity.instance != null) {
							FirstMainActivity.instance.finish();
						}
						Intent intent = new Intent(CommunityFbuActivity.this, FirstMainActivity.class);
						intent.putExtra("isFaBu", true);
						startActivity(intent);
						finish();
					}
				});
			}
		}.start();
	}
}
