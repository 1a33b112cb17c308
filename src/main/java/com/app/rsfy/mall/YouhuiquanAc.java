/*
 * Hosts three coupon-list tabs in a ViewPager with a sliding tab strip, reusing the ac_dingdan_my
 * layout. Each tab is a YouhuiquanFm created with status "0", "1" or "2" and paired by position
 * with a title from the names array.
 */
package com.app.rsfy.mall;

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
 * 优惠券
 */
public class YouhuiquanAc extends BaseAc {
    private PagerSlidingTabHost pageTabs;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_dingdan_my);
        setTitle("优惠券");

        initView();
        initData();
    }

    private void initView() {
        pageTabs = (PagerSlidingTabHost) findViewById(R.id.tabs_huati_details);
        viewPager = (ViewPager) findViewById(R.id.viewpager_huati_details);
    }

    private void initData() {
        // names and fragments must keep the same length and order. Position 0 pairs "未使用" with
        // status "0", position 1 pairs "已使用" with "1", and so on.
        String[] names = {"未使用", "已使用", "已失效"};
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(YouhuiquanFm.create("0"));
        fragments.add(YouhuiquanFm.create("1"));
        fragments.add(YouhuiquanFm.create("2"));

        viewPager.setAdapter(new TabFragmentPagerAdapter(getSupportFragmentManager(), names, fragments));
        pageTabs.setViewPager(viewPager);
    }


}
