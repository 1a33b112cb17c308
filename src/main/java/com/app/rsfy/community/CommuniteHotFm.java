/*
 * Shows one community feed tab, chosen by the type argument: a horizontal strip of topic
 * categories above a vertical, paged list of posts inside a pull-to-refresh scroll view. Each
 * resume resets paging and sends two requests, code 100 for the topic strip and code 200 for the
 * first list page. Pulling the view sends further code-200 requests with the current page.
 * Responses are routed by request code in onSuccessResultHttpData, and the list adapter is rebuilt
 * over the growing dynamicList_all each time. Search and the topic entry open only for logged-in
 * users.
 */
package com.app.rsfy.community;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.rsfy.R;
import com.app.common.base.BaseFm;
import com.app.common.manager.WrapHeightLinearLayoutManager;
import com.app.rsfy.login.LoginAc;
import com.app.rsfy.model.adapter.recyclerview.ConmuHotAdapter1;
import com.app.rsfy.model.adapter.recyclerview.ConmuHotAdapter2;
import com.app.rsfy.model.adapter.recyclerview.SpacesItemDecoration;
import com.app.rsfy.model.bean.DynamicListInfo;
import com.app.rsfy.model.bean.DynamicTypeInfo;
import com.app.rsfy.model.bean.javavo.DynamicTypeVo;
import com.app.rsfy.model.bean.javavo.DynamicVo;
import com.app.store.Store;
import com.app.utils.LogManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class CommuniteHotFm extends BaseFm implements View.OnClickListener {
    private final String TAG = "HomePageFm";

    private View fmview;

    /**
     * Next page number to request. It is reset to 1 on resume and raised by one after each
     * non-empty list response, so it is 2 once the first page has arrived.
     */
    private int page = 1;
    private String type;

    private PullToRefreshScrollView pullToRefreshScrollView;
    private RecyclerView rv_display00, rv_display01;
    View ll_huati;
    private TextView tv_title01;

    /**
     * Every post received since the last resume, in arrival order. Each new page is appended, and
     * the whole list is handed to a fresh adapter.
     */
    private List<DynamicVo> dynamicList_all = new ArrayList<>();

    /**
     * @param type
     *          1  热门
     *          2  最新
     */
    public static CommuniteHotFm create(String type) {
        // The fragment must be built here, since onCreateView reads the type from this arguments
        // bundle.
        CommuniteHotFm fm = new CommuniteHotFm();
        Bundle args = new Bundle();
        args.putString("type",type);
        fm.setArguments(args);
        return fm;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fmview = inflater.inflate(R.layout.fm_communite_hot,null);
        type =  getArguments().getString("type");
        initView();
        return fmview;
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    private void initView() {
        pullToRefreshScrollView = (PullToRefreshScrollView) fmview.findViewById(R.id.pull_to_refresh_scroll_view);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                //scrollView滑到底部时触发的回调
                bottom_y = rv_display01.getMeasuredHeight() - pullToRefreshScrollView.getMeasuredHeight();
                // bottom_y is recorded before the request so scrollToBottom can return near the
                // old end of the list; e.g. a 3000 px list in a 1200 px view gives 1800. getNext
                // then sends the current page.
                getNext();
            }
        });

        fmview.findViewById(R.id.btn_search).setOnClickListener(this);

        ll_huati = fmview.findViewById(R.id.ll_huati);
        ll_huati.setOnClickListener(this);

        tv_title01 = (TextView) fmview.findViewById(R.id.tv_title01);

        rv_display00 = (RecyclerView) fmview.findViewById(R.id.rv_display00);
        rv_display01 = (RecyclerView) fmview.findViewById(R.id.rv_display01);

        LinearLayoutManager layoutManager00 = new LinearLayoutManager(getActivity());
        layoutManager00.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_display00.setLayoutManager(layoutManager00);

        // Vertical manager for the post list; the override gives each item full width and
        // wrap-content height.
        WrapHeightLinearLayoutManager manager1 = new WrapHeightLinearLayoutManager(getActivity()) {
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

        };
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        rv_display01.setLayoutManager(manager1);

        // With fixed size off and nested scrolling off, the list grows to its full content height
        // and the outer scroll view does all the scrolling.
        rv_display01.setHasFixedSize(false);
        //取消内部滑动
        rv_display01.setNestedScrollingEnabled(false);

        rv_display00.addItemDecoration(new SpacesItemDecoration(0,0,10,0));
    }

    private void initData() {
        dynamicList_all.clear();
        page = 1;
        // Type "2" hides the topic entry and the topic strip. The top-data request below is still
        // sent for both types.
        if ("2".equals(type)) {
            ll_huati.setVisibility(View.GONE);
            rv_display00.setVisibility(View.GONE);
            tv_title01.setText("最新动态");
        }
        // The first list request carries no page key. Its successful response raises page to 2,
        // which getNext then sends.
        getData("社区首页", null, 100);
        TreeMap<String,String> rp = new TreeMap<>();
        rp.put("type",type);
        getData("社区列表",rp,200);
    }

    private void getNext() {
        TreeMap<String,String> rp = new TreeMap<>();
        rp.put("page",""+page);
        rp.put("type",type);
        getData("社区列表",rp,200);
    }


    @Override
    public void onSuccessResultHttpData(int requestCode, Object result) {
        super.onSuccessResultHttpData(requestCode, result);
        // A null result is ignored for both codes, leaving page and both lists unchanged.
        if (result == null) {
            return;
        }
        if (100 == requestCode) {
            DynamicTypeInfo dynamicTypeInfo = (DynamicTypeInfo) result;
            List<DynamicTypeVo> dynamicTypeList = dynamicTypeInfo.dynamicTypeList;
            refreshTop(dynamicTypeList);
        } else if (200 == requestCode) {
            DynamicListInfo dynamicListInfo = (DynamicListInfo) result;
            refreshList(dynamicListInfo.dynamicList);
        }
    }

    @Override
    public void onResponsFinished(int requestCode) {
        super.onResponsFinished(requestCode);
        // Runs for every finished request, so the pull indicator stops whether or not data came
        // back.
        pullToRefreshScrollView.onRefreshComplete();
    }

    private void refreshTop(List<DynamicTypeVo> dynamicTypeList) {
        // An empty topic list keeps whatever adapter the strip already has.
        if (dynamicTypeList == null || dynamicTypeList.isEmpty()) {
            return;
        }
        ConmuHotAdapter1 conmuHotAdapter1 = new ConmuHotAdapter1(getActivity(),dynamicTypeList);
        rv_display00.setAdapter(conmuHotAdapter1);
    }

    private void refreshList(List<DynamicVo> dynamicList) {
        if (dynamicList == null || dynamicList.isEmpty()) {
            // An empty page after at least one loaded page means the end was reached. An empty
            // first page shows nothing, and page stays 1.
            if (page > 1) {
                showToast("已经全部加载完毕");
            }
            return;
        }
        LogManager.i(TAG, "refreshList   dynamicList:" + dynamicList.size() );

        page++;
        dynamicList_all.addAll(dynamicList);
        ConmuHotAdapter2 conmuHotAdapter2 = new ConmuHotAdapter2(getActivity(),dynamicList_all);
        rv_display01.setAdapter(conmuHotAdapter2);

        LogManager.i(TAG, "refreshList   dynamicList_all:" + dynamicList_all.size() );
        scrollToBottom();
    }

    /**
     * Gap in pixels between the post list's measured height and the scroll view's height, recorded
     * at each pull and read by scrollToBottom.
     */
    private int bottom_y;
    @Override
    public void onClick(View v) {
        // Login is checked before the switch, so any click, including unknown ids, sends a
        // logged-out user to LoginAc.
        if (!Store.isLogined()) {
            LoginAc.startThisAc(getActivity());
            return;
        }
        switch (v.getId()) {
            case R.id.btn_search: // 搜索
                Bundle bundle = new Bundle();
                bundle.putString("type",type);
                startAc(CommunSearchAc.class,bundle);
                break;
            case R.id.ll_huati: // 话题
                startAc(HuatiAc.class);
                break;
            default:
                break;
        }
    }

    private void scrollToBottom() {
        // page above 2 means at least two pages have been appended since the last reset, so the
        // first page never triggers a jump.
        if (page > 2) {

            // Posted to the handler so the scroll runs after this callback returns, when the new
            // adapter is already set.
            getMessageHandler().post(new Runnable() {
                @Override
                public void run() {
                    LogManager.i("  pullToRefreshScrollView  scrollTo  "+pullToRefreshScrollView.getMeasuredHeight() + "  rv_display01:"+rv_display01.getMeasuredHeight());
                    // Example: bottom_y 1800 gives y 2600. A result of zero or less leaves the
                    // scroll position alone.
                    int y = bottom_y + 800;
                    if (y > 0) {
                        pullToRefreshScrollView.getRefreshableView().setScrollY(y);
                    }
                }
            });
        }
    }
}
