/*
 * Shows the case tab, with a looping banner, an optional notice bar and a vertical list of case
 * categories. onCreateView inflates the layout, initView binds the views, and initData sends two
 * requests tagged 100 and 300. onSuccessResultHttpData uses that tag to send each reply to
 * refreshAdapter or refreshBanner. refreshBanner fills the pager and page dots, then starts
 * imageRunnable, which moves the banner one page forward every BANNER_LOOP_TIME ms and reposts
 * itself. The static MainActivity.noticeclosed flag is shared with the notice close button, so a
 * closed notice is not shown again.
 */
package com.app.rsfy.homepage.cases;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.rsfy.R;
import com.app.common.base.BaseFm;
import com.app.common.manager.WrapHeightLinearLayoutManager;
import com.app.rsfy.MainActivity;
import com.app.rsfy.homepage.course.CourseSearchAc;
import com.app.rsfy.login.LoginAc;
import com.app.rsfy.model.adapter.recyclerview.CaseHomeAdapter;
import com.app.rsfy.model.adapter.viewpage.LoopBannerPageAdpter;
import com.app.rsfy.model.bean.HomeCaseInfo;
import com.app.rsfy.model.bean.HomeInitInfo;
import com.app.rsfy.model.bean.javavo.BannerVo;
import com.app.store.Store;
import com.app.utils.LogManager;
import com.app.widgets.viewpager.LoopViewPager;
import com.app.widgets.viewpager.PointsView;

import java.util.List;
import java.util.TreeMap;

public class CaseTabFm extends BaseFm implements View.OnClickListener {

    private final String TAG = "CaseTabFm";

