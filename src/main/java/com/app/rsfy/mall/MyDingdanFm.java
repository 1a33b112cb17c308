/*
 * Lists the user's orders for one status, page by page, in a vertical list inside a
 * pull-to-refresh scroll view. The status comes in through the fragment arguments set by create,
 * and each request sends it along with the current page. Answers are appended to allOrders until
 * an empty page ends the loading. A resume and message 222 both restart from page 1, while a pull
 * asks for the next page and, from the second added page on, scrolls back near where the old list
 * ended.
 */
package com.app.rsfy.mall;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.android.rsfy.R;
import com.app.common.base.BaseFm;
import com.app.rsfy.model.adapter.recyclerview.DingDanAdapter;
import com.app.rsfy.model.bean.DingdanInfo;
import com.app.utils.LogManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class MyDingdanFm extends BaseFm{
	
	
	
	private final String TAG = MyDingdanFm.class.getSimpleName();
	//父容器
	private View fmview;
	private PullToRefreshScrollView pullToRefreshScrollView;
	/**加载下一页数据的位置高出底部底部的像素*/
	private int bottom_y;
	
	/**动态列表-显示*/
	private RecyclerView rv_display01;
	
	
	private String status;//: 订单状态 -- 0:全部 20:待付款 30:待发货 40:待收货  50:已完成
	
	
	
	/**
	 * Fragments must be built through this method, because onCreateView reads status from the
	 * arguments it sets.
	 */
	public static MyDingdanFm create(String status){
		MyDingdanFm fm = new MyDingdanFm();
		Bundle bundle = new Bundle();
		bundle.putString("status", status);
		fm.setArguments(bundle);
		return fm;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fmview = inflater.inflate(R.layout.fm_dingdan_my, null);
		
		status = getArguments().getString("status");
		
		initView();
		
		return fmview;
	}
	
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Reset before the request so that refreshData treats the answer as a fresh first page.
		page = 1;
		initData();
	}
	
	
	
	private void initView(){		
		rv_display01 = (RecyclerView) fmview.findViewById(R.id.rv_display01);
		LinearLayoutManager manager = new LinearLayoutManager(getActivity());
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		rv_display01.setLayoutManager(manager);
		
		
		pullToRefreshScrollView = (PullToRefreshScrollView) fmview.findViewById(R.id.pull_to_refresh_scroll_view);
		pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Taken before the request, so it holds the old list height minus the visible
				// height: a 2000px list in a 1500px view gives 500.
				bottom_y = rv_display01.getMeasuredHeight() - pullToRefreshScrollView.getMeasuredHeight() ;
				
				// initData sends the current page, which after each loaded page already points at
				// the next one.
				initData();
			}
		});
		
		
	}
	
	
	private int page = 1;
	private List<DingdanInfo.Memberorder> allOrders = new ArrayList<DingdanInfo.Memberorder>();
	private void initData(){		
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("status", status);
		params.put("page", page + "");
		getData("商城-我的订单", params, 100);
	}
	
	@Override
	public void onReceiveMessage(int what, Object data) {
		super.onReceiveMessage(what, data);
		// 222 comes from PayFactory after a cancel or a confirmed receipt: reload from page 1.
		if (what == 222) {
			page = 1;
			initData();
		}
	}

	
	@Override
	public void onSuccessResultHttpData(int flag, Object data) {
		super.onSuccessResultHttpData(flag, data);
		// A null answer is dropped, so the list keeps what it already shows.
		if(data == null)return;
		switch(flag){
		case 100:
			DingdanInfo dingdan = (DingdanInfo) data;
			refreshData(dingdan.memberorders);
			break;
		}
	}
	
	@Override
	public void onResponsFinished(int flag) {
		super.onResponsFinished(flag);
		// Stops the pull indicator whenever this callback runs for the order request.
		pullToRefreshScrollView.onRefreshComplete();
	}
	
	
	private void refreshData(List<DingdanInfo.Memberorder> dingdanList){
		if (page == 1) {
			allOrders.clear();
			// An empty first page leaves no row of the last answer drawn.
			if (rv_display01.getAdapter() != null) {
				rv_display01.getAdapter().notifyDataSetChanged();
			}
		}
		// A null or empty list leaves page unchanged, so a later pull asks for the same page
		// again.
		if (dingdanList == null || dingdanList.isEmpty()) {
			//没有数据
			if (page > 1) {
				// 提示没有更多信息了
				showToast("已经全部加载完毕");
			}
		}else {
			LogManager.i(TAG, "refreshList   dynamicList:" + dingdanList.size());
			page ++;
			allOrders.addAll(dingdanList);
			// A new adapter over all orders gathered so far is set on every page, and it is given
			// the fragment's message handler.
			DingDanAdapter dingDanAdapter = new DingDanAdapter(getActivity(), allOrders,getMessageHandler());
			rv_display01.setAdapter(dingDanAdapter);
			LogManager.i(TAG, "refreshList   allOrders:" + allOrders.size());
			//滚动到下部,显示上一次位置
			scrollToBottom();		
		}		
		
	}
	
	
	
	
	
	private void scrollToBottom() {
		// page is above 2 only once a second page has been added, so the first page never scrolls.
		if (page > 2) {
			getMessageHandler().post(new Runnable() {
				
				@Override
				public void run() {
					LogManager.i("  pullToRefreshScrollView  scrollTo  "+ pullToRefreshScrollView.getMeasuredHeight() + "  rv_display01:" + rv_display01.getMeasuredHeight());
					// With bottom_y at 500 this scrolls to 1300. The runnable is posted rather
					// than run at once, so it runs after the current work that set the adapter.
					int dis_y = bottom_y + 800;
					if (dis_y > 0) {
						pullToRefreshScrollView.getRefreshableView().setScrollY(dis_y);
					}
				}
			});
			
		}
		
	}
	
	
	
}
