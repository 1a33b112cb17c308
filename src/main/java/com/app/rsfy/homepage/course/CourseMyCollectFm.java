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
 * Shows the user's collected courses as a paged list that grows with each pull-to-refresh.
 * Creating a view resets page to 1 and requests it, and pulls reuse initData with whatever page is
 * current. refreshData empties list_all when page is 1, appends each non-empty batch, moves page
 * forward and rebuilds the adapter. Once page exceeds 2, scrollToBottom moves the view near the
 * earlier bottom. page and list_all live on the fragment, so they survive a view rebuild.
 */
public class CourseMyCollectFm extends BaseFm {

    /**
     * Inflated root view; all views are looked up inside it.
     */
    private View fmview;


    private PullToRefreshScrollView pullToRefreshScrollView;

    private RecyclerView rv_display01;
    /**
     * List height minus viewport height, captured when a pull starts. For example, a 2400 px list
     * in a 1600 px viewport gives 800.
     */
    private int bottom_y;
    private final String TAG = "CourseMyCollectFm";
    /**
     * All collected rows loaded so far, accumulated page by page.
     */
    private List<CourseVo> list_all = new ArrayList<>();
    /**
     * Page to ask for next; it moves forward only when a batch brings rows.
     */
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // No parent is given, so the root's XML layout params are dropped.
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
                // Fetches the current page, which is already one past the last non-empty batch.
                initData();
            }
        });

    }


    private void initData() {

        TreeMap<String, Object> params = new TreeMap<String, Object>();
        params.put("page", page + "");
        // Uses the "我的课程-收藏" request key with the page number, and is answered under order 100.
        getData("我的课程-收藏", params, 100);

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
        // Ends the pull animation after every response.
        pullToRefreshScrollView.onRefreshComplete();
    }


    private void refreshData(CourseMy module) {
        // Reads the collection list from the same CourseMy type the purchase tab uses.
        List<CourseVo> courseList = module.customerCourseCollectionList;

        // Applies only to the first page: the first load, or a new view's load.
        if (page == 1) {
            list_all.clear();
        }


        // An empty first page is silent; an empty later page shows "all loaded" and keeps page, so
        // a later pull retries that page.
        if (courseList == null || courseList.isEmpty()) {
            if (page > 1) {
                showToast("已经全部加载完毕");
            }
            return;
        }

        LogManager.i(TAG, "refreshList   courseList:" + courseList.size());

        // After the first batch page is 2, so the first pull requests "2".
        page++;

        list_all.addAll(courseList);
        // The adapter is rebuilt over the full list instead of being notified of the appended
        // rows.
        CourseMoreAdapter mAdapter = new CourseMoreAdapter(getActivity(), list_all);
        rv_display01.setAdapter(mAdapter);


        LogManager.i(TAG, "refreshList   list_all:" + list_all.size());

        scrollToBottom();

    }


    private void scrollToBottom() {
        // True only after two or more non-empty batches in this view, so the initial load does not
        // scroll.
        if (page > 2) {
            getMessageHandler().post(new Runnable() {
                @Override
                public void run() {
                    LogManager.i("  pullToRefreshScrollView  scrollTo  " +
                            pullToRefreshScrollView.getMeasuredHeight() + "  rv_display01:" +
                            rv_display01.getMeasuredHeight());
                    // Adds 800 px to the captured offset. With bottom_y 800 the target is 1600; a
                    // result of 0 or less skips the scroll.
                    int shu = bottom_y + 800;
                    if (shu > 0) {
                        pullToRefreshScrollView.getRefreshableView().setScrollY(shu);
                    }
                }
            });
        }
    }

}
