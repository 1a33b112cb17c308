/*
 * Home screen that holds three child fragments (train, course, case) in a pager under a tab strip.
 * It also lets other code switch the visible tab by message. initData builds the pages and
 * publishes this fragment's message handler in the static homeHandler. onReceiveMessage maps
 * TAB_TRAIN, TAB_COURSE and TAB_CASE to pages 0, 1 and 2.
 */
package com.app.rsfy.homepage;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.rsfy.R;
import com.app.common.base.BaseFm;
import com.app.rsfy.homepage.cases.CaseTabFm;
import com.app.rsfy.homepage.course.CourseTabFm;
import com.app.rsfy.model.adapter.viewpage.TabFragmentPagerAdapter;
import com.app.widgets.tabhost.PagerSlidingTabHost;
import com.app.widgets.viewpager.ControlScrollViewPager;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class HomePageFm extends BaseFm implements View.OnClickListener {

    /**
     * Message types for onReceiveMessage; each selects the page at its value minus one, e.g.
     * TAB_CASE (3) selects page 2.
     */
    public static final int TAB_TRAIN = 1;
    public static final int TAB_COURSE = 2;
    public static final int TAB_CASE = 3;
    private final String TAG = "HomePageFm";
    /**
     * Static so other code can post tab-switch messages without a reference to this fragment; it
     * holds the handler of whichever instance ran initData last.
     */
    public static Handler homeHandler;
    private PullToRefreshScrollView pullToRefreshScrollView;
    private View fmview;
    private ControlScrollViewPager viewPager;
    private PagerSlidingTabHost pageTabs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fmview = inflater.inflate(R.layout.fm_homepage, null);
        initView();
        initData();
        return fmview;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {

    }

    private void initView() {
        pageTabs = (PagerSlidingTabHost) fmview.findViewById(R.id.tabs_invest_state);
        viewPager = (ControlScrollViewPager) fmview.findViewById(R.id.viewpager_gift);
    }

    private void initData() {
        homeHandler = getMessageHandler();
        // Titles pair with fragmentList by index, and onReceiveMessage relies on train, course and
        // case sitting at 0, 1 and 2, so both lists must keep this order.
        String[] titles = {"训练", "课程", "案例"};
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new TrainTabFm());
        fragmentList.add(new CourseTabFm());
        fragmentList.add(new CaseTabFm());
        // A limit of 2 with three pages keeps every page alive, so switching tabs does not
        // recreate them.
        viewPager.setOffscreenPageLimit(2);
        // The child fragment manager is used because the pages are nested inside this fragment.
        viewPager.setAdapter(new TabFragmentPagerAdapter(getChildFragmentManager(), titles, fragmentList));
        pageTabs.setViewPager(viewPager);
    }

    @Override
    protected void onReceiveMessage(int msgType, Object bean) {
        super.onReceiveMessage(msgType, bean);
        // Any other message type leaves the current page unchanged.
        switch (msgType){
            case TAB_TRAIN:
                viewPager.setCurrentItem(0);
                break;
            case TAB_COURSE:
                viewPager.setCurrentItem(1);
                break;
            case TAB_CASE:
                viewPager.setCurrentItem(2);
                break;
        }
    }
}
