/*
 * Shows the user's saved items as two swipeable tabs, 案例 and 帖子, each backed by its own fragment
 * that loads its own list. It reuses the ac_course_my layout for its tab host and pager.
 */
package com.app.rsfy.mineaccount;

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
 * 我的收藏
 */
public class MyCollectAc extends BaseAc {

    private PagerSlidingTabHost pageTabs;
    private ViewPager viewPager;
    
    /** {@inheritDoc} */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_course_my);
        setTitle("我的收藏");
        
        initView();
        initData();
    }

    private void initView() {
        pageTabs = (PagerSlidingTabHost) findViewById(R.id.tabs_huati_details);
        viewPager = (ViewPager) findViewById(R.id.viewpager_huati_details);
    }

    private void initData(){
        // Titles pair with fragments by position, so this array and the fragment list below must
        // keep the same order and length.
        final String[] titles = new String[]{
            "案例","帖子"
        };
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(new MyCollectCaseFm());
        fragments.add(new MyCollectTieziFm());
        
        TabFragmentPagerAdapter adapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(adapter);
        // Bound after setAdapter so the tab host sees a pager that already holds both pages.
        pageTabs.setViewPager(viewPager);
    }
}
