/*
 * Shows the user's own posts in two tabs, 所有帖子 and 仅对自己可见, using the same layout as the
 * saved-items screen. Each tab is a MyTieziFm whose isopen value picks which posts are requested.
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
 * 我的帖子
 */
public class MyTieziAc extends BaseAc {

    private PagerSlidingTabHost pageTabs;
    private ViewPager viewPager;
    
    /** {@inheritDoc} */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_course_my);
        setTitle("我的帖子");
        
        initView();
        initData();
    }

    private void initView() {
        pageTabs = (PagerSlidingTabHost) findViewById(R.id.tabs_huati_details);
        viewPager = (ViewPager) findViewById(R.id.viewpager_huati_details);
    }

    private void initData(){
        // Titles pair with fragments by index: title 0 goes with isopen "0" and title 1 with
        // isopen "1".
        final String[] titles = new String[]{
            "所有帖子","仅对自己可见"
        };
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(MyTieziFm.create("0"));
        fragments.add(MyTieziFm.create("1"));
        
        TabFragmentPagerAdapter adapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(adapter);
        // Attached after setAdapter so the tabs are built from the pager's pages.
        pageTabs.setViewPager(viewPager);
    }
}
