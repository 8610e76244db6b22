/*
 * A compound view that inflates the gongzhang_info_moban layout into itself and fills its child
 * views from strings. Both constructors inflate the layout first and then cache the child views in
 * fields, and every setter writes into those cached views. setImg loads an image from a URL
 * through a BitmapUtils instance that is created on first use. setRate either shows a placeholder
 * message and hides the rating bar, or shows the score as text and on the bar.
 */
package com.landatix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.landatix.ehomeland.R;

public class GongzhangView extends LinearLayout {

	/**
	 * Created on the first setImg call and reused by later calls on this view.
	 */
	BitmapUtils bitmapUtils = null;
	TextView gongzhang_name, gongzhang_score, gongzhang_years,gongzhang_prefer,gongzhang_yuyuecount;	
	ImageView gongzhang_img;
	RatingBar gongzhang_rating;

	public GongzhangView(Context context) {
		super(context);
		// Inflates with this view as root, so the layout's views become children of this
		// LinearLayout; the findViewById calls below find them only after this line runs.
		LayoutInflater.from(context).inflate(R.layout.gongzhang_info_moban,this); 
		gongzhang_img = (ImageView) findViewById(R.id.gongzhang_img);
		gongzhang_name = (TextView) findViewById(R.id.gongzhang_name);
		gongzhang_score = (TextView) findViewById(R.id.gongzhang_score);
		gongzhang_years = (TextView) findViewById(R.id.gongzhang_years);
		gongzhang_prefer = (TextView) findViewById(R.id.gongzhang_prefer);
		gongzhang_rating = (RatingBar) findViewById(R.id.gongzhang_rating);
		gongzhang_yuyuecount = (TextView) findViewById(R.id.gongzhang_yuyuecount);
	}

	/**
	 * Constructor used when the view is declared in layout XML. It repeats the same inflate and
	 * lookup steps as the one-argument constructor, so a change to either must be made in both.
	 */
	public GongzhangView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.gongzhang_info_moban,this); 
		gongzhang_img = (ImageView) findViewById(R.id.gongzhang_img);
		gongzhang_name = (TextView) findViewById(R.id.gongzhang_name);
		gongzhang_score = (TextView) findViewById(R.id.gongzhang_score);
		gongzhang_years = (TextView) findViewById(R.id.gongzhang_years);
		gongzhang_prefer = (TextView) findViewById(R.id.gongzhang_prefer);
		gongzhang_rating = (RatingBar) findViewById(R.id.gongzhang_rating);
		gongzhang_yuyuecount = (TextView) findViewById(R.id.gongzhang_yuyuecount);
	}

	public void setImg(String imgUrl){
		if (bitmapUtils == null)
			bitmapUtils = new BitmapUtils(getContext());
		bitmapUtils.display(gongzhang_img, imgUrl);
	}
	
	public void setName(String name){
		gongzhang_name.setText(name);
	}
	public void setcount(String count){
		gongzhang_yuyuecount.setText(count);;
	}
	public void setRate(String score){
		// score must be non-null, and both the text "null" and the empty string count as no score.
		// For example, "null" shows the fixed placeholder and removes the rating bar from layout,
		// while "4.5" shows "4.5分" and sets the bar to 4.5.
		if (score.equals("null") || score.equals("")) {
			gongzhang_score.setText("暂无该工长评分信息！");
			gongzhang_rating.setVisibility(View.GONE);
		}else{
			// Made visible again because an earlier call on the same view may have hidden it.
			gongzhang_rating.setVisibility(View.VISIBLE);
			gongzhang_score.setText(score+"分");
			// Any other text must parse as a float, or Float.valueOf throws NumberFormatException
			// after the label has already been set.
			gongzhang_rating.setRating(Float.valueOf(score));
		}
	}
	public void setYears(String years){
		gongzhang_years.setText(years);
	}
	public void setPrefer(String prefer){
		gongzhang_prefer.setText(prefer);
	}
}
