/*
 * Shows a swipeable guide of three pages and keeps a dot indicator in step with the current page.
 * On the last page, lifting the finger without having moved it to the right opens the main screen.
 * The pages are GuidePageFm fragments held in fragmentsList and served by
 * BaseFragmentPagerAdapter. The pager's touch listener stores the x of ACTION_DOWN in lastX and
 * compares it with the x at ACTION_UP.
 */
package com.app.rsfy.lead;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.android.rsfy.R;
import com.app.common.base.BaseAc;
import com.app.rsfy.model.adapter.viewpage.BaseFragmentPagerAdapter;
import com.app.utils.LogManager;
import com.app.widgets.viewpager.ControlScrollViewPager;
import com.app.widgets.viewpager.PointsView;

import java.util.ArrayList;

/**
 * 引导页
 */
public class GuideActivity extends BaseAc {

    private ControlScrollViewPager mPager;
    private ArrayList<Fragment> fragmentsList;
    private PointsView pointsView;
    /**
     * X position of the last ACTION_DOWN on the final page, read back at ACTION_UP.
     */
    private int lastX = 0;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideTitleBar();
        setContentView(R.layout.ac_guideview) ;
        initView();
    }

    private void initView() {
        mPager = (ControlScrollViewPager) findViewById(R.id.vPager);
        mPager.removeAllViews();
        fragmentsList = new ArrayList<Fragment>();
        fragmentsList.clear();
        // All three pages are built with the same drawable id.
        fragmentsList.add(GuidePageFm.newInstance(R.drawable.ic_launcher));
        fragmentsList.add(GuidePageFm.newInstance(R.drawable.ic_launcher));
        fragmentsList.add(GuidePageFm.newInstance(R.drawable.ic_launcher));
        mPager.setAdapter(new BaseFragmentPagerAdapter(this.getSupportFragmentManager(), fragmentsList));
        mPager.setCurrentItem(0);

        pointsView = (PointsView) findViewById(R.id.pointsView);
        // The dot count comes from the list size, so adding a page keeps the indicator in step.
        pointsView.setCount(fragmentsList.size());
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                pointsView.setIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
              //点击屏幕关闭引导页
                if (mPager.getCurrentItem() == fragmentsList.size() - 1) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            lastX = (int) event.getX();
                            // Returning true consumes the down event, so the pager's own touch
                            // handling does not receive it.
                            return true;
                        case MotionEvent.ACTION_UP:
                            int moveX = (int) event.getX();
                            LogManager.e("     lastX:"+lastX+"    moveX:"+moveX);
                            // For example, down at 300 and up at 120 gives 180 and leaves; a tap
                            // with equal x gives 0 and also leaves; up at 400 gives -100 and stays
                            // on the page.
                            if (lastX - moveX >= 0) {
                                WelComeAc.enterMainAc(GuideActivity.this, false);
                            }
                            break;
                    }
                }
                return false;
            }
        });
    }
}
