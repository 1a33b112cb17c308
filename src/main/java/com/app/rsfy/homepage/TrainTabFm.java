/*
 * Training home tab. Each time it resumes it sends three requests and handles each reply by its
 * request code. Code 100 caches the agreement and privacy URLs and starts a download for each
 * music file id. Code 200 fills the counters and the five recycler lists. Code 300 shows the
 * notice bar and a banner that auto-advances every BANNER_LOOP_TIME ms through imageRunnable on
 * the message handler. Clicks require a logged-in user; they then open activities or send tab
 * switch messages to HomePageFm.homeHandler.
 */
package com.app.rsfy.homepage;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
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
import com.app.rsfy.homepage.course.CourseMyAc;
import com.app.rsfy.login.LoginAc;
import com.app.rsfy.model.adapter.recyclerview.CaseAdapter;
import com.app.rsfy.model.adapter.recyclerview.SpacesItemDecoration;
import com.app.rsfy.model.adapter.recyclerview.TrainAdapter1;
import com.app.rsfy.model.adapter.recyclerview.TrainAdapter2;
import com.app.rsfy.model.adapter.recyclerview.TrainAdapter3;
import com.app.rsfy.model.adapter.recyclerview.TrainAdapter4;
import com.app.rsfy.model.adapter.viewpage.LoopBannerPageAdpter;
import com.app.rsfy.model.bean.HomeInitInfo;
import com.app.rsfy.model.bean.HomeTrainInfo;
import com.app.rsfy.model.bean.javavo.BannerVo;
import com.app.rsfy.model.bean.javavo.TrainMusicVo;
import com.app.store.Store;
import com.app.utils.DownloadFactory;
import com.app.utils.LogManager;
import com.app.utils.kit.ArraysUtils;
import com.app.widgets.viewpager.LoopViewPager;
import com.app.widgets.viewpager.PointsView;

import java.util.List;
import java.util.TreeMap;

/***
 * 训练首页
 */
public class TrainTabFm extends BaseFm implements View.OnClickListener {

    private final String TAG = "TrainTabFm";
    /**
     * 广告Banner逻辑
     */
    private static final int BANNER_LOOP_TIME = 5000;

    private View fgView;

    /**
     * Filled from customerTrain's total training time and course count when the home data arrives.
     */
    private TextView tv_time, tv_time2;

    /**
     * Shared by refreshBanner, which sets its adapter, and imageRunnable, which advances it.
     */
    private LoopViewPager banner_vp;
    private PointsView pointsView;
    private View ll_notice;
    private TextView tv_notice;

    private ImageView iv_notice_close;

