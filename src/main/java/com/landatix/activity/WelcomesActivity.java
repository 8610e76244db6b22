/*
 * Shows a four-page swipeable welcome sequence and leaves it for ChooseMyHomeActivity when the
 * button on the last page is tapped. onCreate inflates each page, hands the list to the pager
 * adapter, wires that button, then calls onAppStart on the Umeng push agent.
 */
package com.landatix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.landatix.ehomeland.R;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class WelcomesActivity extends Activity {

    ViewPager pager;
    Button btopen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcomes);
        List<View> views = new ArrayList<>();
        View view;
        pager=(ViewPager) findViewById(R.id.view_pager);
        view =LayoutInflater.from(this).inflate(R.layout.welcome1, null);
        views.add(view);
        view =LayoutInflater.from(this).inflate(R.layout.welcome2, null);
        views.add(view);
        // List order sets page order, so welcome4 is the third page and welcome3 the last.
        view =LayoutInflater.from(this).inflate(R.layout.welcome4, null);
        views.add(view);
        view =LayoutInflater.from(this).inflate(R.layout.welcome3, null);
        views.add(view);
        MypageAdapter adapter = new MypageAdapter(views);

        pager.setAdapter(adapter);
        // view still holds the last inflated page (welcome3), so the button is looked up inside
        // that page rather than the activity layout; reordering the inflates changes which page's
        // button gets wired.
        btopen = (Button) view.findViewById(R.id.bgbutton);
        btopen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WelcomesActivity.this,ChooseMyHomeActivity.class);
                startActivity(intent);
                // finish removes the welcome screen so Back from the next screen does not return
                // here.
                finish();
            }
        });
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();
    }
}
