/*
 * Hosts the community section. A tab host sits over a view pager with two CommuniteHotFm pages,
 * type "1" under 热门 and type "2" under 最新, and a compose button opens FabiaoTieziAc for logged-in
 * users.
 */
package com.app.rsfy.community;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.rsfy.R;
import com.app.common.base.BaseFm;
import com.app.rsfy.login.LoginAc;
import com.app.rsfy.model.adapter.viewpage.TabFragmentPagerAdapter;
import com.app.store.Store;
import com.app.widgets.tabhost.PagerSlidingTabHost;

import java.util.ArrayList;
import java.util.List;

public class CommuniteMainFm extends BaseFm implements View.OnClickListener {
    private final String TAG = "CommuniteMainFm";

    private View fmview;
    private PagerSlidingTabHost pageTabs;
    private ViewPager viewPager;


    private ImageView iv_fabiao;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fmview = inflater.inflate(R.layout.fm_communite_main,null);
        initView();
        return fmview;
    }

    /**
     * Each call of onVisible rebuilds the pager, so both feed fragments are created anew and start
     * from page 1.
     */
    @Override
    protected void onVisible() {
        super.onVisible();
        initData();
    }

    private void initView() {
        iv_fabiao = (ImageView) fmview.findViewById(R.id.iv_fabiao);
        iv_fabiao.setOnClickListener(this);

        pageTabs = (PagerSlidingTabHost) fmview.findViewById(R.id.tabs_invest_state);
        viewPager = (ViewPager) fmview.findViewById(R.id.viewpager_commu);
    }

    private void initData() {
        String titles[] = {"热门", "最新"};
        List<Fragment> list = new ArrayList<>();

        list.add(CommuniteHotFm.create("1"));
        list.add(CommuniteHotFm.create("2"));
        // The child fragment manager is used because the feed fragments live inside this fragment.
        // Titles and fragments are given in matching order, index 0 being the hot feed.
        TabFragmentPagerAdapter tabFragmentPagerAdapter = new TabFragmentPagerAdapter(getChildFragmentManager(), titles, list);
        viewPager.setAdapter(tabFragmentPagerAdapter);
        // The tab host is attached only after the adapter is set on the pager.
        pageTabs.setViewPager(viewPager);
    }


    @Override
    public void onClick(View v) {
        // A logged-out user is sent to login instead of the compose screen.
        if (!Store.isLogined()) {
            LoginAc.startThisAc(getActivity());
            return;
        }
        switch (v.getId()) {
            case R.id.iv_fabiao: // 发表
                startAc(FabiaoTieziAc.class);
                break;
            default:
                break;
        }
    }



}
