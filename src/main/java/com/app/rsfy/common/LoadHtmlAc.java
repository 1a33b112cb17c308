/*
 * Shows a web page in a WebView inside this activity, taking the address, an optional title and a
 * reload flag from intent extras. onCreate builds the WebView first and then loads the address,
 * because initData uses the view that initWebView sets up. Links that do not start with "http" are
 * passed to UrlHelper.skip rather than loaded in place. Page script reaches the activity through
 * the "jsinterface" bridge, which can hide the header buttons and stop the back key from working.
 * Long-pressing an image offers to save it, and back steps through the page history before closing
 * the activity.
 */
package com.app.rsfy.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.rsfy.R;
import com.app.common.base.BaseAc;
import com.app.rsfy.MainActivity;
import com.app.utils.LogManager;
import com.app.utils.kit.ImageUtils;
import com.app.widgets.ShowDialog;
import com.app.widgets.dialog.ActionSheetDialog;

import java.util.ArrayList;
import java.util.List;

public class LoadHtmlAc extends BaseAc implements View.OnLongClickListener {

    /**
     * Log tag used by every LogManager call in this activity and its inner classes.
     */
    private final String TAG = "LoadHtmlAc";
    private WebView wv_load;
    /**
     * Title passed in by the caller; while it is null or empty, onReceivedTitle shows the page's
     * own title instead.
     */
    private String titleSub = "";
    private String url = "";
    /**
     * Label of the top-right button, whose click finishes the activity straight away, whatever the
     * page history.
     */
    private String topRightText="关闭";
    /**
     * When the "needRefresh" extra is true, the page reloads on every resume; because onResume
     * also runs right after onCreate, the first load is reloaded at once as well.
     */
    private boolean needRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_load_html);
        // Registered before the WebView is built, so the close button works even if setting up or
        // loading the page fails.
        setRightText(topRightText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initWebView();
        initData();
    }


    @Override
    protected void onResume() {
        super.onResume();
        if(needRefresh) {
            wv_load.reload();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because findViewById may not have found the view, in which case there is no
        // WebView to destroy.
        if (wv_load != null) {
            wv_load.destroy();
        }
    }



    private void initWebView() {
        wv_load = (WebView) findViewById(R.id.wv_load);
        // Any exception while configuring the view only logs and shows a toast, so the page may
        // run with only part of these settings applied.
        try {
            //获取webSettings
            WebSettings webSettings = wv_load.getSettings();
            //设置能够解析Javascript
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            // Always fetches from the network and ignores cached copies, which also makes
            // onResume's reload fetch fresh content.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setBlockNetworkImage(false);
            // https 页面不加载 http 资源
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
            wv_load.setDownloadListener(new MyWebViewDownLoadListener());
            wv_load.setWebViewClient(new MyWebViewClient());
            wv_load.setWebChromeClient(new MyWebChromeClient());
            wv_load.addJavascriptInterface(new JavascriptInterfaces(this), "jsinterface");
            wv_load.setOnLongClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
            showToast("网页加载失败");
        }

    }

    /**
     * Reads the extras "web_view_url", "web_view_title" and "needRefresh", sets the header title
     * and loads the address.
     */
    private void initData() {
        Intent intent = getIntent();
        this.url = intent.getStringExtra("web_view_url");
        this.titleSub = intent.getStringExtra("web_view_title");
       needRefresh = getIntent().getBooleanExtra("needRefresh", false);
        LogManager.i(TAG, "  onCreate   web_view_url:" + url + "    web_view_title:" + titleSub);
        setTitle(titleSub);
        try {
            wv_load.loadUrl(this.url);
        } catch (Exception e) {
            e.printStackTrace();
            showToast("网页加载失败");
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (v != null) {
            if (v.getId() == R.id.wv_load) {
                final WebView.HitTestResult result = ((WebView) v).getHitTestResult();
                if (result != null) {
                    int type = result.getType();
                    LogManager.i(TAG, "onLongClick    result   type:" + type);
                    LogManager.i(TAG, "onLongClick    result   getExtra:" + result.getExtra());
                    if (type == WebView.HitTestResult.IMAGE_TYPE) {
                        // For IMAGE_TYPE hits getExtra holds the image's URL, which is later
                        // passed to the save task.
                        showImgHandldDialog(result.getExtra());
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        doBack();
    }

    /**
     * Set by the page through hideBackBtn; while true, doBack ignores the back key completely,
     * neither going back nor finishing. shouldOverrideUrlLoading clears it again.
     */
    private boolean dispatchback;

    /**
     * Walks back through the WebView history first and finishes the activity only when there is no
     * earlier page.
     */
    public void doBack() {
        if (dispatchback) {
            return;
        }
        if (wv_load.canGoBack()) {
            wv_load.goBack();
        } else {
            finish();
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            LogManager.d(TAG, "  MyWebViewClient    shouldOverrideUrlLoading  URL:" + url);
            dispatchback = false;
            setBackBtnVisibility(View.VISIBLE);
            setRightVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(url)) {
                if (url.startsWith("http") || url.startsWith("https")) {
                    return false;
                } else {
                    UrlHelper.skip(LoadHtmlAc.this, url);
                    return true;
                }
            } else {
                return false;
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            LogManager.e(TAG, " WebViewClient  onReceivedSslError   error:" + error);
            // Cancelling the handler stops the load on any certificate error, with no prompt to
            // the user.
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            LogManager.e(TAG, " WebViewClient  onReceivedError   failingUrl:" + failingUrl);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // Pairs with onPageStarted so the progress dialog shown at the start of a load is
            // dismissed when that load finishes.
            dismissProgressDialog();
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
            showProgressDialog();
        }
    }

    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            LogManager.d(TAG, "  MyWebChromeClient    onReceivedTitle  title:" + title);
            //如果titleSub不为空取titleSub显示,为空取html title显示
            if (TextUtils.isEmpty(titleSub)) {
                setTitle(title);
            }
        }
    }

    public class JavascriptInterfaces {
        private Context context;

        public JavascriptInterfaces(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void share(String title, String content, String imgurl, String shareurl) {
            // Only logs the four values; nothing is shared.
            LogManager.i(TAG, "share title:" + title + "  content:" + content + "  imgurl:" + imgurl + "   shareurl:" + shareurl);
        }

        @JavascriptInterface
        public void openWeChat() {
            try {
                // Launches the app with the given package name; if it is not installed no launch
                // intent is returned, and any exception this causes is caught and only printed.
                Intent intent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void callServiceTel() {
            ShowDialog.showCallDialog(LoadHtmlAc.this);
        }

        @JavascriptInterface
        public void backToHome() {
            LogManager.i(TAG, "   backToHome");
            Intent intent = new Intent(LoadHtmlAc.this, MainActivity.class);
            // MainActivity reads the "choose" extra; the value "0" asks it to show the home page,
            // and finish then closes this page.
            intent.putExtra("choose", "0");//表示返回首页
            startActivity(intent);
            finish();

        }

        @JavascriptInterface
        public void hideBackBtn() {
            LogManager.i(TAG, "    hideBackBtn ");
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setBackBtnVisibility(View.GONE);
                        // Set on the UI thread along with hiding the button, so doBack, which also
                        // runs there, sees the new value.
                        dispatchback = true;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void hideCloseBtn() {
            LogManager.i(TAG, "    hideCloseBtn ");
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setRightVisibility(View.GONE);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            LogManager.i(TAG, "onDownloadStart  url=" + url);
            // Downloads are not saved here; the URL is handed to whatever app handles ACTION_VIEW
            // for it.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * Opens an action sheet with one entry, "保存图片"; choosing position 0 starts
     * ImageUtils.SaveImageTask with the image URL, and any other position does nothing.
     */
    private void showImgHandldDialog(final String imgExtra) {
        List<String> data = new ArrayList<String>();
        data.add("保存图片");
        ActionSheetDialog mdlg = new ActionSheetDialog(this, data);
        mdlg.setOnItemClickListener(new ActionSheetDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String itemName) {
                switch (position) {
                    case 0:
                        new ImageUtils.SaveImageTask(LoadHtmlAc.this).execute(imgExtra);
                        break;
                    default:
                        break;
                }
            }
        });
        mdlg.show();
    }


}
