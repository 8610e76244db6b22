/*
 * Switches between three fee views by replacing the fragment in one container when one of three
 * text tabs is tapped, and highlights the tapped tab. initId wires the clicks and shows the first
 * fragment; onCreate then highlights tab 0 to match it. changestate relies on choosetextid listing
 * the tab ids in the same order as the indexes onClick passes.
 */
package com.landatix.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.landatix.ehomeland.R;
import com.landatix.ui.fragment.JiaofeijiluFragment;
import com.landatix.ui.fragment.ShoufeibiaozhunFragment;
import com.landatix.ui.fragment.YingjiaofeiFragment;

public class WuyefeiActivity extends FragmentActivity implements View.OnClickListener{
    ImageView wuyefei_finish;   //返回
    TextView jisuanbiaozhun_textview, jiaofeijilu_textview, yujiaofei_textview,qianjiaofei_textview;
    /**
     * Positions 0, 1 and 2 are the values onClick passes to changestate for each tab, so adding a
     * tab means extending this array and the switch together.
     */
    int[] choosetextid = {R.id.jisuanbiaozhun_textview, R.id.jiaofeijilu_textview, R.id.yujiaofei_textview
    };//三个textview的id
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wuyefei_layout);
        initId();
        changestate(0);
    }

    private void initId() {
        wuyefei_finish = (ImageView) findViewById(R.id.wuyefei_finish);
        wuyefei_finish.setOnClickListener(this);
        jisuanbiaozhun_textview = (TextView) findViewById(R.id.jisuanbiaozhun_textview);
        jisuanbiaozhun_textview.setOnClickListener(this);
        jiaofeijilu_textview = (TextView) findViewById(R.id.jiaofeijilu_textview);
        jiaofeijilu_textview.setOnClickListener(this);
        yujiaofei_textview = (TextView) findViewById(R.id.yujiaofei_textview);
        yujiaofei_textview.setOnClickListener(this);
        // The first fragment shown is the one also used for index 0, matching the changestate(0)
        // call in onCreate.
        getSupportFragmentManager().beginTransaction().replace(R.id.wuyefragmentlinear, new ShoufeibiaozhunFragment()).commit();
    }

    private void changestate(int clickindex) {//修改textview状态
        // Every tab is first reset to black text and the plain background, then the chosen one
        // gets blue text and the highlight background, so exactly one tab stands out; clickindex
        // must be 0 to 2 or the array lookup throws.
        for (int i = 0; i < choosetextid.length; i++) {
            TextView text = (TextView) findViewById(choosetextid[i]);
            text.setTextColor(Color.BLACK);
            text.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_line_vertical_night);

        }
        TextView text = (TextView) findViewById(choosetextid[clickindex]);
        text.setTextColor(Color.BLUE);
        text.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_demogps_play_night);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wuyefei_finish://返回
                finish();
                break;
            case R.id.jisuanbiaozhun_textview:
                changestate(0);
                // Each tap builds a new fragment and replaces the container's content without
                // adding to the back stack, so tapping the same tab again recreates it and Back
                // closes the activity instead of returning to the previous tab.
                getSupportFragmentManager().beginTransaction().replace(R.id.wuyefragmentlinear, new ShoufeibiaozhunFragment()).commit();
                break;
            case R.id.jiaofeijilu_textview:
            	changestate(1);
                getSupportFragmentManager().beginTransaction().replace(R.id.wuyefragmentlinear, new JiaofeijiluFragment()).commit();
                break;
            case R.id.yujiaofei_textview:
                changestate(2);
                getSupportFragmentManager().beginTransaction().replace(R.id.wuyefragmentlinear, new YingjiaofeiFragment()).commit();

                break;
        }
    }
}
