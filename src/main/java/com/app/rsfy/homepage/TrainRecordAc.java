/*
 * Shows the user's training history page by page: totals at the top and an accumulated list of
 * records below, inside a pull-to-refresh scroll view. initData() requests page 1, and each pull
 * calls getNext() for the page held in page. Every non-empty reply appends to trainList_all,
 * advances page and rebinds the list; an empty reply only shows an all-loaded toast. After a page
 * beyond the first, the view is scrolled past the previous bottom so the new rows come into view.
 */
package com.app.rsfy.homepage;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.rsfy.R;
import com.app.common.base.BaseTransTitleAc;
import com.app.common.manager.WrapHeightLinearLayoutManager;
import com.app.rsfy.model.adapter.recyclerview.TrainRecordAdapter;
import com.app.rsfy.model.bean.TrainRecordInfo;
import com.app.utils.LogManager;
import com.app.utils.kit.ArraysUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 *@Describe 训练详情
 *
 */
public class TrainRecordAc extends BaseTransTitleAc {

	private RecyclerView rv_trainrecord;
	private PullToRefreshScrollView pullToRefreshScrollView;
    /**
     * Scroll offset of the old content's bottom, taken at pull time before new rows are added;
     * scrollToBottom() scrolls from it.
     */
    private int bottom_y;
	/**
	 * Next page number to request; it advances only when a reply has records, so an empty page is
	 * asked for again on the next pull.
	 */
	private int page=1;
	private TextView tv_alltime, tv_alldays;
	private List<TrainRecordInfo.TrainRecord> trainList_all;

	public TrainRecordAc() {
		trainList_all = new ArrayList<>();
	}

	@Override
		protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			setContentView(R.layout.ac_train_record);
		setTitle("训练详情");
		setRightText("身体变化记录", getResources().getColor(R.color.white), new View.OnClickListener() {
			@Override public void onClick(View v) {
				//身体变化记录
				startAc(TrainChangeRecordAc.class);
			}
		});
		initView();
			initData();
		}
	
	 private void initView() {
		pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_to_refresh_scroll_view);
		pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Measured before the request: list height minus scroll view height is how far the
				// scroll view can scroll, e.g. 2400 - 1600 = 800.
				bottom_y=rv_trainrecord.getMeasuredHeight() - pullToRefreshScrollView.getMeasuredHeight();
				getNext();
			}
		});
		tv_alltime = (TextView) findViewById(R.id.tv_alltime);
		tv_alldays = (TextView) findViewById(R.id.tv_alldays);
		rv_trainrecord = (RecyclerView) findViewById(R.id.rv_trainrecord);
		WrapHeightLinearLayoutManager linearLayoutManager = new WrapHeightLinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置为纵向排布
		rv_trainrecord.setLayoutManager(linearLayoutManager);
		// Fixed size is off and nested scrolling is disabled because the list grows with each page
		// and scrolls inside the outer scroll view.
		rv_trainrecord.setHasFixedSize(false);
		rv_trainrecord.setNestedScrollingEnabled(false);
	}
	 private void initData() {
		 trainList_all.clear();
		 TreeMap<String, String> treeMap=new TreeMap<>();
		 treeMap.put("page","1");
		 getData("训练记录",treeMap, 100);
	 }
	private void getNext() {
		TreeMap<String, String> treeMap=new TreeMap<>();
		treeMap.put("page",""+page);
		getData("训练记录",treeMap, 100);
	}
	@Override
	public void onSuccessResultHttpData(int requestID, Object result) {
		super.onSuccessResultHttpData(requestID, result);
		if (result == null) {
			return;
		}
		if (requestID == 100) {
			TrainRecordInfo info = (TrainRecordInfo) result;
			refreshAdapter(info);
		}
	}
	
	/**
	 * Ends the pull-to-refresh indicator once a request finishes, whether or not data arrived.
	 */
	@Override
	public void onResponsFinished(int requestID) {
		super.onResponsFinished(requestID);
		pullToRefreshScrollView.onRefreshComplete();
	}

	private void refreshAdapter(TrainRecordInfo info) {
		if (info == null) {
			return;
		}
		tv_alltime.setText(info.totalTrainTime);
		tv_alldays.setText(info.totalTrainTimeDay);
		// The adapter is rebuilt over the whole accumulated list each time, not only the new page.
		if (ArraysUtils.isNotEmpty(info.trainList)) {
			page++;
			trainList_all.addAll(info.trainList);
			TrainRecordAdapter adapter = new TrainRecordAdapter(TrainRecordAc.this, trainList_all);
		rv_trainrecord.setAdapter(adapter);
			scrollToBottom();
		} else {
			showToast("已经全部加载完毕");
		}
	}
	
	/**
	 * Scrolls only when page > 2, which is after a second page has loaded. The first load leaves
	 * page at 2 and does not scroll. The scroll is posted so it runs after the new adapter is set,
	 * and it targets bottom_y + 800, e.g. 800 + 800 = 1600.
	 */
	private void scrollToBottom() {
		if (page > 2) {
			getMessageHandler().post(new Runnable() {
				@Override public void run() {
					LogManager.i("  pullToRefreshScrollView  scrollTo  " + pullToRefreshScrollView.getMeasuredHeight()
							+"  rv_display01:"+rv_trainrecord.getMeasuredHeight());
					final int scrollTo_y = bottom_y+ 800;
					if (scrollTo_y > 0) {
						pullToRefreshScrollView.getRefreshableView().setScrollY(scrollTo_y);
					}
				}
			});
		}
	}

}
