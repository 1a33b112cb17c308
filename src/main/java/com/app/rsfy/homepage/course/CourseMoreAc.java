/*
 * Lists the courses of one type, using the type id and title passed in the intent. The first load
 * sends no page number; each pull-to-refresh sends the page counter for the next batch. Each
 * non-empty response is appended to courseList_all, the adapter is rebuilt over it and page is
 * advanced. From the second pulled batch on, the scroll position is moved to near where the old
 * bottom was. onResponsFinished stops the refresh indicator after each response.
 */
package com.app.rsfy.homepage.course;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ScrollView;

import com.android.rsfy.R;
import com.app.common.base.BaseAc;
import com.app.rsfy.model.adapter.recyclerview.CourseMoreAdapter;
import com.app.rsfy.model.bean.javavo.CourseVo;
import com.app.rsfy.model.bean.javavo.HomeCourseTypeVo;
import com.app.utils.LogManager;
import com.app.utils.kit.ArraysUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class CourseMoreAc extends BaseAc {

    private PullToRefreshScrollView pullToRefreshScrollView;

    private RecyclerView rv_display01;
    /**
     * Captured at pull time as list height minus viewport height, which is the scroll offset where
     * the old list's bottom met the viewport bottom. For example, a 3000 px list in an 1800 px
     * view gives 1200.
     */
    private int bottom_y;
    private String typeid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_course_more);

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
                bottom_y = rv_display01.getMeasuredHeight()
                        - pullToRefreshScrollView.getMeasuredHeight();
                getNext();
            }
        });

        rv_display01 = (RecyclerView) findViewById(R.id.rv_display01);
        LinearLayoutManager layoutmanager = new LinearLayoutManager(this);
        layoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_display01.setLayoutManager(layoutmanager);
        rv_display01.setNestedScrollingEnabled(false);
    }



    /**
     * Clears the accumulated rows and requests the type without a page parameter; its non-empty
     * result moves page from 1 to 2.
     */
    private void initData() {
        courseList_all.clear();
        TreeMap<String, Object> params = new TreeMap<String, Object>();
        params.put("typeid", typeid);
        getData("课程更多", params, 100);
    }

    /**
     * Number of the next page to request. It advances only when a batch has rows, so after an
     * empty batch the next pull asks for the same page again.
     */
    private int page = 1;

    /**
     * Sends the current page. After the first load this is "2"; a non-empty reply makes it 3.
     */
    private void getNext() {
        TreeMap<String, Object> params = new TreeMap<String, Object>();
        params.put("typeid", typeid);
        params.put("page", page + "");
        getData("课程更多", params, 100);
    }


    @Override
    public void onSuccessResultHttpData(int order, Object obj) {
        super.onSuccessResultHttpData(order, obj);

        if (obj == null) {
            return;
        }

        if (order == 100) {

            HomeCourseTypeVo module = (HomeCourseTypeVo) obj;

            refreshData(module);

        }

    }

    @Override
    public void onResponsFinished(int order) {
        super.onResponsFinished(order);

        // Ends the pull animation once a response has been handled.
        pullToRefreshScrollView.onRefreshComplete();
    }

    /**
     * An empty or missing batch leaves the rows and page unchanged and only shows the "all loaded"
     * toast.
     */
    private void refreshData(HomeCourseTypeVo module) {
        List<CourseVo> courseList = module.courseList;
        if (ArraysUtils.isNotEmpty(courseList)) {
            page++;
            courseList_all.addAll(module.courseList);
            // The adapter is recreated over the whole accumulated list rather than notified of the
            // appended rows.
            CourseMoreAdapter mAdapter = new CourseMoreAdapter(this, courseList_all);
            rv_display01.setAdapter(mAdapter);

            scrollToBottom();
        } else {
            showToast("已经全部加载完毕");
        }

    }

    private List<CourseVo> courseList_all = new ArrayList<>();

    /**
     * Runs only when page > 2, meaning at least two batches have arrived, the first load and at
     * least one pull. The scroll is posted to the message handler rather than done inline.
     */
    private void scrollToBottom() {
        if (page > 2) {
            getMessageHandler().post(new Runnable() {
                @Override
                public void run() {
                    LogManager.i("  pullToRefreshScrollView  scrollTo  " +
                            pullToRefreshScrollView.getMeasuredHeight() + "  rv_display01:" +
                            rv_display01.getMeasuredHeight());
                    // Adds 800 px to the captured offset. With bottom_y 1200 it scrolls to 2000; a
                    // list shorter than the viewport by 800 px or more gives a value of 0 or less,
                    // and no scroll happens.
                    int shu = bottom_y + 800;
                    if (shu > 0) {
                        pullToRefreshScrollView.getRefreshableView().setScrollY(shu);
                    }
                }
            });
        }
    }

}