    private View bannerlay;
    /**
     * Lists 00, 01 and 03 scroll horizontally with item spacing; 02 and 04 are vertical,
     * wrap-height lists with nested scrolling turned off.
     */
    private RecyclerView rv_display00, rv_display01, rv_display02, rv_display03, rv_display04;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogManager.i(TAG, "  onCreateView");
        fgView = inflater.inflate(R.layout.fm_home_train_tab, null);
        // Only wires views here; data is loaded in onResume, after the views exist.
        initView();
        return fgView;
    }

    private void initView() {

        tv_time = fgView.findViewById(R.id.tv_time);
        tv_time2 = fgView.findViewById(R.id.tv_time2);
        TextView tv_share = fgView.findViewById(R.id.tv_share);
        tv_share.setOnClickListener(this);


        bannerlay = fgView.findViewById(R.id.bannerlay);
        banner_vp = fgView.findViewById(R.id.viewpager);
        pointsView = fgView.findViewById(R.id.pointsView);

        ll_notice = fgView.findViewById(R.id.ll_notice);
        // Stays hidden until refreshBanner finds a notice with a non-empty name.
        ll_notice.setVisibility(View.GONE);
        tv_notice = fgView.findViewById(R.id.tv_notice);
        iv_notice_close = fgView.findViewById(R.id.iv_notice_close);
        iv_notice_close.setOnClickListener(this);

        rv_display00 = fgView.findViewById(R.id.rv_display00);
        rv_display01 = fgView.findViewById(R.id.rv_display01);
        rv_display02 = fgView.findViewById(R.id.rv_display02);
        rv_display03 = fgView.findViewById(R.id.rv_display03);
        rv_display04 = fgView.findViewById(R.id.rv_display04);

        //设置布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_display00.setLayoutManager(linearLayoutManager);

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity());
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_display01.setLayoutManager(linearLayoutManager1);

        // Vertical lists use WrapHeightLinearLayoutManager. Fixed size is off and nested scrolling
        // is disabled so they move with the surrounding layout instead of scrolling on their own.
        WrapHeightLinearLayoutManager linearLayoutManager2 = new WrapHeightLinearLayoutManager(getActivity());
        linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        rv_display02.setLayoutManager(linearLayoutManager2);
        rv_display02.setHasFixedSize(false);
        rv_display02.setNestedScrollingEnabled(false);

        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(getActivity());
        linearLayoutManager3.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_display03.setLayoutManager(linearLayoutManager3);

        WrapHeightLinearLayoutManager linearLayoutManager4 = new WrapHeightLinearLayoutManager(getActivity());
        linearLayoutManager4.setOrientation(LinearLayoutManager.VERTICAL);
        rv_display04.setLayoutManager(linearLayoutManager4);
        rv_display04.setHasFixedSize(false);
        rv_display04.setNestedScrollingEnabled(false);



        // The three horizontal lists get the same spacing decoration, with a single non-zero value
        // of 10.
        rv_display00.addItemDecoration(new SpacesItemDecoration(0, 0, 10, 0));
        rv_display01.addItemDecoration(new SpacesItemDecoration(0, 0, 10, 0));
        rv_display03.addItemDecoration(new SpacesItemDecoration(0, 0, 10, 0));

        TextView tv_more01 = fgView.findViewById(R.id.tv_more01);
        TextView tv_more02 = fgView.findViewById(R.id.tv_more02);
        TextView tv_more03 = fgView.findViewById(R.id.tv_more03);
        TextView tv_more04 = fgView.findViewById(R.id.tv_more04);
        tv_more01.setOnClickListener(this);
        tv_more02.setOnClickListener(this);
        tv_more03.setOnClickListener(this);
        tv_more04.setOnClickListener(this);

        // Training record entry; like the other clickable views it is routed through onClick.
        fgView.findViewById(R.id.ll_train).setOnClickListener(this);

    }

    /**
     * Three independent requests; each reply is handled on its own code, so they can be processed
     * in any order.
     */
    private void initData() {
        //初始化
        getData("初始化", null, 100);
        //首页数据
        getData("训练首页", null, 200);
        //获取轮播图数据
        TreeMap<String, String> param = new TreeMap<>();
        // The banner request asks for type "1".
        param.put("type", "1");
        getData("banner", param, 300);
    }

    @Override
    public void onStart() {
        super.onStart();
        LogManager.i(TAG, "  onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogManager.i(TAG, "  onResume");
        // Data is refetched on every resume, including when returning from an activity started
        // here. The adapters and the banner are then rebuilt from the new replies.
        initData();

    }

    @Override
    public void onPause() {
        super.onPause();
        LogManager.i(TAG, "  onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogManager.i(TAG, "  onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogManager.i(TAG, "  onDestroy");

    }

    @Override
    public void onSuccessResultHttpData(int requestCode, Object resultObj) {
        super.onSuccessResultHttpData(requestCode, resultObj);
        // A null reply is ignored for every request code.
        if (resultObj == null)
            return;

        if (requestCode == 100) {
            //初始化数据,缓存
            HomeInitInfo homeInitInfo = (HomeInitInfo) resultObj;

            // Caches both URLs under these keys for reads elsewhere in the app.
            Store.puts(getActivity(), "registerAgreementUrl", homeInitInfo.registerAgreementUrl);
            Store.puts(getActivity(), "privacyPolicyUrl", homeInitInfo.privacyPolicyUrl);

            List<TrainMusicVo> musicList = homeInitInfo.musicList;
            // A null music list is skipped; otherwise one download per file id is started.
            if (musicList != null) {
                for (TrainMusicVo trainMusicVo : musicList) {
                    LogManager.i(TAG, "onSuccessResultHttpData  musicList:" + trainMusicVo.getTitle() + "  " + trainMusicVo.getFileid());

                    DownloadFactory.getInstance().download(trainMusicVo.getFileid());
                }
            }

        } else if (requestCode == 200) {
            //训练首页
            refreshAdapter((HomeTrainInfo) resultObj);
        } else if (requestCode == 300) {
            //刷新轮播图
            refreshBanner((HomeInitInfo) resultObj);
        }
    }


    /**
     * 刷新adapter
     *
     * @param trainInfo 服务器数据
     */
    private void refreshAdapter(HomeTrainInfo trainInfo) {
        if (trainInfo == null)
            return;

        // Without customerTrain the two counters keep their previous text.
        if (trainInfo.customerTrain != null) {
            tv_time.setText(trainInfo.customerTrain.totalTrainTime);
            tv_time2.setText(trainInfo.customerTrain.customerCourseCount);
        }

        // A new adapter is created on each reply and replaces the one set on the previous resume.
        TrainAdapter1 adapter = new TrainAdapter1(getActivity(), trainInfo.trainTypeList);
        rv_display00.setAdapter(adapter);

        TrainAdapter2 adapter1 = new TrainAdapter2(getActivity(), trainInfo.homeCourseList);
        rv_display01.setAdapter(adapter1);


        // The "my courses" block is shown only when customerCourseList has entries; otherwise the
        // whole block is hidden.
        View llWodekecheng = fgView.findViewById(R.id.ll_wodekecheng);
        if (ArraysUtils.isNotEmpty(trainInfo.customerCourseList)) {
            llWodekecheng.setVisibility(View.VISIBLE);
            TrainAdapter3 adapter2 = new TrainAdapter3(getActivity(), trainInfo.customerCourseList);
            rv_display02.setAdapter(adapter2);
        } else {
            llWodekecheng.setVisibility(View.GONE);
        }

        TrainAdapter4 adapter3 = new TrainAdapter4(getActivity(), trainInfo.activityList);
        rv_display03.setAdapter(adapter3);

        CaseAdapter adapter4 = new CaseAdapter(getActivity(), trainInfo.homeProjectList);
        rv_display04.setAdapter(adapter4);

    }

    /**
     * 刷新轮播图
     */
    public void refreshBanner(HomeInitInfo bannerInfo) {
        if (bannerInfo == null)
            return;

        // The notice appears only if the user has not closed it, tracked by the static
        // MainActivity.noticeclosed flag, and its name is non-empty. This method never hides it
        // again.
        if (!MainActivity.noticeclosed && bannerInfo.notice != null) {


            HomeInitInfo.NoticeInfo n = bannerInfo.notice;
            if (!TextUtils.isEmpty(n.name)) {
                tv_notice.setText(n.name);
                ll_notice.setVisibility(View.VISIBLE);
            }
        }


        List<BannerVo> bannerList = bannerInfo.bannerList;
        // An empty or missing banner list returns before the adapter is set and before the loop is
        // scheduled, so no auto-scroll starts.
        if (bannerList == null || bannerList.size() == 0)
            return;

        // One point per banner; onPageSelected passes the page position straight to setIndex.
        pointsView.setCount(bannerList.size());

        LoopBannerPageAdpter loopBannerPageAdpter = new LoopBannerPageAdpter(getActivity(), bannerList);
        banner_vp.setAdapter(loopBannerPageAdpter);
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
        // Removing the pending runnable first keeps a single loop alive. Without it, three resumes
        // would leave three runnables advancing the banner, three pages every 5000 ms.
        getMessageHandler().removeCallbacks(imageRunnable);
        getMessageHandler().postDelayed(imageRunnable, BANNER_LOOP_TIME);
    }

    /**
     * On each run it refreshes the adapter, moves from item i to i+1 with animation, and reposts
     * itself BANNER_LOOP_TIME ms later. The repost happens even when the adapter is missing or an
     * exception was printed, so one post keeps the loop running.
     */
    private Runnable imageRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (banner_vp) {
                if (banner_vp != null && banner_vp.getAdapter() != null) {
                    try {
                        banner_vp.getAdapter().notifyDataSetChanged();
                        // 改变 banner_vp 的当前选项
                        int index = banner_vp.getCurrentItem();
                        banner_vp.setCurrentItem(index + 1, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // 定时
                getMessageHandler().postDelayed(this, BANNER_LOOP_TIME);
            }
        }
    };

    @Override
    public void onClick(View v) {
        // The login check comes first for every view, including the notice close button; a
        // logged-out user is sent to LoginAc instead.
        if (!Store.isLogined()) {
            LoginAc.startThisAc(getActivity());
            return;
        }
        // With no home handler every click is dropped, even those that only start an activity.
        if (HomePageFm.homeHandler == null)
            return;
        int id = v.getId();
        if (id == R.id.tv_share) {
            //进入我的分享
            startAc(TrainShareAc.class);
        } else if (id == R.id.tv_more01) {
            //查看全部
            HomePageFm.homeHandler.sendEmptyMessage(HomePageFm.TAB_COURSE);
        } else if (id == R.id.tv_more02) {
            //进入我的全部课程
            startAc(CourseMyAc.class);
        } else if (id == R.id.tv_more03) {
            //训练案例
            startAc(ProjectMoreAc.class);
        } else if (id == R.id.tv_more04) {
            // Asks the home page to switch to its case tab.
            HomePageFm.homeHandler.sendEmptyMessage(HomePageFm.TAB_CASE);
        } else if (id == R.id.ll_train) {
            //训练记录
            startAc(TrainRecordAc.class);
        } else if (id == R.id.iv_notice_close) {
            // Hiding the bar and setting the static flag keeps later refreshBanner calls from
            // showing the notice again.
            ll_notice.setVisibility(View.GONE);
            MainActivity.noticeclosed = true;
        }
    }
}
