/*
 * Builds the course home tab: a looping banner with page dots, a notice strip that starts hidden,
 * and a list of course categories. onCreateView inflates the layout, wires the views in initView,
 * and then initData sends two requests. Their replies return through onSuccessResultHttpData by
 * code: 100 fills the course list and 300 fills the notice and banner. The banner advances itself
 * through imageRunnable, which reposts on the base class's message handler every BANNER_LOOP_TIME
 * ms. The notice's closed state lives in the static MainActivity.noticeclosed, so it outlives this
 * fragment.
 */
package com.app.rsfy.homepage.course;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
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
import com.app.rsfy.login.LoginAc;
import com.app.rsfy.model.adapter.recyclerview.CourseHomeAdapter;
import com.app.rsfy.model.adapter.viewpage.LoopBannerPageAdpter;
import com.app.rsfy.model.bean.HomeCourseInfo;
import com.app.rsfy.model.bean.HomeInitInfo;
import com.app.rsfy.model.bean.javavo.BannerVo;
import com.app.store.Store;
import com.app.utils.LogManager;
import com.app.widgets.viewpager.LoopViewPager;
import com.app.widgets.viewpager.PointsView;

import java.util.List;
import java.util.TreeMap;

public class CourseTabFm extends BaseFm implements View.OnClickListener {
	private final String TAG="CourseTabFm";
	private View fgView;
	private View bannerlay;
	private View ll_notice;
	private LoopViewPager banner_vp;
	private PointsView pointsView;
	private TextView tv_notice;
	private ImageView iv_notice_close;
	private RecyclerView rv_course_home;
	/**
	 * Delay in milliseconds between automatic banner moves, used both for the first post in
	 * refreshBanner and for each repost in imageRunnable.
	 */
	private static final int BANNER_LOOP_TIME = 5000;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fgView = inflater.inflate(R.layout.fm_home_course_tab, null);
		initView();
		initData();
		return fgView;
	}

	@Override
	protected void onVisible() {
		super.onVisible();
	}

	private void initView(){
		fgView.findViewById(R.id.btn_search).setOnClickListener(this);
		bannerlay = fgView.findViewById(R.id.bannerlay);
		banner_vp = (LoopViewPager) fgView.findViewById(R.id.viewpager);
		pointsView = (PointsView) fgView.findViewById(R.id.pointsView);
		ll_notice = fgView.findViewById(R.id.ll_notice);
		// Only refreshBanner makes the notice visible again, and only when a non-empty notice
		// arrives.
		ll_notice.setVisibility(View.GONE);
		tv_notice = (TextView) fgView.findViewById(R.id.tv_notice);
		iv_notice_close = (ImageView) fgView.findViewById(R.id.iv_notice_close);
		iv_notice_close.setOnClickListener(this);

		rv_course_home = (RecyclerView) fgView.findViewById(R.id.rv_course_home);
		WrapHeightLinearLayoutManager wrapHeightLinearLayoutManager = new WrapHeightLinearLayoutManager(getActivity());
		wrapHeightLinearLayoutManager.setOrientation(WrapHeightLinearLayoutManager.VERTICAL);
		rv_course_home.setLayoutManager(wrapHeightLinearLayoutManager);
		rv_course_home.setHasFixedSize(false);
		rv_course_home.setNestedScrollingEnabled(false);
	}

	private void initData(){
		// Request 100 is sent with no parameters; its reply is cast to HomeCourseInfo.
		getData("课程首页", null, 100);//课程数据

		TreeMap<String, String> params = new TreeMap<String, String>();
		// The banner request carries type "2" and uses code 300, which routes its reply to
		// refreshBanner.
		params.put("type", "2");
		getData("banner", params, 300);
	}

	@Override
	public void onSuccessResultHttpData(int what, Object object) {
		super.onSuccessResultHttpData(what, object);
		if (object == null){
			return;
		}
		if (100 == what){
			HomeCourseInfo info = (HomeCourseInfo) object;
			refreshAdapter(info);
		}else if (300 == what){
			HomeInitInfo info = (HomeInitInfo) object;
			refreshBanner(info);
		}
	}

	private void refreshAdapter(HomeCourseInfo homeCourseInfo){
		// A null list leaves any earlier adapter in place, while an empty list still replaces it
		// with an empty adapter.
		if (homeCourseInfo == null || homeCourseInfo.courseTypeList == null){
			return;
		}
		LogManager.i(TAG, "refreshAdapter  homeCourseInfo.courseTypeList:"+homeCourseInfo.courseTypeList.size());
		CourseHomeAdapter courseHomeAdapter = new CourseHomeAdapter(getActivity(), homeCourseInfo.courseTypeList);
		rv_course_home.setAdapter(courseHomeAdapter);
	}

	public void refreshBanner(HomeInitInfo info) {
		if (info == null) {
			return;
		}
		// Once the user has closed the notice, later banner replies skip it entirely.
		if(!MainActivity.noticeclosed) {
			HomeInitInfo.NoticeInfo notice = info.notice;
			if (notice != null && !TextUtils.isEmpty(notice.name)) {
				tv_notice.setText(notice.name);
				ll_notice.setVisibility(View.VISIBLE);
			}
		}
		List<BannerVo> bannerList = info.bannerList;
		// With no banners the method returns before the pager and loop are set up, but a notice
		// handled above stays visible.
		if (bannerList == null || bannerList.size() == 0) {
			return;
		}
		pointsView.setCount(bannerList.size());
		LoopBannerPageAdpter pageAdapter = new LoopBannerPageAdpter(getActivity(), bannerList);
		banner_vp.setAdapter(pageAdapter);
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
		// Removing the pending runnable first keeps a single loop even when banner replies arrive
		// more than once; without it, each reply would add a loop and the banner would advance
		// faster.
		getMessageHandler().removeCallbacks(imageRunnable);
		getMessageHandler().postDelayed(imageRunnable, BANNER_LOOP_TIME);
	}

	/**
	 * Each run moves the banner one page forward and then reposts itself, so after the first post
	 * it keeps cycling every 5000 ms.
	 */
	private Runnable imageRunnable = new Runnable() {

		// 启动viewPager轮播
		@Override
		public void run() {
			// 给banner轮播条通知数据改变
			synchronized (banner_vp) {
				if (banner_vp != null && banner_vp.getAdapter() != null) {
					try {
						// The adapter is notified before the move. The index only grows by one
						// each run, for example 3 becomes 4, and it is not wrapped here.
						banner_vp.getAdapter().notifyDataSetChanged();
						int currnetItem = banner_vp.getCurrentItem();
						int nextItem = currnetItem + 1;
						banner_vp.setCurrentItem(nextItem, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				getMessageHandler().postDelayed(this, BANNER_LOOP_TIME);
			}
		}
	};

	@Override
	public void onClick(View view) {
		// Every click, including closing the notice, first requires a signed-in user; a logged-out
		// user is sent to LoginAc and the click does nothing else.
		if (!Store.isLogined()) {
			LoginAc.startThisAc(getActivity());
			return;
		}
		switch (view.getId()){
			case R.id.btn_search:
				startAc(CourseSearchAc.class);
				break;
			case R.id.iv_notice_close:
				ll_notice.setVisibility(View.GONE);
				// The static flag stops refreshBanner from showing the notice again for as long as
				// MainActivity.noticeclosed stays true.
				MainActivity.noticeclosed=true;
				break;
		}
	}
}
