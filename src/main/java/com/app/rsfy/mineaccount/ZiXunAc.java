/*
 * Shows a paged customer-service chat and sends new messages. The first page loads with code 100
 * and scrolls to the bottom. Pulling to refresh loads the next page with code 200, which is placed
 * in front of what is already shown. Sending a message with code 300 resets the state and reloads
 * from page 1. messageUserList_old holds every message shown so far and page is the next page to
 * fetch; refreshData is the only place that advances them. A global layout listener on the window
 * scrolls to the bottom whenever the soft keyboard appears to be open.
 */
package com.app.rsfy.mineaccount;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import com.android.rsfy.R;
import com.app.common.base.BaseAc;
import com.app.common.manager.WrapHeightLinearLayoutManager;
import com.app.rsfy.model.adapter.recyclerview.ZixunAdapter;
import com.app.rsfy.model.bean.ZiXunMsg;
import com.app.utils.LogManager;
import com.app.utils.kit.ArraysUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class ZiXunAc extends BaseAc implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {
    private PullToRefreshScrollView pullToRefreshScrollView;
    private EditText et_msg;
    private Button btn_send;
    private RecyclerView rv_display01;
    /**
     * Next page to request; refreshData increments it only when a non-empty page arrives.
     */
    private int page = 1;
    /**
     * All messages shown so far; each newly loaded page is placed ahead of the earlier ones.
     */
    private List<ZiXunMsg.MessageUser> messageUserList_old = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_zixun);
        setTitle("示例客服");
        setRightText("常见问题", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAc(ChangjianWentiAc.class);
            }
        });
        initView();
        initData();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogManager.i("onConfigurationChanged   newConfig" + newConfig);
    }

    private void initView() {
        pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_to_refresh_scroll_view);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getNext();
            }
        });
        et_msg = (EditText) findViewById(R.id.et_msg);
        btn_send = (Button) findViewById(R.id.btn_send);
        btn_send.setOnClickListener(this);
        rv_display01 = (RecyclerView) findViewById(R.id.rv_display01);
        WrapHeightLinearLayoutManager linearLayoutManager = new WrapHeightLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setAutoMeasureEnabled(false);
        rv_display01.setLayoutManager(linearLayoutManager);
        rv_display01.setHasFixedSize(false);
        // Nested scrolling is off so the outer pull-to-refresh scroll view does the scrolling;
        // scrollToBottom reads the list's measured height against it.
        rv_display01.setNestedScrollingEnabled(false);
        try {
            // Removed again in onDestroy; the listener fires on every layout pass of the window.
            getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(
                    this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        // Clearing the list and resetting to page 1 gives a full reload; this runs at start and
        // after each sent message.
        messageUserList_old.clear();
        page = 1;
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("page", page + "");
        getData("客服聊天记录", treeMap, 100);

    }

    private void getNext() {
        TreeMap<String, String> treeMap = new TreeMap<>();
        // Uses the current page, which refreshData has already advanced past the last loaded one.
        treeMap.put("page", page + "");
        getData("客服聊天记录", treeMap, 200);
    }

    private void send() {
        String msg = et_msg.getText().toString();
        if (TextUtils.isEmpty(msg)) {
            showToast("消息为空");
            return;
        }
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("content", msg);
        getData("客服聊天留言", treeMap, 300);
        // The input is cleared as soon as the request is made, without waiting for the reply.
        et_msg.setText("");
    }

    @Override
    public void onSuccessResultHttpData(int requestCode, Object response) {
        super.onSuccessResultHttpData(requestCode, response);
        if (null == response) {
            return;
        }
        if (requestCode == 100) {
            refreshData(((ZiXunMsg) response).messageUserList);
            scrollToBottom();
        } else if (requestCode == 200) {
            refreshData(((ZiXunMsg) response).messageUserList);
        } else if (requestCode == 300) {
            // After a send the whole history reloads through code 100, which also scrolls to the
            // bottom.
            initData();
        }

    }

    @Override
    public void onResponsFinished(int requestCode) {
        super.onResponsFinished(requestCode);
        // Stops the pull-to-refresh indicator once a request finishes.
        pullToRefreshScrollView.onRefreshComplete();
    }

    private void refreshData(List<ZiXunMsg.MessageUser> messageUserList) {
        if (null == messageUserList) {
            return;
        }
        LogManager.i("ZiXunMsg  refreshData  messageUserList:" + messageUserList.size());
        LogManager.i("ZiXunMsg  refreshData  messageUserList_all:" + messageUserList_old.size());
        if (ArraysUtils.isNotEmpty(messageUserList)) {
            page++;
            // Example: with [m3, m4] shown and a new page [m1, m2] arriving, appending the old
            // list gives [m1, m2, m3, m4]. That list becomes both the stored history and the
            // adapter's data. The list passed in is modified in place.
            messageUserList.addAll(messageUserList_old);
            messageUserList_old.clear();
            messageUserList_old.addAll(messageUserList);
            LogManager.i("ZiXunMsg  refreshData  messageUserList_all:" + messageUserList.size());

            // A new adapter is set each time, so the whole list is redrawn.
            ZixunAdapter zixunAdapter = new ZixunAdapter(this, messageUserList);
            rv_display01.setAdapter(zixunAdapter);
        } else {
            // An empty page leaves page unchanged, so the next pull asks for the same page again.
            showToast("已经全部加载完毕");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                send();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // removeOnGlobalLayoutListener exists from API 16; older versions only have the
            // deprecated name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                getWindow().getDecorView().getViewTreeObserver()
                        .removeOnGlobalLayoutListener(this);
            } else {
                getWindow().getDecorView().getViewTreeObserver()
                        .removeGlobalOnLayoutListener(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGlobalLayout() {
        try {
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // Height of the window hidden below the visible frame. For example, a 1920-pixel root
            // with its visible bottom at 1200 gives 720, which is treated as an open keyboard; a
            // gap of 200 or less is not.
            int softInputHeight = getWindow().getDecorView().getRootView().getHeight() - rect.bottom;
            if (softInputHeight > 200) {
                LogManager.e("onGlobalLayout 软键盘 显示");
                scrollToBottom();
            } else {
                LogManager.e("onGlobalLayout 软键盘 隐藏");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void scrollToBottom() {
        // Posted to run after the current message, so layout can update the measured heights
        // first.
        getMessageHandler().post(new Runnable() {
            @Override
            public void run() {
                LogManager.i("  pullToRefreshScrollView  scrollTo  " + pullToRefreshScrollView.getMeasuredHeight() + "  rv_display01:" + rv_display01.getMeasuredHeight());
                // Offset that brings the list's end into view; for example, a list of 3000 in a
                // 1200-high view gives 1800. A list shorter than the view causes no scroll.
                int height = rv_display01.getMeasuredHeight() - pullToRefreshScrollView.getMeasuredHeight();
                if (height > 0) {
                    pullToRefreshScrollView.getRefreshableView().setScrollY(height);
                }
            }
        });
    }
}
