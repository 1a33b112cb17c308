/*
 * Shows one activity's details: title, time, HTML content in a WebView, and a sign-up button whose
 * state comes from the server. startThisAc passes projectid. Each onResume re-reads it and sends
 * request 100. The reply fills the views and adds a share action when a share URL is present. Page
 * scripts can resize the WebView through the "jo" interface, and any click while logged out goes
 * to the login screen first.
 */
package com.app.rsfy.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiguang.share.demo.JShareFactory;

import com.android.rsfy.R;
import com.app.common.base.BaseAc;
import com.app.rsfy.login.LoginAc;
import com.app.rsfy.model.bean.ProjectDetailInfo;
import com.app.rsfy.model.bean.javavo.ActivityVo;
import com.app.store.Store;
import com.app.utils.view.ScreenUtil;

import java.util.TreeMap;

/**
 * 活动详情
 */
public class ProjectDetailsAc extends BaseAc implements View.OnClickListener {
    private Button btn_baoming;
    private WebView webview;
    private String projectid;

    /**
     * Launch helper; the projectid extra it sets is the only source initData reads the id from.
     */
    public static void startThisAc(Context context, String projectid) {
        Intent intent = new Intent(context, ProjectDetailsAc.class);
        intent.putExtra("projectid", projectid);
        context.startActivity(intent);
    }

    public ProjectDetailsAc() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_project_details);
        setTitle("活动详情");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private void initView() {
        webview = (WebView) findViewById(R.id.webview);
        // Exposes HeightGetter to page scripts under the name "jo"; it is registered in onCreate,
        // before any content is loaded after the first reply.
        webview.addJavascriptInterface(new HeightGetter(webview), "jo");
        btn_baoming = (Button) findViewById(R.id.btn_baoming);
    }

    private void initData() {
        projectid = getIntent().getStringExtra("projectid");
        TreeMap<String, String> param = new TreeMap<>();
        param.put("activityid", projectid);
        // Code 100 is the one onSuccessResultHttpData matches; the request repeats on every
        // resume.
        getData("活动详情", param, 100);
    }

    @Override
    public void onSuccessResultHttpData(int requestCode, Object result) {
        super.onSuccessResultHttpData(requestCode, result);
        if (result == null)
            return;
        if (requestCode == 100) {
            final ProjectDetailInfo projectDetailInfo = (ProjectDetailInfo) result;
            refreshData(projectDetailInfo.activity);
            // The share action is added only when shareUrl is non-empty; the reply object is
            // captured final so the click listener can read its share fields later.
            if (!TextUtils.isEmpty(projectDetailInfo.shareUrl)) {
                setRightText("分享", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JShareFactory.getInstance().showBroadView02(ProjectDetailsAc.this, projectDetailInfo.shareTitle, projectDetailInfo.shareDesc, projectDetailInfo.shareUrl, projectDetailInfo.shareImg);
                    }
                });
            }
        }
    }

    private void refreshData(ActivityVo activity) {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_time = (TextView) findViewById(R.id.tv_time);
        TextView tv_content = (TextView) findViewById(R.id.tv_content);
        tv_title.setText(activity.getTitle());
        tv_time.setText(activity.getUpdatetime());
        // The HTML is rendered straight from the content string with no base URL, not fetched from
        // a server.
        webview.loadDataWithBaseURL(null, activity.getContent(), "text/html", "utf-8", null);
        // Only an isEnroll of "0" enables the button with the sign-up label; any other value, null
        // included, disables it and shows distanceEndTime as its text.
        if ("0".equals(activity.isEnroll)) {
            btn_baoming.setText("我要报名");
            btn_baoming.setEnabled(true);
        } else {
            btn_baoming.setText(activity.distanceEndTime);
            btn_baoming.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        // A logged-out user is sent to login, and the click is dropped rather than resumed
        // afterwards.
        if (!Store.isLogined()) {
                LoginAc.startThisAc(this);

            return;
        }
        switch (v.getId()) {
            case R.id.btn_baoming:
                // Opens the sign-up form with the same projectid that was used to load this page.
                ProjectDetailsApplyAc.startThisAc(this, projectid);
                break;
        }
    }

    /**
     * Bridge called by page JavaScript with a height; methods marked JavascriptInterface run off
     * the UI thread, so the layout change is posted with runOnUiThread.
     */
    private class HeightGetter {
        private final View parentView;

        public HeightGetter(View parentView) {
            this.parentView = parentView;
        }

        @JavascriptInterface
        public void run(final String height) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The height string is read as whole dp and converted to px, e.g. "300" gives
                    // 300dp; a non-integer string such as "12.5" throws NumberFormatException on
                    // the UI thread. The new LinearLayout params assume the WebView's parent is a
                    // LinearLayout.
                    parentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(Integer.valueOf(height))));
                }
            });
        }
    }
}
