/*
 * Shows the user's orders as five tabs, each one an order-list fragment made for one status code,
 * with the tab strip bound to the pager so swiping and tapping stay in step.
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

//我的订单
public class MyDingdanAc extends BaseAc{
	private PagerSlidingTabHost pageTabs;
	private ViewPager viewPager;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_dingdan_my);
		setTitle("我的订单");
		initView();
		initData();
	}
	
	
	private void initView() {
		pageTabs = (PagerSlidingTabHost) findViewById(R.id.tabs_huati_details);
		viewPager = (ViewPager) findViewById(R.id.viewpager_huati_details);
	}
	

	private void initData(){
		// Titles and fragments are paired by index, so the status codes 0, 20, 30, 40 and 50 must
		// stay in the same order as the titles they belong to.
		String[] titles = new String[]{"全部", "待付款", "待发货", "待收货", "已完成"};
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(MyDingdanFm.create("0"));
		fragments.add(MyDingdanFm.create("20"));
		fragments.add(MyDingdanFm.create("30"));
		fragments.add(MyDingdanFm.create("40"));
		fragments.add(MyDingdanFm.create("50"));
		TabFragmentPagerAdapter pagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), titles, fragments);
		viewPager.setAdapter(pagerAdapter);
		pageTabs.setViewPager(viewPager);
		
	}
	
	
	
	
}
