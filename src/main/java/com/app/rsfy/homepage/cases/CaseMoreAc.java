/*
 * Lists the cases of one type, given by the typeid and title extras, page by page inside a
 * pull-to-refresh scroll view. onCreate loads the first page once, with no page key. Each pull
 * sends the current page number, and each non-empty reply is added to projectList_all, the adapter
 * is rebuilt over the whole list, and page goes up by one. Both loads use request code 100, so the
 * result handler treats them alike.
 */
package com.app.rsfy.homepage.cases;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ScrollView;

import com.android.rsfy.R;
import com.app.common.base.BaseAc;
import com.app.rsfy.model.adapter.recyclerview.CaseMoreAdapter;
import com.app.rsfy.model.bean.CaseMoreInfo;
import com.app.rsfy.model.bean.javavo.ProjectVo;
import com.app.utils.LogManager;
import com.app.utils.kit.ArraysUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 案例更多
 */
public class CaseMoreAc extends BaseAc {

    private PullToRefreshScrollView pullToRefreshScrollView;
    /**
     * Next page to ask for; it rises only when a reply brings cases.
     */
    private int page = 1;
    private RecyclerView rv_display01;
    private String typeid;
    /**
     * Gap between the list height and the scroll view height, taken when a pull starts;
     * scrollToBottom uses it.
     */
    private int bottom_y;
    private List<ProjectVo> projectList_all = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_case_more);
        typeid = getIntent().getStringExtra("typeid");
        setTitle(getIntent().getStringExtra("title"));
        initView();
        initData();
    }

    private void initView() {
        pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_to_refresh_scroll_view);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Measured before the new page is added, so the scroll can come back near the old
                // end.
                bottom_y = rv_display01.getMeasuredHeight() - pullToRefreshScrollView.getMeasuredHeight();
                getNext();
            }
        });

        rv_display01 = (RecyclerView) findViewById(R.id.rv_display01);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_display01.setLayoutManager(manager);
        rv_display01.setNestedScrollingEnabled(false);
    }

    private void initData() {
        projectList_all.clear();
        TreeMap<String, String> paramMap = new TreeMap<>();
        paramMap.put("typeid", typeid);
        // No page key is sent for this first load.
        getData("案例更多", paramMap, 100);
    }

    private void getNext() {
        TreeMap<String, String> paramMap = new TreeMap<>();
        // page is 2 after the first non-empty load, so the first pull asks for page 2.
        paramMap.put("page", page + "");
        paramMap.put("typeid", typeid);
        getData("案例更多", paramMap, 100);
    }

    @Override
    public void onSuccessResultHttpData(int what, Object object) {
        super.onSuccessResultHttpData(what, object);
        if (object == null) {
            return;
        }
        if (what == 100) {
            refreshData((CaseMoreInfo) object);
        }
    }

    @Override
    public void onResponsFinished(int tag) {
        super.onResponsFinished(tag);
        // Closes the pull indicator after every response, whether it succeeded or not.
        pullToRefreshScrollView.onRefreshComplete();
    }

    private void refreshData(CaseMoreInfo caseMoreInfo) {
        // An empty reply shows the end-of-list message and leaves page as it is, so the next pull
        // asks for the same page again.
        if (ArraysUtils.isNotEmpty(caseMoreInfo.projectList)) {
            page++;
            projectList_all.addAll(caseMoreInfo.projectList);
            CaseMoreAdapter caseMoreAdapter = new CaseMoreAdapter(CaseMoreAc.this, projectList_all);
            rv_display01.setAdapter(caseMoreAdapter);
            scrollToBottom();
        } else {
            CaseMoreAc.this.showToast("已经全部加载完毕");
        }
    }


    private void scrollToBottom() {
        // Runs only once a pulled page has been added, that is, when page has reached 3 or more.
        if (page > 2) {
            getMessageHandler().post(new Runnable() {
                @Override
                public void run() {
                    LogManager.i("  pullToRefreshScrollView  scrollTo  " + pullToRefreshScrollView.getMeasuredHeight() + "  rv_display01:" + rv_display01.getMeasuredHeight());
                    // Example: list 2400 px and view 1600 px give bottom_y 800 and a scroll to
                    // 1600; a result of 0 or less is skipped.
                    int scrollTo = bottom_y + 800;
                    if (scrollTo > 0) {
                        pullToRefreshScrollView.getRefreshableView().setScrollY(scrollTo);
                    }
                }
            });
        }
    }
}
