package com.app.rsfy.homepage.course;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.android.rsfy.R;
import com.app.common.base.BaseFm;
import com.app.rsfy.model.adapter.recyclerview.CourseMoreAdapter;
import com.app.rsfy.model.bean.CourseMy;
import com.app.rsfy.model.bean.javavo.CourseVo;
import com.app.utils.LogManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Shows the user's purchased courses as a paged list that grows with each pull-to-refresh. Each
 * new view resets page to 1 and loads it. Pulls call the same initData, which sends whatever page
 * is current. refreshData clears list_all on a page-1 response, appends each non-empty batch,
 * advances page and rebuilds the adapter. From the third page on, scrollToBottom moves the view
 * near the previous bottom. page and list_all are fragment fields, so they outlive a recreated
 * view.
 */
public class CourseMyBuyFm extends BaseFm {

    /**
     * Root of the inflated layout; every view lookup goes through it.
     */
    private View fmview;

    private PullToRefreshScrollView pullToRefreshScrollView;

    private RecyclerView rv_display01;
    /**
     * Offset where the old list's bottom met the viewport bottom, taken just before a pull's
     * request. For example, a 2600 px list in a 1500 px view gives 1100.
     */
    private int bottom_y;
    private final String TAG = "CourseMyBuyFm";
    /**
     * Rows from every page loaded so far; the adapter is built over this list each time.
     */
    private List<CourseVo> list_all = new ArrayList<>();
    /**
     * Next page number to send; it is incremented only after a batch with rows.
     */
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root's XML layout params are not applied.
        fmview = inflater.inflate(R.layout.fm_mycourse_chosen, null);

        initView();

        // A new view starts from the first page, which replaces the rows kept from the last view.
        page = 1;
        initData();
        return fmview;
    }

    private void initView() {


        rv_display01 = (RecyclerView) fmview.findViewById(R.id.rv_display01);
        LinearLayoutManager layoutmanager = new LinearLayoutManager(getActivity());
        layoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_display01.setLayoutManager(layoutmanager);
        rv_display01.setHasFixedSize(false);
        rv_display01.setNestedScrollingEnabled(false);

        pullToRefreshScrollView = (PullToRefreshScrollView) fmview.findViewById(R.id.pull_to_refresh_scroll_view);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                bottom_y = rv_display01.getMeasuredHeight()
                        - pullToRefreshScrollView.getMeasuredHeight();
                // Requests the current page. Because page was advanced after the last non-empty
                // batch, a pull fetches the following page.
                initData();
            }
        });

    }


    /**
     * Sends only the page number; the "我的课程" request key selects the purchase list, and the reply
     * is handled under order 100.
     */
    private void initData() {

        TreeMap<String, Object> params = new TreeMap<String, Object>();
        params.put("page", page + "");
        getData("我的课程", params, 100);

    }

    @Override
    public void onSuccessResultHttpData(int order, Object obj) {
        super.onSuccessResultHttpData(order, obj);

        if (obj == null) {
            return;
        }

        if (order == 100) {

            CourseMy module = (CourseMy) obj;

            refreshData(module);

        }

    }

    @Override
    public void onResponsFinished(int order) {
        super.onResponsFinished(order);

        // Stops the pull indicator after each response so the next pull can begin.
        pullToRefreshScrollView.onRefreshComplete();
    }


    private void refreshData(CourseMy module) {
        List<CourseVo> courseList = module.customerCourseList;

        // Clearing happens only for the first page: the first load, or a new view's load.
        if (page == 1) {
            list_all.clear();
        }


        // An empty first page shows no toast, with list_all already cleared; an empty later page
        // shows "all loaded" and leaves page unchanged, so the next pull asks for it again.
        if (courseList == null || courseList.isEmpty()) {
            if (page > 1) {
                showToast("已经全部加载完毕");
            }
            return;
        }
        LogManager.i(TAG, "refreshList   courseList:" + courseList.size());

        // For example, the first batch moves page from 1 to 2, so the next pull sends "2".
        page++;

        list_all.addAll(courseList);
        // A fresh adapter over the full accumulated list replaces the old one instead of notifying
        // it of the new rows.
        CourseMoreAdapter mAdapter = new CourseMoreAdapter(getActivity(), list_all);
        rv_display01.setAdapter(mAdapter);


        LogManager.i(TAG, "refreshList   list_all:" + list_all.size());

        scrollToBottom();
    }


    /**
     * page > 2 holds only after at least two non-empty batches in this view, so the first load
     * never scrolls.
     */
    private void scrollToBottom() {
        if (page > 2) {

            getMessageHandler().post(new Runnable() {
                @Override
                public void run() {
                    LogManager.i("  pullToRefreshScrollView  scrollTo  " +
                            pullToRefreshScrollView.getMeasuredHeight() + "  rv_display01:" +
                            rv_display01.getMeasuredHeight());
                    // Scrolls 800 px past the captured offset. With bottom_y 1100 the target is
                    // 1900; a target of 0 or less leaves the position alone.
                    int shu = bottom_y + 800;
                    if (shu > 0) {
                        pullToRefreshScrollView.getRefreshableView().setScrollY(shu);
                    }
                }
            });
        }
    }

}
