/*
 * Shows payment and contact details for the utility named by the "keyWord" extra, which also
 * becomes the title. For five keywords, a fixed array of alternating title and content strings is
 * written pairwise into sixteen TextViews. "中水" instead hides that block and shows a separate
 * layout whose underlined link opens LianXiWuYeActivity. An unknown or missing keyword changes
 * only the title.
 */
package com.landatix.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.landatix.ehomeland.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：缴费服务
 */
public class JiaoFeiFuWuActivity extends Activity implements View.OnClickListener{

	private TextView yi_title,yi_content,er_title,er_content,
	san_title,san_content,si_title,si_content,wu_title,
	wu_content,liu_title,liu_content,qi_title,qi_content,ba_title,ba_content;
	private TextView title_tv;
	private View qitaLayout,zsLayout;
	/**
	 * Holds the sixteen views in title, content order, so array index i lands on tvList index i.
	 */
	private List<TextView> tvList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhangdanjiaofei_details_layout);
		initView();
		String keyWord = getIntent().getStringExtra("keyWord");
		title_tv.setText(keyWord);
		// Calling equals on the literal means a null keyword matches no branch. Arrays with fewer
		// than 16 entries, such as this one with 12, leave the remaining views showing their
		// layout text.
		if("水费".equals(keyWord)){
			String[] content1 = new String[]{"五处水费:","兴润水务","地址:","北京市大兴区黄村镇永华路39号",
					"联系电话:","61212590","六处水费:","同五处","七处水费:","同五处","八处水费:","同五处"};
			setTextContent(content1);
		}else if("电费".equals(keyWord)){
			String[] content2 = new String[]{"五处电费:","大兴区供电局","地址:","北京市大兴区黄村镇兴政街1号",
					"联系电话:","69243901","供电局客服:","95598","六处电费:","同五处","七处电费:","同五处","八处电费:","同五处"};
			setTextContent(content2);
		}else if("燃气".equals(keyWord)){
			String[] content3 = new String[]{"五处燃气费:","2.28元/立方米","","建设银行可直接缴费","北京燃气服务中心电话:",
					"87538920","北京燃气服务中心电话:","96777","六处燃气费:","同五处","七处燃气费:","同五处","八处燃气费:","同五处"};
			setTextContent(content3);
		}else if("有线电视".equals(keyWord)){
			String[] content4 = new String[]{"五处有线电视费:","航天有线","联系方式:","64681582","六处有线电视费:","航天有线",
					"联系电话:","51299144","七处有线电视费:","同六处","八处有线电视费:","同六处"};
			setTextContent(content4);
		}else if("宽带".equals(keyWord)){
			String[] content5 = new String[]{"五处宽带费:","航天有线","联系方式:","64681582","联通:","10010","六处宽带费:",
					"中国电信","社区经理:","王明 13000000000","客户服务热线:","10000","七处宽带费:","同六处","八处宽带费:","同六处"};
			setTextContent(content5);
		}else if("中水".equals(keyWord)){
			qitaLayout.setVisibility(View.GONE);
			zsLayout.setVisibility(View.VISIBLE);
		}
	  }
	
	/**
	 * Writes only at odd i, filling the pair at i-1 and i. For length 12, i runs 1, 3, …, 11 and
	 * fills views 0 to 11. An odd length drops the last entry, and more than 16 entries makes
	 * tvList.get throw IndexOutOfBoundsException.
	 */
	private void setTextContent(String[] contents){
		for(int i=0;i<contents.length;i++){
			if(i%2!=0){
				tvList.get(i-1).setText(contents[i-1]);
				tvList.get(i).setText(contents[i]);
			}
		} 
	}
	/**
	 * 功能：初始化控件
	 */
	private void initView(){
		title_tv = (TextView)findViewById(R.id.jiaofeifuwu_name_tv);
		View back = findViewById(R.id.jiaofeifuwu_back);
		back.setOnClickListener(this);
		yi_title = (TextView)findViewById(R.id.yi_title);
		yi_content = (TextView)findViewById(R.id.yi_content);
		er_title = (TextView)findViewById(R.id.er_title);
		er_content = (TextView)findViewById(R.id.er_content);
		san_title = (TextView)findViewById(R.id.san_title);
		san_content = (TextView)findViewById(R.id.san_content);
		si_title = (TextView)findViewById(R.id.si_title);
		si_content = (TextView)findViewById(R.id.si_content);
		wu_title = (TextView)findViewById(R.id.wu_title);
		wu_content = (TextView)findViewById(R.id.wu_content);
		liu_title = (TextView)findViewById(R.id.liu_title);
		liu_content = (TextView)findViewById(R.id.liu_content);
		qi_title = (TextView)findViewById(R.id.qi_title);
		qi_content = (TextView)findViewById(R.id.qi_content);
		ba_title = (TextView)findViewById(R.id.ba_title);
		ba_content = (TextView)findViewById(R.id.ba_content);
		qitaLayout = findViewById(R.id.qita_layout);
		zsLayout = findViewById(R.id.zhongshui_layout);
		TextView lianxiwuye = (TextView)findViewById(R.id.zs_lianxiwuye);
		lianxiwuye.setOnClickListener(this);
		lianxiwuye.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线  
		lianxiwuye.getPaint().setAntiAlias(true);// 抗锯齿
		// The order added here must match the title/content order of the arrays in onCreate.
		tvList  = new ArrayList<TextView>();
		tvList.add(yi_title);
		tvList.add(yi_content);
		tvList.add(er_title);
		tvList.add(er_content);
		tvList.add(san_title);
		tvList.add(san_content);
		tvList.add(si_title);
		tvList.add(si_content);
		tvList.add(wu_title);
		tvList.add(wu_content);
		tvList.add(liu_title);
		tvList.add(liu_content);
		tvList.add(qi_title);
		tvList.add(qi_content);
		tvList.add(ba_title);
		tvList.add(ba_content);
}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jiaofeifuwu_back:
			finish();
			break;
		case R.id.zs_lianxiwuye:
			startActivity(new Intent(this, LianXiWuYeActivity.class));
			break;
			
		}	
	}
	
}
