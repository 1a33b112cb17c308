/*
 * Shows one case's details in a WebView and its paged comment list, and lets a logged-in user
 * like, collect, comment, reply to and report comments. Each request goes through getData with a
 * request code (100 details, 200 comments, 300 collect, 400 like, 500 comment, 600 report), and
 * each result comes back to onSuccessResultHttpData keyed by that code. initData runs on every
 * resume: it clears the list, resets page to 1, asks for the details, and queues the first comment
 * page two seconds later. Like, collect and comment successes call initData again, so the counts
 * and the list reload from scratch.
 */
package com.app.rsfy.homepage.cases;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jiguang.share.demo.JShareFactory;

import com.android.rsfy.R;
import com.app.common.base.BaseAc;
import com.app.common.manager.WrapHeightLinearLayoutManager;
import com.app.rsfy.login.LoginAc;
import com.app.rsfy.model.adapter.recyclerview.PinglunAdapter;
import com.app.rsfy.model.bean.CaseDetails;
import com.app.rsfy.model.bean.PinglunInfo;
import com.app.rsfy.model.bean.javavo.ProjectVo;
import com.app.store.Store;
import com.app.utils.LogManager;
import com.app.utils.kit.ArraysUtils;
import com.app.utils.view.KeyBoardUtil;
import com.app.utils.view.ScreenUtil;
import com.app.widgets.dialog.CommonDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 案例详情  、留言列表
 */
public class CaseDetailsAc extends BaseAc implements View.OnClickListener {

