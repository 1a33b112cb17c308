/*
 * Hosts the "my courses" screen as two swipeable tabs: purchased courses in CourseMyBuyFm and
 * collected courses in CourseMyCollectFm. The two tabs share one pager adapter and are bound to a
 * tab strip.
 */
package com.app.rsfy.homepage.course;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.android.rsfy.R;
import com.app.common.base.BaseAc;
import com.app.rsfy.model.adapter.viewpage.TabFragmentPagerAdapter;
import com.app.widgets.tabhost.PagerSlidingTabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的课程
 *
 */
public class CourseMyAc extends BaseAc {


    private PagerSlidingTabHost pageTabs;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ac_course_my);
        setTitle("我的课程");

        initView();

        initData();

    }


    private void initView() {
        pageTabs = (PagerSlidingTabHost) findViewById(R.id.tabs_huati_details);
        viewPager = (ViewPager) findViewById(R.id.viewpager_huati_details);

    }


    private void initData() {

        // Titles pair with fragments by index, so "已购买" labels the purchase list and "已收藏" labels
        // the collection list; the two lists must keep the same order.
        String[] titles = {"已购买", "已收藏"};

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new CourseMyBuyFm());
        fragments.add(new CourseMyCollectFm());

        TabFragmentPagerAdapter pagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(pagerAdapter);

        // The tab host is bound only after the pager has its adapter.
        pageTabs.setViewPager(viewPager);

    }


}
