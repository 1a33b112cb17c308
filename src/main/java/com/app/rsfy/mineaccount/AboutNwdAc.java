/*
 * Shows the about screen: the version, the service phone, and rows that open the official site or
 * forum in LoadHtmlAc, a call dialog, and a dialog for following the official account. A hidden
 * gesture counts taps on the icon, and ten taps, each no more than waitTime ms after the one
 * before, open SystemInfoAc. The gesture's state lives in touchTime and touchCount and carries
 * over between clicks.
 */
package com.app.rsfy.mineaccount;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.rsfy.R;
import com.app.common.base.BaseAc;
import com.app.component.application.App;
import com.app.rsfy.common.LoadHtmlAc;
import com.app.widgets.ShowDialog;
import com.app.widgets.dialog.CommonDialog;

public class AboutNwdAc extends BaseAc {
    private ImageView iv_icon;
    private TextView tv_version, tv_phone, tv_officialSite, tv_officialForum;
    private LinearLayout ll_officialSite, ll_officialForum, ll_phone;

    /**
     * The largest gap, in ms, between two icon taps that still counts them as consecutive.
     */
    private long waitTime = 2000;
    /**
     * Time of the previous tap. It starts at 0, so the first tap is far from it and sets the count
     * to 1.
     */
    private long touchTime = 0;
    private int touchCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_about_nwd);
        setTitle("关于我们");

        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        tv_version = (TextView) findViewById(R.id.tv_version);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_officialSite = (TextView) findViewById(R.id.tv_officialSite);
        tv_officialForum = (TextView) findViewById(R.id.tv_officialForum);
        ll_officialSite = (LinearLayout) findViewById(R.id.ll_officialSite);
        ll_officialForum = (LinearLayout) findViewById(R.id.ll_officialForum);
        ll_phone = (LinearLayout) findViewById(R.id.ll_phone);

        tv_version.setText("版本号" + App.VERSION);
        tv_phone.setText(getString(R.string.service_tel));

        // 连续快速点击图标10次进入系统信息页
        iv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // The gap is measured from the previous tap, not the first. Taps at 0, 1500 and
                // 3000 ms count 1, 2, 3, and a tap at 5500 ms is 2500 ms after the last one, so it
                // resets the count to 1.
                if (currentTime - touchTime <= waitTime) {
                    touchCount++;
                } else {
                    touchCount = 1;
                }
                touchTime = currentTime;
                // The check is exact equality, so an eleventh quick tap gives 11 and does not open
                // the page again. Each run of taps opens it only once.
                if (touchCount == 10) {
                    startAc(SystemInfoAc.class);
                }
            }
        });

        ll_officialSite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("web_view_title", "官方网站");
                bundle.putString("web_view_url", "http://www.site.example/index.do?method=index");
                startAc(LoadHtmlAc.class, bundle);
            }
        });

        ll_officialForum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = tv_officialForum.getText().toString().trim();
                if (!url.startsWith("http")) {
                    url = "http://" + url;
                }
                Bundle bundle = new Bundle();
                bundle.putString("web_view_title", "官方论坛");
                bundle.putString("web_view_url", url);
                startAc(LoadHtmlAc.class, bundle);
            }
        });

        ll_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDialog.showCallDialog(AboutNwdAc.this);
            }
        });

        //打开微信
        findViewById(R.id.ll_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWeChat();
            }
        });
    }


    /***
     * 打开微信
     */
    private void openWeChat() {
        // 将转换的内容写入到剪贴板
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The account name is copied to the clipboard before the dialog is shown, so the user can
        // paste it when searching in the other app.
        ClipData mClipData = ClipData.newPlainText("text", "官方服务号");
        clipboardManager.setPrimaryClip(mClipData);

        CommonDialog dialog = new CommonDialog(this);
        dialog.setContent(Html.fromHtml("<font color='#000000'>已复制公众号</font>，打开微信—右上角“+”—添加朋友—公众号—粘贴—关注"));
        dialog.setPositiveButton("马上关注", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // getLaunchIntentForPackage returns null when no such package is installed.
                    // Any exception from the launch is caught and turns into a notice dialog.
                    Intent intent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonDialog dialog = new CommonDialog(AboutNwdAc.this);
                    dialog.setTitle("温馨提示");
                    dialog.setContent("当前手机未安装微信App");
                    dialog.setPositiveButton("确认");
                    dialog.show();
                }
            }
        });
        dialog.setNegativeButton("取消");
        dialog.show();
    }
}
