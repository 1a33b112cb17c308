/*
 * Shows the mall home screen: a looping banner with a dot indicator, a horizontal category strip
 * and a two-column product grid, all inside a pull-to-refresh scroll view. onCreateView builds and
 * wires the views once. Every onResume sends three requests, and their answers come back through
 * onSuccessResultHttpData, routed by flag: 300 goes to the banner, 100 to the categories and 200
 * to the product list. The page counter and allProducts are shared by initData, refreshData and
 * refreshAdapter, so a pull fetches the next page and appends it, while a resume starts again from
 * page 1. Tapping search or the cart first requires a logged-in user.
 */
package com.app.rsfy.mall;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.rsfy.R;
import com.app.common.base.BaseFm;
import com.app.rsfy.login.LoginAc;
import com.app.rsfy.model.adapter.recyclerview.MallMianCategoryAdapter;
import com.app.rsfy.model.adapter.recyclerview.MallMianProductAdapter;
import com.app.rsfy.model.adapter.viewpage.LoopBannerPageAdpter;
import com.app.rsfy.model.bean.HomeInitInfo;
import com.app.rsfy.model.bean.MallProductCategory;
import com.app.rsfy.model.bean.MallProductList;
import com.app.rsfy.model.bean.javavo.BannerVo;
import com.app.store.Store;
import com.app.utils.LogManager;
import com.app.utils.kit.ArraysUtils;
import com.app.widgets.viewpager.LoopViewPager;
import com.app.widgets.viewpager.PointsView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**商城首页
 */
public class MallMainFm extends BaseFm implements View.OnClickListener {
	
	private final String TAG = MallMainFm.class.getSimpleName();
	// 页面根目录View
	private View fgView;
	// UI
	private View bannerlay;
	private ImageView iv_gouwuche_btn;
	/**轮播器*/
	private LoopViewPager banner_vp;
	/**轮播器指示器*/
	private PointsView pointsView;
	
	/**查询*/
	private TextView btn_search;
	
	/**通告栏*/
	private View ll_notice;
	private TextView tv_notice;
	private ImageView iv_notice_close;
	
