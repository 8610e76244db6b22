/*
 * Looks up air-quality figures for a city the user types in. The search button starts a thread
 * that fetches bytes through `Community_Json.getInternet`, using the trimmed, URI-encoded city
 * text appended to a fixed address. The thread turns the bytes into a string and posts it to
 * `handler`. On the main thread the handler parses the JSON. When `error_code` is "0" it fills the
 * six text views from the `result` object and shows `pmdata_layout`; otherwise it hides that
 * layout and shows a failure toast.
 */
package com.landatix.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landatix.ehomeland.R;
import com.landatix.ui.json.Community_Json;

import org.json.JSONObject;

public class PMCheckActivity extends Activity {
	ImageView pm_fanhui,search_pm_button;
	TextView  pmchengshi,pmaqi,pmgengxinshijian,pmnongdu,kongqizhiliang,guoneipaiming;
	LinearLayout pmdata_layout;
	EditText city_button;
	/**
	 * Activity第一次被创建时，onCreate()被调用。
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pm_check_layout);
		initId();
	}
	private void initId() {
		
		pm_fanhui=(ImageView)findViewById(R.id.pm_fanhui);
		pm_fanhui.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		pmchengshi=(TextView)findViewById(R.id.pmchengshi);
		pmaqi=(TextView)findViewById(R.id.pmaqi);
		pmgengxinshijian=(TextView)findViewById(R.id.pmgengxinshijian);
		pmdata_layout=(LinearLayout)findViewById(R.id.pmdata_layout);
		city_button=(EditText)findViewById(R.id.city_button);
		pmnongdu=(TextView)findViewById(R.id.pmnongdu);
		kongqizhiliang=(TextView)findViewById(R.id.kongqizhiliang);
		guoneipaiming=(TextView)findViewById(R.id.guoneipaiming);
		
		search_pm_button=(ImageView)findViewById(R.id.search_pm_button);
		search_pm_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The fetch runs off the main thread; only the handler touches the views.
				new Thread(){
					public void run() {
						super.run();
						Message msg=new Message();
					byte[] resultBytes=Community_Json.getInternet("http://tianqi.2345.com/air-60205.htm"+Uri.encode(city_button.getText().toString().trim()));
					// Decodes the reply with the platform's default charset.
					String result= new String(resultBytes);
					Bundle mydata= new Bundle();
					mydata.putString("value", result);
					msg.setData(mydata);
					handler.sendMessage(msg);	
					};
				}.start();
		
			}
		});
		
	}
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A reply that does not parse, or lacks a field, fails as an error code does.
			try{
				String value=msg.getData().getString("value");
				JSONObject object=new JSONObject(value);
				// The code is compared as text, so both a numeric 0 and the string "0" count as
				// success.
				if(object.get("error_code").toString().equals("0")){
					JSONObject myobjet=object.getJSONObject("result");
					// The data layout is made visible only on success, so figures from an earlier
					// search stay hidden after a failed one.
					pmdata_layout.setVisibility(View.VISIBLE);
					pmnongdu.setText(myobjet.get("PM25").toString());
					kongqizhiliang.setText(myobjet.get("Quality").toString());
					guoneipaiming.setText(myobjet.get("Ranking").toString());					
					pmchengshi.setText(myobjet.get("CityName").toString());			
					pmaqi.setText(myobjet.get("AQI").toString());
					pmgengxinshijian.setText(myobjet.get("UpdateTime").toString());				
				}else{
					pmdata_layout.setVisibility(View.GONE);
					Toast.makeText(PMCheckActivity.this, "查询失败，请稍后重试!", 2).show();
				}
			}catch(Exception e){
				pmdata_layout.setVisibility(View.GONE);
				Toast.makeText(PMCheckActivity.this, "查询失败，请稍后重试!", 2).show();
			}	
		};	
	};
}