    private PullToRefreshScrollView pullToRefreshScrollView;
    /**
     * Next comment page to ask for. It rises by one only when a page with comments arrives, so an
     * empty reply leaves it as it is and the next pull asks for the same page again.
     */
    private int page = 1;
    private RecyclerView rv_display01;
    private TextView tv_title, tv_time, tv_content,tv_heart,tv_shoucang;
    private WebView webview;
    /**
     * ppinglunid is the comment being replied to. A comment tap sets it, it is sent as parentid,
     * and it is cleared after sending or when the input loses focus.
     */
    private String projectid, ppinglunid;
    /**
     * Gap between the list height and the scroll view height, taken at pull time, from which
     * scrollToBottom works out where to scroll.
     */
    private int bottom_y;
    private CommonDialog dialog;
    // 当前要举报的评论
    private PinglunInfo.Pinglun jubaoPinglun;
    private Button btn_send;
    private EditText et_msg;
    /**
     * Every comment loaded since the last initData, in arrival order, rebuilt into a new adapter
     * each time.
     */
    private List<PinglunInfo.Pinglun> pinglunList_all = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_case_details);
        // Read once here; every request below sends this id.
        projectid = getIntent().getStringExtra("projectid");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here means returning from LoginAc, or any other screen, shows fresh counts and
        // comments.
        initData();
    }

    public static void startThisAc(Context context, String projectid) {
        Intent intent = new Intent(context, CaseDetailsAc.class);
        intent.putExtra("projectid", projectid);
        context.startActivity(intent);
    }

    private void initView() {
        pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_to_refresh_scroll_view);
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Measured before the next page is added, so scrollToBottom can return near the
                // old end of the list once the list has grown.
                bottom_y = rv_display01.getMeasuredHeight() - pullToRefreshScrollView.getMeasuredHeight();
                getNext();
            }
        });
        webview = (WebView) findViewById(R.id.webview);
        // Page script can call jo.run(height) to resize the WebView to its content.
        webview.addJavascriptInterface(new HeightGetter(webview), "jo");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        }
        webview.getSettings().setBlockNetworkImage(false);
        rv_display01 = (RecyclerView) findViewById(R.id.rv_display01);
        WrapHeightLinearLayoutManager manager = new WrapHeightLinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_display01.setLayoutManager(manager);
        rv_display01.setHasFixedSize(false);
        // With nested scrolling off, the outer pull-to-refresh scroll view does all the scrolling.
        rv_display01.setNestedScrollingEnabled(false);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_heart = (TextView) findViewById(R.id.tv_heart);
        tv_shoucang = (TextView) findViewById(R.id.tv_shoucang);
        tv_heart.setOnClickListener(this);
        tv_shoucang.setOnClickListener(this);
        et_msg = (EditText) findViewById(R.id.et_msg);
        btn_send = (Button) findViewById(R.id.btn_send);
        btn_send.setOnClickListener(this);

        et_msg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                LogManager.i("beforeTextChanged   charSequence:" + charSequence);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                LogManager.i("onTextChanged   charSequence:" + charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                LogManager.i("afterTextChanged   editable:" + editable);
                // Send is shown only while there is text; otherwise the like and collect buttons
                // take its place.
                if (editable.toString().length() > 0) {
                    btn_send.setVisibility(View.VISIBLE);
                    tv_heart.setVisibility(View.GONE);
                    tv_shoucang.setVisibility(View.GONE);
                } else {
                    btn_send.setVisibility(View.GONE);
                    tv_heart.setVisibility(View.VISIBLE);
                    tv_shoucang.setVisibility(View.VISIBLE);
                }
            }
        });

        et_msg.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Leaving the input drops the reply target, so a later send carries no parent id.
                if (!hasFocus) {
                    ppinglunid = null;
                }
            }
        });

    }

    private void initData() {
        pinglunList_all.clear();
        page = 1;
        // The field is replaced rather than a local used, because the delayed runnable reads the
        // field when it runs.
        paramMap = new TreeMap<>();
        paramMap.put("projectid", projectid);
        getData("案例详情", paramMap, 100);
        // Each call queues the comment request 2 seconds after the details request, in place of
        // one still waiting.
        getMessageHandler().removeCallbacks(loadPinglun);
        loadPinglun = new Runnable() {
            @Override
            public void run() {
                // This first comment request carries only projectid, with no page key.
                getData("案例评论列表", paramMap, 200);
            }
        };
        getMessageHandler().postDelayed(loadPinglun, 2000);
    }

    TreeMap<String, String> paramMap;
    private Runnable loadPinglun;

    private void getNext() {
        // A first page still waiting is asked for now, as this page.
        getMessageHandler().removeCallbacks(loadPinglun);
        TreeMap<String, String> paramMap = new TreeMap<>();
        paramMap.put("projectid", projectid);
        paramMap.put("page", page + "");
        // Page number starts at 1 and is raised by refreshPinglunList; initData sets it back to 1.
        getData("案例评论列表", paramMap, 200);
    }

    private void shoucang() {
        TreeMap<String, String> paramMap = new TreeMap<>();
        paramMap.put("projectid", projectid);
        // A success (code 300) makes onSuccessResultHttpData call initData, which redraws the
        // collect count and icon.
        getData("案例收藏", paramMap, 300);
    }

    private void dianzan() {
        TreeMap<String, String> paramMap = new TreeMap<>();
        paramMap.put("projectid", projectid);
        // A success (code 400) reloads the page through initData, as with collect.
        getData("案例点赞", paramMap, 400);
    }

    /**
     * Posts the typed comment; parentid is ppinglunid, which is null for a top-level comment.
     */
    private void pinglun() {
        String content = et_msg.getText().toString();
        if(TextUtils.isEmpty(content)) {
            showToast("评论为空");
            return;
        }
        TreeMap<String, String> paramMap = new TreeMap<>();
        paramMap.put("projectid", projectid);
        paramMap.put("content", content);
        paramMap.put("parentid", ppinglunid);
        getData("案例评论", paramMap, 500);
        ppinglunid = null;
        // Emptying the field fires afterTextChanged, which hides Send and shows like and collect
        // again.
        et_msg.setText("");
    }

    /**
     * content is the reason typed in the report dialog. A null pinglun sends nothing and gives no
     * message.
     */
    private void jubao(PinglunInfo.Pinglun pinglun, String content) {
        if(TextUtils.isEmpty(content)) {
            showToast("评论为空");
            return;
        }
        if (pinglun != null) {
            TreeMap<String, String> paramMap = new TreeMap<>();
            paramMap.put("projectid", projectid);
            paramMap.put("content", content);
            paramMap.put("commentid", pinglun.id);
            getData("案例评论举报", paramMap, 600);
        }
    }

    @Override
    public void onSuccessResultHttpData(int what, Object object) {
        super.onSuccessResultHttpData(what, object);
        // The base handler still runs first, even when the result object is null.
        if (object == null) {
            return;
        }
        if (what == 100) {
            final CaseDetails caseDetails = (CaseDetails) object;

            final ProjectVo projectVo = caseDetails.project;
            // The share action is added only when the reply has a share URL.
            if (!TextUtils.isEmpty(caseDetails.shareUrl)) {
                setRightText("分享", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JShareFactory.getInstance().showBroadView02(CaseDetailsAc.this,
                                caseDetails.shareTitle,
                                caseDetails.shareDesc,
                                caseDetails.shareUrl, caseDetails.shareImg);
                    }
                });
            }
            refreshData(projectVo);

        } else if (what == 300 || what == 400 || what == 500) {
            // Comment, like and collect successes refetch both the details and the comments from
            // page 1.
            initData();
        } else if(what==200){
            refreshPinglunList((PinglunInfo) object);
        }else if(what==600){
            showToast("举报成功");
        }
    }

    @Override
    public void onResponsFinished(int tag) {
        super.onResponsFinished(tag);
        // Runs after every response, whatever its code, so the pull indicator never stays open.
        pullToRefreshScrollView.onRefreshComplete();
    }

    private void refreshPinglunList(PinglunInfo pinglunInfo){
        // Example: the first page has 10 comments, so page becomes 2 and the list holds 10; a pull
        // then sends page=2, and if 5 more come back, page becomes 3 and the list holds 15.
        if(pinglunInfo.commentList!=null&&ArraysUtils.isNotEmpty(pinglunInfo.commentList)){
            page++;
            pinglunList_all.addAll(pinglunInfo.commentList);
            // A fresh adapter over the whole list replaces the old one on each page.
            PinglunAdapter pinglunAdapter = new PinglunAdapter(CaseDetailsAc.this, pinglunList_all, new PinglunAdapter.OnPinlunClick() {
                @Override
                public void onClick(String pinglunid) {
                    ppinglunid = pinglunid;
                    et_msg.requestFocus();
                    KeyBoardUtil.showInputMethod(CaseDetailsAc.this, et_msg);
                }

                @Override
                public void onJubaoClick(PinglunInfo.Pinglun pinglun) {
                    showDialog(pinglun);
                }
            });

            rv_display01.setAdapter(pinglunAdapter);
            scrollToBottom();

        }else{
            // An empty or missing page leaves page and the list unchanged.
            CaseDetailsAc.this.showToast("已经全部加载完毕");
        }
    }

    private void refreshData(ProjectVo projectVo) {
        setTitle(projectVo.typeName);
        tv_title.setText(projectVo.getTitle());
        tv_time.setText(projectVo.getUpdatetime());
        // The body is loaded as HTML as it stands ('#' or '%' in the text stay text).
        webview.loadDataWithBaseURL(null, projectVo.getContent(), "text/html", "utf-8", null);
        // Any SSL error met while loading the body cancels that load rather than going on.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });

        tv_heart.setText(projectVo.getPraisecount());
        tv_shoucang.setText(projectVo.getCollectioncount());

        // Comparing with "1".equals stays false when the flag is null, so the unchecked icon is
        // shown.
        if("1".equals(projectVo.getIspraise())) {
            //设置点赞图标
            Drawable d = getResources().getDrawable(R.drawable.icon_dianzan_checked);
            //这一步很关键，给图片指定大小
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            tv_heart.setCompoundDrawables(d, null, null, null);
        }else{
            Drawable d = getResources().getDrawable(R.drawable.icon_dianzan);
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            tv_heart.setCompoundDrawables(d, null, null, null);
        }

        if("1".equals(projectVo.getIscollection())) {
            //设置收藏图标
            Drawable d = getResources().getDrawable(R.drawable.icon_shoucang_checked);
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            tv_shoucang.setCompoundDrawables(d, null, null, null);
        }else{
            Drawable d = getResources().getDrawable(R.drawable.icon_shoucang);
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            tv_shoucang.setCompoundDrawables(d, null, null, null);
        }
    }

    @Override
    public void onClick(View view) {
        // All three buttons need a login; without one the login screen opens and nothing is sent.
        if(!Store.isLogined()){
            LoginAc.startThisAc(CaseDetailsAc.this);
            return;
        }
        switch (view.getId()) {
            case R.id.tv_heart:
                dianzan();
                break;
            case R.id.tv_shoucang:
                shoucang();
                break;
            case R.id.btn_send:
                pinglun();
                break;
        }
    }

    /**
     * 弹窗方法
     */
    private void showDialog(final PinglunInfo.Pinglun pinglun) {
        // The dialog is built only once, so its OK listener reads this field to report the comment
        // tapped most recently.
        jubaoPinglun = pinglun;
        if (dialog == null) {
            dialog = new CommonDialog(CaseDetailsAc.this);
            dialog.setTitle("举报");
            dialog.isShowEdit(true);
            dialog.setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The reason text is cleared after each use so it does not carry over to the
                    // next report.
                    jubao(jubaoPinglun, dialog.getEditTxt().getText().toString());
                    dialog.getEditTxt().setText("");
                }
            });
            dialog.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.getEditTxt().setText("");
                }
            });
        }
        // Skips showing while the activity is finishing or the dialog is already open.
        if (!isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }


    /**
     * JavaScript bridge that takes a height in dp from page script and sets it as the WebView's
     * height.
     */
    private class HeightGetter {
        private final View parentView;

        public HeightGetter(View parentView) {
            this.parentView = parentView;
        }

        @JavascriptInterface
        public void run(final String height) {
            // Bridge calls come in on a thread other than the UI thread, so the layout change is
            // posted to it.
            CaseDetailsAc.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The string must be a whole number; text such as "12.5" makes Integer.valueOf
                    // throw. "300" becomes dp2px(300) pixels at full width.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(Integer.valueOf(height)));
                    parentView.setLayoutParams(layoutParams);
                }
            });
        }
    }

    private void scrollToBottom() {
        // page is 2 after the first non-empty page, so this scrolls only after a pulled page has
        // been added.
        if (page > 2) {
            getMessageHandler().post(new Runnable() {
                @Override
                public void run() {
                    LogManager.i("  pullToRefreshScrollView  scrollTo  " + pullToRefreshScrollView.getMeasuredHeight() + "  rv_display01:" + rv_display01.getMeasuredHeight());
                    // Example: list 3000 px and scroll view 1800 px at pull time give bottom_y
                    // 1200, so the view scrolls to 2000.
                    int scrollTo = bottom_y + 800;
                    // When the list was much shorter than the view, the sum is 0 or less and the
                    // scroll position is left alone.
                    if (scrollTo > 0) {
                        pullToRefreshScrollView.getRefreshableView().setScrollY(scrollTo);
                    }
                }
            });
        }
    }

}
