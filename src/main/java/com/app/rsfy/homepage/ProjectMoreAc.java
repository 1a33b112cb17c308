/*
 * Paged list of offline activities, where pull-to-refresh loads the next page and appends it. Each
 * onResume clears the list, resets page to 1 and sends a first request with no page parameter.
 * Each non-empty reply increments page, appends items, rebuilds the adapter and, from the second
 * appended batch on, scrolls near where the old content ended. onResponsFinished ends the pull
 * indicator. A reply with no items shows an all-loaded toast.
 */
package com.app.rsfy.homepage;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ScrollView;

import com.android.rsfy.R;
import com.app.common.base.BaseAc;
import com.app.rsfy.model.adapter.recyclerview.ProjectMoreAdapter;
import com.app.rsfy.model.bean.HomeTrainInfo;
import com.app.rsfy.model.bean.javavo.ActivityVo;
import com.app.utils.LogManager;
import com.app.utils.kit.ArraysUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 活动更多
 */
public class ProjectMoreAc extends BaseAc{
    private PullToRefreshScrollView pullToRefreshScrollView;
    private RecyclerView rv_display01;
    /**
     * Next page to request; starts at 1 and goes up by one per non-empty reply, so after the first
     * load a pull asks for page 2.
     */
    private int page = 1;
    /**
     * Distance the old content extended below the visible area, captured when a pull starts and
     * used after the append to scroll back near that point.
     */
    private int bottom_y;
    /**
     * All items loaded since the last reset; every adapter is built over this list.
     */
    private List<ActivityVo> activityList_all = new ArrayList<>();

    public ProjectMoreAc() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_project_more);
        setTitle("最新活动");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private void initView() {
        pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_to_refresh_scroll_view);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Measured before the request, so it reflects the content before new items arrive;
                // e.g. a 3000 px list in a 1200 px view gives 1800.
                bottom_y = rv_display01.getMeasuredHeight()-pullToRefreshScrollView.getMeasuredHeight();
                getNext();
            }
        });
        rv_display01 = (RecyclerView) findViewById(R.id.rv_display01);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_display01.setLayoutManager(layoutManager);

    }

    private void initData() {
        // Clearing on every resume means coming back to this screen reloads from the start instead
        // of keeping earlier pages.
        activityList_all.clear();
        page = 1;
        String typeid = getIntent().getStringExtra("typeid");
        TreeMap<String, String> param = new TreeMap<>();
        // The first request carries no page parameter; later pages are asked for only through
        // getNext.
        getData("线下活动", param, 100);
    }

    private void getNext(){
        TreeMap<String, String> param = new TreeMap<>();
        // Sends the current page value, e.g. "2" on the first pull after a non-empty first load.
        param.put("page", ""+page);
        getData("线下活动", param, 100);
    }

    @Override
    public void onSuccessResultHttpData(int requestCode, Object result) {
        super.onSuccessResultHttpData(requestCode, result);
        if (result == null)
            return;
        if (requestCode == 100) {
            HomeTrainInfo info = (HomeTrainInfo) result;
            refreshData(info);
        }
    }

    @Override
    public void onResponsFinished(int requestCode) {
        super.onResponsFinished(requestCode);
        // Ending the indicator here, outside the success path, lets it stop even when refreshData
        // finds nothing new.
        pullToRefreshScrollView.onRefreshComplete();
    }

    private void refreshData(HomeTrainInfo info) {
        // A null or empty list leaves page and the items unchanged, so the next pull asks for the
        // same page again.
        if(info != null && ArraysUtils.isNotEmpty(info.activityList)){
            page++;
            activityList_all.addAll(info.activityList);
            // A new adapter over the full accumulated list replaces the old one on every append.
            ProjectMoreAdapter adapter = new ProjectMoreAdapter(this,activityList_all);
            rv_display01.setAdapter(adapter);
            scrollToBottom();
        }else{
            showToast("已经全部加载完毕");
        }
    }

    private void scrollToBottom() {
        // page is 2 after the first load, so no scroll happens then; after the first successful
        // pull it is 3 and the scroll runs.
        if(page > 2){
            // Posted to the handler so it runs after this call returns, once the new adapter has
            // been set.
            getMessageHandler().post(new Runnable() {
                @Override
                public void run() {
                    LogManager.i("  pullToRefreshScrollView  scrollTo  "+pullToRefreshScrollView.getMeasuredHeight()+"  rv_display01:"+rv_display01.getMeasuredHeight());
                    // Lands 800 px past the old bottom, e.g. bottom_y 1800 gives 2600; a result of
                    // zero or less, when the list was at least 800 px shorter than the view, skips
                    // the scroll.
                    int y = bottom_y + 800;
                    if(y > 0)
                        pullToRefreshScrollView.getRefreshableView().setScrollY(y);
                }
            });
        }
    }
}
