/*
 * Paged list of training change records, where pull-to-refresh fetches the next page and appends
 * it. onCreate loads once with no parameters. Each non-empty reply increments page, appends the
 * records and rebuilds the adapter over the full list. An empty list shows an all-loaded toast,
 * and a missing list changes nothing.
 */
package com.app.rsfy.homepage;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ScrollView;

import com.android.rsfy.R;
import com.app.common.base.BaseAc;
import com.app.rsfy.model.adapter.recyclerview.TrainRecordChangeAdapter;
import com.app.rsfy.model.bean.TrainChangeInfo;
import com.app.utils.kit.ArraysUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 训练改变记录
 */
public class TrainChangeRecordAc extends BaseAc {
    private PullToRefreshScrollView pullToRefreshScrollView;
    private RecyclerView rv_trainrecord;
    /**
     * Next page to request; 1 at creation and raised by one per non-empty reply, so the first pull
     * asks for page 2.
     */
    private int page = 1;
    private List<TrainChangeInfo.TrainChange> trainChangeList_all = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_train_record_change);
        setTitle("改变记录");
        initView();
        // Loaded only once per creation, not on resume, so returning to the screen keeps the pages
        // already fetched.
        initData();
    }

    private void initView() {
        pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_to_refresh_scroll_view);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getNext();
            }
        });
        rv_trainrecord = (RecyclerView) findViewById(R.id.rv_trainrecord);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_trainrecord.setLayoutManager(layoutManager);
    }

    private void initData() {
        trainChangeList_all.clear();
        // The first request is sent with no parameters at all; page is not reset here because this
        // runs only from onCreate, when it is still 1.
        getData("训练改变记录", null, 100);
    }

    private void getNext() {
        TreeMap<String, String> param = new TreeMap<>();
        // Sends whatever page currently holds; it stays the same after an empty reply, so a
        // repeated pull retries that page.
        param.put("page", "" + page);
        getData("训练改变记录", param, 100);
    }

    @Override
    public void onSuccessResultHttpData(int requestCode, Object result) {
        super.onSuccessResultHttpData(requestCode, result);
        if (result == null)
            return;
        if (requestCode == 100) {
            TrainChangeInfo info = (TrainChangeInfo) result;
            refreshAdapter(info);
        }
    }

    @Override
    public void onResponsFinished(int requestCode) {
        super.onResponsFinished(requestCode);
        // Stops the pull indicator even when the reply added nothing.
        pullToRefreshScrollView.onRefreshComplete();
    }

    private void refreshAdapter(TrainChangeInfo info) {
        // A missing list returns quietly without a toast; only a present but empty list shows the
        // all-loaded message.
        if(info != null && info.trainChangeList != null){
            if(ArraysUtils.isNotEmpty(info.trainChangeList)){
                page++;
                trainChangeList_all.addAll(info.trainChangeList);
                // The adapter is rebuilt over every record loaded so far, not just the new page.
                TrainRecordChangeAdapter adapter = new TrainRecordChangeAdapter(this, trainChangeList_all);
                rv_trainrecord.setAdapter(adapter);
            }else{
                showToast("已经全部加载完毕");
            }
        }
    }
}