    /**
     * Root of the inflated layout; initView looks up every child view through it, so it must be
     * set before initView runs.
     */
    private View fgView;
    private LoopViewPager banner_vp;
    private PointsView pointsView;
    private View ll_notice;
    private TextView tv_notice;
    private ImageView iv_notice_close;
    private RecyclerView rv_case_home;
    private View bannerlay;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflating with a null parent means the layout root takes no layout params from
        // container.
        fgView = inflater.inflate(R.layout.fm_home_case_tab, null);
        // Views are bound before the requests go out, so refreshAdapter and refreshBanner find
        // their fields set when replies arrive.
        initView();
        initData();
        return fgView;
    }

    @Override
    protected void onVisible() {
        super.onVisible();

    }

    private void initView() {

        fgView.findViewById(R.id.btn_search).setOnClickListener(this);
        bannerlay = fgView.findViewById(R.id.bannerlay);
        banner_vp = (LoopViewPager) fgView.findViewById(R.id.viewpager);
        pointsView = (PointsView) fgView.findViewById(R.id.pointsView);
        ll_notice = fgView.findViewById(R.id.ll_notice);
        tv_notice = (TextView) fgView.findViewById(R.id.tv_notice);
        // The notice bar stays hidden until refreshBanner finds a notice with non-empty text.
        ll_notice.setVisibility(View.GONE);
        iv_notice_close = (ImageView) fgView.findViewById(R.id.iv_notice_close);
        iv_notice_close.setOnClickListener(this);

        rv_case_home = (RecyclerView) fgView.findViewById(R.id.rv_case_home);
        // Items get full-width, wrap-content params, so each row is sized by its own content.
        WrapHeightLinearLayoutManager linearLayoutManager = new WrapHeightLinearLayoutManager(getActivity()) {
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        rv_case_home.setLayoutManager(linearLayoutManager);
        rv_case_home.setHasFixedSize(false);
        // With nested scrolling off, the list does not scroll on its own inside the enclosing
        // scrolling layout.
        rv_case_home.setNestedScrollingEnabled(false);
    }

    private void initData() {
        // Request without parameters; its reply comes back under tag 100 as a HomeCaseInfo.
        getData("案例首页", null, 100);

        TreeMap<String, String> params = new TreeMap<>();
        // The banner request is sent with type=3; its reply comes back under tag 300 as a
        // HomeInitInfo.
        params.put("type", "3");
        getData("banner", params, 300);
    }

    @Override
    public void onSuccessResultHttpData(int resultHttpDataType, Object resultBean) {
        super.onSuccessResultHttpData(resultHttpDataType, resultBean);

        // A null reply leaves every view as it was.
        if (resultBean == null) {
            return;
        }

        if (resultHttpDataType == 100) {
            HomeCaseInfo homeCaseInfo = (HomeCaseInfo) resultBean;
            refreshAdapter(homeCaseInfo);
        } else if (resultHttpDataType == 300) {
            HomeInitInfo homeInitInfo = (HomeInitInfo) resultBean;
            refreshBanner(homeInitInfo);
        }
    }

    private void refreshAdapter(HomeCaseInfo homeCaseInfo) {
        // A null projectTypeList keeps whatever adapter was set before; otherwise each reply
        // replaces the adapter with a new one.
        if (homeCaseInfo != null && homeCaseInfo.projectTypeList != null) {
            LogManager.i(TAG, "refreshAdapter  homeCaseInfo.projectTypeList:" + homeCaseInfo.projectTypeList.size());
            CaseHomeAdapter adapter = new CaseHomeAdapter(getActivity(), homeCaseInfo.projectTypeList);
            rv_case_home.setAdapter(adapter);
        }

    }

    public void refreshBanner(HomeInitInfo homeInitInfo) {
        if (homeInitInfo == null) {
            return;
        }

        // The flag is static on MainActivity, so once the notice is closed it stays hidden on
        // later refreshes. An empty notice name leaves the bar in its current visibility.
        if (!MainActivity.noticeclosed) {
            HomeInitInfo.NoticeInfo noticeInfo = homeInitInfo.notice;
            if (noticeInfo != null && !TextUtils.isEmpty(noticeInfo.name)) {
                tv_notice.setText(noticeInfo.name);
                ll_notice.setVisibility(View.VISIBLE);
            }
        }

        List<BannerVo> bannerList = homeInitInfo.bannerList;
        // With no banners, the method returns before the adapter is set and before the loop is
        // scheduled, so nothing auto-scrolls.
        if(bannerList == null || bannerList.size() == 0){
            return;
        }
        // There is one dot per banner, so 4 banners give 4 dots, and onPageSelected passes the
        // pager position to setIndex.
        pointsView.setCount(bannerList.size());
        LoopBannerPageAdpter adpter = new LoopBannerPageAdpter(getActivity(), bannerList);
        banner_vp.setAdapter(adpter);
        banner_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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
        // Removing first keeps at most one pending imageRunnable, so repeated refreshes do not
        // stack loops that would each advance the page.
        getMessageHandler().removeCallbacks(imageRunnable);
        getMessageHandler().postDelayed(imageRunnable, BANNER_LOOP_TIME);
    }

    private static final int BANNER_LOOP_TIME = 5000;
    /**
     * Each run reposts itself whether or not the pager has an adapter, so after the first post it
     * keeps firing every 5000 ms until its callbacks are removed.
     */
    private Runnable imageRunnable = new Runnable() {
        public void run() {
            synchronized (banner_vp) {
                if (banner_vp != null && banner_vp.getAdapter() != null) {
                    try {
                        banner_vp.getAdapter().notifyDataSetChanged();
                        int position = banner_vp.getCurrentItem();
                        // The page advances by one with smooth scrolling, for example from 2 to 3;
                        // how the last page wraps is left to LoopViewPager.
                        banner_vp.setCurrentItem(position + 1, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The repost sits outside the try, so an exception while paging is printed and
                // does not stop the loop.
                getMessageHandler().postDelayed(this, BANNER_LOOP_TIME);
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Both buttons require a login; without one, only the login screen opens, so even closing
        // the notice needs a logged-in user.
        if (!Store.isLogined()) {
            LoginAc.startThisAc(getActivity());
            return;
        }
        switch (v.getId()) {
            case R.id.btn_search:
                startAc(CourseSearchAc.class);
                break;
            case R.id.iv_notice_close:
                ll_notice.setVisibility(View.GONE);
                // Setting the shared flag stops later refreshBanner calls from showing the notice
                // again.
                MainActivity.noticeclosed = true;
                break;
            default:
                break;
        }
    }

}
