/*
 * Runs a self-advancing image carousel in a ViewPager, with a row of dot indicators beneath it.
 * onCreateView builds the pager and adapter. setUrlPicNum then turns a list of FlowPictureData
 * into clickable image pages and matching dots, and setBitmap later swaps loaded bitmaps into
 * those pages. Auto-advance is a loop: the runnable sends the next page number to mHandler,
 * handleMessage moves the pager, and onPageSelected updates the dots and reposts the runnable.
 * onPause stops the loop and onResume posts it again.
 */
package com.landatix.ui.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.landatix.activity.ProductListActivity;
import com.landatix.activity.ZhaoShangActivity;
import com.landatix.adapter.FlowVpAdapter;
import com.landatix.ehomeland.R;
import com.umeng.socialize.utils.Log;

import entity.FlowPictureData;

import java.util.ArrayList;
import java.util.List;

public class FlowVpFragment extends Fragment implements ViewPager.OnPageChangeListener {

    private ViewPager mVp;
    private FlowVpAdapter flAdapter;
    /**
     * Index of the currently highlighted dot, so onPageSelected can reset it before highlighting
     * the new one.
     */
    private int prePosition = 0;
    private LinearLayout llPoints;

    private Runnable runnable;
    /**
     * Delay in milliseconds between automatic page changes.
     */
    private int autoChangeTime = 3000;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {// msg.what 为要切换到的页码
            mVp.setCurrentItem(msg.what);
        }
    };

    /**
     * Ignored until onCreateView has found the pager.
     */
    public void setFolwCurrentItem(int index) {
        if (mVp != null) {
            mVp.setCurrentItem(index);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_flow_fragment_layout, null);
        initView(view);
        flAdapter = new FlowVpAdapter();
        mVp.setAdapter(flAdapter);
        mVp.setOnPageChangeListener(this);
        newThreadMessage();
        return view;
    }

    /**
     * Needs onCreateView to have run, since llPoints and flAdapter are created there; a null list
     * leaves the current pages untouched.
     */
    public void setUrlPicNum(List<FlowPictureData> numList) {//获得web端请求的数据集合后，进行初始数据的设置
        if (numList != null) {
            llPoints.removeAllViews();//移除小点控件
            List<View> list = getList(numList);
            setLlpoints(list);//为每一页生成一个小点
            prePosition = 0;//新的小点中高亮的是第0个，先于setData，因为页数变少时它会选中新的一页
            flAdapter.setData(list);
            // Removing before posting keeps one pending advance and restarts the 3000 ms wait for
            // the new first page.
            mHandler.removeCallbacks(runnable);
            mHandler.postDelayed(runnable, autoChangeTime);
        }
    }

    /**
     * Each entry becomes a placeholder image whose click target depends on where ".htm" occurs in
     * its action.
     */
    private List<View> getList(List<FlowPictureData> numList) {
        List<View> list = new ArrayList<>();
        if (numList != null) {
            for (int i = 0; i < numList.size(); i++) {
                ImageView iv = new ImageView(getActivity());
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                iv.setImageResource(R.drawable.no_image);

                FlowPictureData pictureData = numList.get(i);
                final String action = pictureData.getAction();
                // For example, "a/b.htm" gives 3 and opens the web page, and "42" gives -1 and
                // opens the product list with 42 as company_id. An action starting with ".htm"
                // gives 0 and gets no click handler.
                int lastIndexOf = action.lastIndexOf(".htm");
                if (lastIndexOf > 0) {//网页链接，点击后用网页打开
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), ZhaoShangActivity.class);
                            intent.putExtra("htmlUrl", action);
                            startActivity(intent);
                        }
                    });
                } else if (lastIndexOf == -1) {
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), ProductListActivity.class);
                            intent.putExtra("company_id", action);
                            startActivity(intent);
                        }
                    });
                }
                list.add(iv);
            }
        }

        return list;
    }

    public List<View> getVpData(){
        return flAdapter.getData();
    }

    /**
     * Returns false when the adapter is not yet created or the index is outside the page list; in
     * that case the exception is logged and swallowed.
     */
    public boolean setBitmap(int index,Bitmap bitmap) {
        boolean isSet=false;
        try {
            if (flAdapter!=null){
                ImageView iv = (ImageView) flAdapter.getData().get(index);
                iv.setImageBitmap(bitmap);
                // Tells the pager to refresh so the new bitmap is shown.
                flAdapter.notifyDataSetChanged();
                isSet = true;
            }
        }catch (Exception e){
            Log.e("TAG","数组下标越界");
        }

        return isSet;
    }

    private void newThreadMessage() {
        // The runnable does not repost itself. The next advance is scheduled by onPageSelected, so
        // the loop continues only while a page actually gets selected.
        runnable = new Runnable() {//自动切换到下一页，到末尾后回到第一页
            @Override
            public void run() {
                int next = mVp.getCurrentItem() + 1;
                // With 5 pages and page 4 showing, next is 5, which wraps to 0.
                if (next >= flAdapter.getCount()) {
                    next = 0;
                }
                mHandler.sendEmptyMessage(next);
            }

        };
        mHandler.postDelayed(runnable, autoChangeTime);
    }

    @Override
    public void onResume() {
        super.onResume();
        mHandler.postDelayed(runnable, autoChangeTime);
    }

    @Override
    public void onPause() {
        super.onPause();
        mHandler.removeCallbacks(runnable);
    }

    /**
     * Adds one 15x15 pixel dot per page and highlights the first one.
     */
    private void setLlpoints(List<View> list) {
        for (int i = 0; i < list.size(); i++) {
            View view = new View(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
            view.setLayoutParams(params);
            view.setBackgroundResource(R.drawable.punctuation_dot_normal);
            llPoints.addView(view);

        }
        if (llPoints.getChildAt(0) != null)
            llPoints.getChildAt(0).setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_left_side_ic_s);
    }

    /*生成5个图片*/
    private List<View> setListData() {
        List<View> list = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            ImageView iv = new ImageView(getActivity());
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setImageResource(R.drawable.no_image);
            list.add(iv);
        }
        return list;
    }

    private void initView(View view) {
        mVp = (ViewPager) view.findViewById(R.id.vp_home);
        llPoints = (LinearLayout) view.findViewById(R.id.ll_points);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        try {
            llPoints.getChildAt(prePosition).setBackgroundResource(R.drawable.punctuation_dot_normal);
            // The modulo keeps the dot index within the page count; with no pages it throws, and
            // the catch below logs it.
            llPoints.getChildAt(position % flAdapter.getCount()).setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_left_side_ic_s);
            prePosition = position % flAdapter.getCount();
            // Reposting here keeps the auto-advance loop going, and a manual swipe also restarts
            // the full delay.
            mHandler.removeCallbacks(runnable);
            mHandler.postDelayed(runnable, autoChangeTime);
        } catch (Exception e) {
            Log.e("TAG","轮播图出错");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
