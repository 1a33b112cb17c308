/*
 * Shows a product's reviews, filtered by one of four rating tags and loaded one page at a time
 * from the server. onCreateView reads the product id, then initData sends request code 100 built
 * from productid, the current filter and page. The reply reaches refreshList through
 * onSuccessResultHttpData; refreshList appends the page, advances page and resizes the enclosing
 * container to fit the list. A tag click resets page to 1 so the next reply starts a fresh list,
 * while the more button asks for the next page and then scrolls down. The container is resized
 * again each time the host stops hiding this fragment.
 */
package com.app.rsfy.mall;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.rsfy.R;
import com.app.common.base.BaseFm;
import com.app.common.manager.WrapHeightLinearLayoutManager;
import com.app.rsfy.model.adapter.recyclerview.MallPinglunAdapter;
import com.app.rsfy.model.bean.MallPinglun;
import com.app.utils.LogManager;
import com.app.utils.view.ScreenUtil;
import com.app.utils.view.ViewUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class ProDetailPinglunFm extends BaseFm implements View.OnClickListener {
    private View fgView;
    private final String TAG = ProDetailPinglunFm.class.getSimpleName();
    private TextView tv_tag1, tv_tag2, tv_tag3, tv_tag0;
    private RecyclerView rv_display01;
    /**
     * Rating filter sent with each request: "0" from tv_tag0 and "1" to "3" from tv_tag1 to
     * tv_tag3, starting at "0".
     */
    private String serviceevaluation = "0", productid;
    /**
     * Last computed container height in pixels, held as a string and parsed back with
     * Integer.valueOf; it stays null until first computed, and parsing null throws
     * NumberFormatException.
     */
    private String viewheight;
    /**
     * Next page to request: starts at 1, is reset to 1 by a tag click, and is raised only when a
     * reply holds reviews, so page <= 1 in refreshList means a fresh list.
     */
    private int page = 1;
    /**
     * Set by the more button to list height minus scroll view height, measured before the next
     * page loads; scrollToBottom uses it as its base offset.
     */
    private int bottom_y;
    private PullToRefreshScrollView pullToRefreshScrollView;
    /**
     * Reviews from every page loaded so far under the current filter; each adapter built in
     * refreshList wraps this same list.
     */
    private List<MallPinglun.MallEvaluation> allEvaluations = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fgView = inflater.inflate(R.layout.fm_prodetail_pinglun, null);
        // getArguments() must be non-null here; ProductDetailsAc sets a bundle with "productid"
        // before adding this fragment.
        productid = getArguments().getString("productid");
        initView();
        // initData runs after initView because refreshList writes to the tag views and the
        // recycler that initView looks up.
        initData();
        return fgView;
    }

    private void initView() {
        tv_tag0 = (TextView) fgView.findViewById(R.id.tv_tag0);
        tv_tag1 = (TextView) fgView.findViewById(R.id.tv_tag1);
        tv_tag2 = (TextView) fgView.findViewById(R.id.tv_tag2);
        tv_tag3 = (TextView) fgView.findViewById(R.id.tv_tag3);
        tv_tag0.setOnClickListener(this);
        tv_tag1.setOnClickListener(this);
        tv_tag2.setOnClickListener(this);
        tv_tag3.setOnClickListener(this);

        rv_display01 = (RecyclerView) fgView.findViewById(R.id.rv_display01);
        // Gives every row full-width, wrap-content layout params by default.
        WrapHeightLinearLayoutManager linearLayoutManager = new WrapHeightLinearLayoutManager(getActivity()) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_display01.setLayoutManager(linearLayoutManager);
        rv_display01.setHasFixedSize(false);
        // With nested scrolling off, the enclosing PullToRefreshScrollView handles all scrolling
        // of the list.
        rv_display01.setNestedScrollingEnabled(false);

        pullToRefreshScrollView = (PullToRefreshScrollView) fgView.findViewById(R.id.pull_to_refresh_scroll_view);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull loads nothing; the refresh is ended at once so the indicator does not
                // stay on screen.
                pullToRefreshScrollView.onRefreshComplete();
            }
        });

        TextView tv_maore = (TextView) fgView.findViewById(R.id.tv_maore);
        tv_maore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: list measured at 3000 px inside a 1600 px scroll view gives bottom_y =
                // 1400, taken before the new page changes the list height.
                bottom_y = rv_display01.getMeasuredHeight() - pullToRefreshScrollView.getMeasuredHeight();
                initData();
            }
        });

    }

    private void initData() {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("productid", productid);
        params.put("serviceevaluation", serviceevaluation);
        params.put("page", "" + page);
        // Code 100 is the one onSuccessResultHttpData checks before passing the reply to
        // refreshList.
        getData("商城-评论列表", params, 100);
    }

    @Override
    protected void onReceiveMessage(int what, Object object) {
        super.onReceiveMessage(what, object);
    }

    @Override
    public void onSuccessResultHttpData(int requestCode, Object msg) {
        super.onSuccessResultHttpData(requestCode, msg);
        if (msg == null) {
            return;
        }
        if (requestCode == 100) {
            refreshList((MallPinglun) msg);
        }
    }

    @Override
    public void onResponsFinished(int requestCode) {
        super.onResponsFinished(requestCode);
        // Ends any pull-refresh indicator for every request code that finishes.
        pullToRefreshScrollView.onRefreshComplete();
    }

    private void refreshList(MallPinglun mallPinglun) {
        // A fresh list: the old reviews are dropped and an adapter over the now empty list is
        // installed before new rows are added.
        if (page <= 1) {
            allEvaluations.clear();
            MallPinglunAdapter mallPinglunAdapter = new MallPinglunAdapter(getActivity(), allEvaluations);
            rv_display01.setAdapter(mallPinglunAdapter);
        }
        // The three tag counts come from each reply, whatever the current filter; tv_tag0 keeps
        // its own text.
        tv_tag1.setText("好评(" + mallPinglun.praiseNum + ")");
        tv_tag2.setText("中评(" + mallPinglun.averageNum + ")");
        tv_tag3.setText("差评(" + mallPinglun.badNum + ")");

        List<MallPinglun.MallEvaluation> mallEvaluations = mallPinglun.mallEvaluations;
        if (mallEvaluations != null && !mallEvaluations.isEmpty()) {
            LogManager.i(TAG, "refreshList   mallEvaluations:" + mallEvaluations.size());
            // page advances only on a non-empty reply, so a later more click asks for the
            // following page and an empty one asks again for the same page.
            page++;
            allEvaluations.addAll(mallEvaluations);
            // Each page installs a new adapter over the whole accumulated list, replacing the
            // previous one.
            MallPinglunAdapter mallPinglunAdapter = new MallPinglunAdapter(getActivity(), allEvaluations);
            rv_display01.setAdapter(mallPinglunAdapter);
            LogManager.i(TAG, "refreshList   allEvaluations:" + allEvaluations.size());

            scrollToBottom();
        } else {
            // An empty reply after the first page reports that everything has loaded; an empty
            // first page shows an empty list with no message.
            if (page > 1) {
                showToast("已经全部加载完毕");
            }
        }
        // page is at least 1 here, so the container is resized after every reply.
        if (page > 0) {
            LogManager.i(TAG, "refreshList   getHeight:" + ViewUtils.getHeight(rv_display01));
            // Example: a 1200 px list and dp2px(100) = 300 on a 3x screen give viewheight "1500".
            viewheight = (ViewUtils.getHeight(rv_display01) + ScreenUtil.dp2px(100)) + "";
            LogManager.i(TAG, "refreshList   getHeight  viewheight:" + viewheight + "  page:" + page);
            // The scroll view's parent is the box whose height is set; it gets LinearLayout
            // params, so its own parent is expected to be a LinearLayout.
            View fl_fragment = (View) pullToRefreshScrollView.getParent();
            fl_fragment.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Integer.valueOf(viewheight)));
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        LogManager.i(TAG, "pinglun   onVisible");
    }

    @Override
    public void onHiddenChanged(final boolean hidden) {
        super.onHiddenChanged(hidden);
        LogManager.i(TAG, "prohtml   onHiddenChanged   hidden:" + hidden);
        // Shown before the detail has added it, it has no view yet to size.
        try {
            // Sizes only when becoming visible and after initView has set the scroll view.
            if (!hidden && pullToRefreshScrollView != null) {
                try {
                    // If measuring fails, viewheight keeps its previous value.
                    viewheight = (ViewUtils.getHeight(rv_display01) + ScreenUtil.dp2px(100)) + "";
                } catch (Exception e) {
                    e.printStackTrace();
                }
                View fl_fragment = (View) pullToRefreshScrollView.getParent();
                fl_fragment.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Integer.valueOf(viewheight)));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Repeats the same sizing 1000 ms later, using the hidden value captured now, so a list
        // height that changes after the first pass is still applied.
        getMessageHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!hidden && pullToRefreshScrollView != null) {
                        try {
                            viewheight = (ViewUtils.getHeight(rv_display01) + ScreenUtil.dp2px(100)) + "";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        View fl_fragment = (View) pullToRefreshScrollView.getParent();
                        fl_fragment.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Integer.valueOf(viewheight)));

                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    @Override
    public void onClick(View v) {
        // Each tag sets its filter, resets page to 1 and reloads; refreshList then clears the old
        // reviews because page <= 1.
        switch (v.getId()) {
            case R.id.tv_tag0:
                serviceevaluation = "0";
                page = 1;
                initData();
                break;
            case R.id.tv_tag1:
                serviceevaluation = "1";
                page = 1;
                initData();
                break;
            case R.id.tv_tag2:
                serviceevaluation = "2";
                page = 1;
                initData();
                break;
            case R.id.tv_tag3:
                serviceevaluation = "3";
                page = 1;
                initData();
                break;
        }
    }

    private void scrollToBottom() {
        // page has already been advanced, so page > 2 means a second or later page was just
        // appended. Example: the first more click moves page from 2 to 3 and scrolls.
        if (page > 2) {
            // Posted so the scroll runs after the current message, once the new adapter is set.
            getMessageHandler().post(new Runnable() {
                @Override
                public void run() {
                    LogManager.i("  pullToRefreshScrollView  scrollTo  " + pullToRefreshScrollView.getMeasuredHeight() + "  rv_display01:" + rv_display01.getMeasuredHeight());
                    // Example: bottom_y 1400 gives scrollY 2200; the scroll is skipped when
                    // bottom_y is -800 or less.
                    int scrollY = bottom_y + 800;
                    if (scrollY > 0) {
                        pullToRefreshScrollView.getRefreshableView().setScrollY(scrollY);
                    }
                }
            });
        }
    }
}