	/**下拉列表滚动器*/
	private PullToRefreshScrollView pullToRefreshScrollView;
	/**分类*/
	private RecyclerView rv_display00;
	/**表格*/
	private RecyclerView rv_display01;
	
	
	/**************** banner   */
	private static final int BANNER_LOOP_TIME = 5 * 1000;

	
	/**加载下一页数据的位置高出底部底部的像素*/
	private int bottom_y;
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fgView = inflater.inflate(R.layout.fm_mall_main, null);		
		// initView has to run here, before onResume, because the response handlers and the refresh
		// listener use the fields it fills.
		initView();
		return fgView;
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Runs on every resume, so coming back to this screen reloads the banner, categories and
		// products from page 1 and restarts the banner timer.
		initData();
	}
	
	
	private void initView() {
		bannerlay = fgView.findViewById(R.id.bannerlay);
		
		banner_vp = (LoopViewPager) fgView.findViewById(R.id.viewpager);
		
		pointsView = (PointsView) fgView.findViewById(R.id.pointsView);
		
		rv_display00 = (RecyclerView) fgView.findViewById(R.id.rv_display00);
		rv_display01 = (RecyclerView) fgView.findViewById(R.id.rv_display01);
		// Categories scroll sideways in a single row, while products fill a two-column grid.
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		rv_display00.setLayoutManager(layoutManager);
		GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
		rv_display01.setLayoutManager(manager);
		// The grid does not scroll by itself, so it moves with the outer pull-to-refresh scroll
		// view, and its full measured height can be used in bottom_y.
		rv_display01.setNestedScrollingEnabled(false);
	
		btn_search = (TextView) fgView.findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);
		iv_gouwuche_btn = (ImageView) fgView.findViewById(R.id.iv_gouwuche_btn);
		iv_gouwuche_btn.setOnClickListener(this);
		
		
		pullToRefreshScrollView = (PullToRefreshScrollView) fgView.findViewById(R.id.pull_to_refresh_scroll_view);
		pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Measured before the request goes out, so it holds the list height minus the
				// visible height as they were before the next page arrives: a 3000px list in an
				// 1800px view gives 1200, which scrollToBottom later uses.
				bottom_y = rv_display01.getMeasuredHeight() - pullToRefreshScrollView.getMeasuredHeight() ;
				
				refreshData();
			}
		});
		
	}
	
	
	
	private void initData(){
		
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("type", "4");
		// The last argument tags each request so onSuccessResultHttpData can tell the answers
		// apart: 300 for the banner, 100 for categories, 200 for products.
		getData("banner", params, 300);
		
		//分类
		getData("商城首页-分类", null, 100);
		
		// Resetting page before the list request makes refreshAdapter clear allProducts when the
		// page-1 answer comes back.
		page = 1;
		TreeMap<String, String> pageParams = new TreeMap<String, String>();
		pageParams.put("page", "1");
		getData("商城首页-列表", pageParams, 200);
		
	}
	
	
	private void refreshData(){
		TreeMap<String, String> pageParams = new TreeMap<String, String>();
		// page already points one past the last page that returned items, so each pull asks for
		// the next one; after one loaded page it sends page 2.
		pageParams.put("page", page + "");
		getData("商城首页-列表", pageParams, 200);
	}
	
	
	@Override
	public void onSuccessResultHttpData(int flag, Object data) {
		super.onSuccessResultHttpData(flag, data);
		// Null data is ignored for every flag, so an empty answer leaves the current views as they
		// are.
		if(data == null)return;
		switch(flag){
		
		case 100:
			refreshProductCategory((MallProductCategory)data);
			break;
		case 200:
			refreshAdapter((MallProductList) data);
			break;
			
		case 300:
			//广告栏
			HomeInitInfo info = (HomeInitInfo)data;
			refreshBanner(info);
			break;
		}
	}
	
	@Override
	public void onResponsFinished(int flag) {
		super.onResponsFinished(flag);
		// Stops the pull indicator whichever request finished, including the banner and category
		// requests.
		pullToRefreshScrollView.onRefreshComplete();
	}
	
	private void refreshProductCategory(MallProductCategory bean){
		if(bean == null)return;
		// Each category answer replaces the strip's adapter outright.
		MallMianCategoryAdapter adapter = new MallMianCategoryAdapter(getActivity(), bean.productCategory);
		rv_display00.setAdapter(adapter);
	}

	
	private int page = 1;
	private List<MallProductList.Product> allProducts = new ArrayList<MallProductList.Product>();
	/**
	 * 	刷新列表
	 * @param bean
	 */
	private void refreshAdapter(MallProductList bean){
		if(bean == null)return;
		// Only an answer while page is 1 drops the products shown so far; later pages append to
		// them.
		if (page == 1) {
			allProducts.clear();
		}
		if (ArraysUtils.isNotEmpty(bean.productList)) {
			// page advances only when items came back, so an empty answer lets the next pull ask
			// for the same page again.
			page ++;
			allProducts.addAll(bean.productList);
			// A new adapter over the whole accumulated list is set on every page, so the grid
			// shows all pages loaded so far.
			MallMianProductAdapter adapter = new MallMianProductAdapter(getActivity(), allProducts);
			rv_display01.setAdapter(adapter);
			//滚动到下部,显示上一次位置
			scrollToBottom();
		}else {
			// An empty first page shows nothing, and only an empty later page tells the user that
			// everything is loaded.
			if (page > 1) {
				// 提示没有更多信息了
				showToast("已经全部加载完毕");
			}
		}		
	}
	
	
	
	
	/***************************广告条*******************************/
	
	/**
	 * 	刷新广告条
	 * @param info
	 */
	public void refreshBanner(HomeInitInfo info){
		if(info == null)return;
		HomeInitInfo.NoticeInfo noticeInfo = info.notice;
		//刷新广告栏
		List<BannerVo> bannerVos = info.bannerList;
		// A missing or empty banner list leaves the pager, the dots and the timer untouched.
		if(bannerVos != null && bannerVos.size() != 0){
			pointsView.setCount(bannerVos.size());
			LoopBannerPageAdpter adPageAdapter = new LoopBannerPageAdpter(getActivity(), bannerVos);
			banner_vp.setAdapter(adPageAdapter);
			banner_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int position) {
					pointsView.setIndex(position);
				}
				
				@Override
				public void onPageScrolled(int position, float positionOffset,
						int positionOffsetPixels) {
				}
				
				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
			
			// Removing the pending runnable first stops repeated resumes from stacking several
			// timers, which would move the banner more often than every five seconds.
			getMessageHandler().removeCallbacks(imageRunnable);
			getMessageHandler().postDelayed(imageRunnable, BANNER_LOOP_TIME);
		
		}
	}
	
	/**
	 * 	广告条轮播
	 */
	private Runnable imageRunnable = new Runnable(){
		@Override
		public void run() {
			synchronized(banner_vp){    
				if(banner_vp != null && banner_vp.getAdapter() != null){
					try{
						banner_vp.getAdapter().notifyDataSetChanged();
						// Moves one item forward with animation on each tick. The runnable reposts
						// itself at the end, so the loop goes on even when the adapter is missing
						// or the move throws.
						int curItem = banner_vp.getCurrentItem();
						int next = curItem + 1;
						banner_vp.setCurrentItem(next, true);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				getMessageHandler().postDelayed(this, BANNER_LOOP_TIME);
			}
		}
	};
	

	@Override
	public void onClick(View v) {
		// Both buttons are gated on login: without it the login screen opens, and neither search
		// nor cart is started.
		if(!Store.isLogined()){
			LoginAc.startThisAc(getActivity());
			return;
		}
			
		int id = v.getId();
		if(id == R.id.btn_search){
			startAc(MallSearchAc.class);
		}else if(id == R.id.iv_gouwuche_btn){
			startAc(GouWuCheAc.class);
		}
		
	}
	
	
	private void scrollToBottom() {
		// page is above 2 only after at least a second page has loaded, so the first load never
		// scrolls.
		if (page > 2) {
			getMessageHandler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					LogManager.i("  pullToRefreshScrollView  scrollTo  "+ pullToRefreshScrollView.getMeasuredHeight() + "  rv_display01:" + rv_display01.getMeasuredHeight());
					// Runs 200 ms after the new adapter is set. With bottom_y at 1200 it scrolls
					// to 2400, and a sum of zero or less leaves the position alone.
					int dis_y = bottom_y + 1200;
					if (dis_y > 0) {
						pullToRefreshScrollView.getRefreshableView().setScrollY(dis_y);
					}
				}
			}, 200);
			
		}
		
	}
	
	
	
	
}
