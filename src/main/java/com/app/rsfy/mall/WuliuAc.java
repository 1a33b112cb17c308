/*
 * Shows shipping details for one order. initData takes the order from the "memberorder" extra,
 * uses its number for a server query, and shows the first item's image and quantity. The reply to
 * that query fills in the carrier and tracking number and, if present, a tracking page loaded in a
 * WebView. initView configures the WebView before initData sends the request, so the settings are
 * already applied when onSuccessResultHttpData loads the page.
 */
package com.app.rsfy.mall;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.rsfy.R;
import com.app.common.base.BaseAc;
import com.app.rsfy.model.bean.DingdanInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.TreeMap;

public class WuliuAc extends BaseAc {
    private final String TAG = "AddressListAc";
    private WebView wv_load;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_mall_wuliu);
        setTitle("我的订单");
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        wv_load = (WebView) findViewById(R.id.wv_load);
        try {
            // JavaScript and DOM storage are enabled for the tracking page, and caching is turned
            // off so each load fetches the current status.
            WebSettings settings = wv_load.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            settings.setBlockNetworkImage(false);//显示网络图片
            // The check is strictly greater than LOLLIPOP, so the mixed-content setting is applied
            // only on API 22 and above.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast("网页加载失败");
        }
    }

    private void initData() {
        // The code below needs this extra to be present and to hold at least one item.
        DingdanInfo.Memberorder memberorder = (DingdanInfo.Memberorder) getIntent().getSerializableExtra("memberorder");
        //查看物流
        String orderno = memberorder.orderno;
        TreeMap map = new TreeMap<>();
        map.put("orderno", orderno);
        // callbackurl is always sent as an empty string.
        map.put("callbackurl", "");
        getData("查看物流", map, 100);

        ImageView iv_pic = (ImageView) findViewById(R.id.iv_pic);
        // Only the first item is shown: an order with two items of quantity 1 and 3 shows "共1件".
        String url = memberorder.mallOrderItemVos.get(0).image;
        ImageLoader.getInstance().displayImage(url, iv_pic);
        ((TextView) findViewById(R.id.tv_num)).setText("共" + memberorder.mallOrderItemVos.get(0).quantity + "件");
    }

    @Override
    public void onSuccessResultHttpData(int requestCode, Object resultObj) {
        super.onSuccessResultHttpData(requestCode, resultObj);
        if (resultObj == null) return;
        if (requestCode == 100) {
            // For code 100 the reply is read as a map with string keys.
            TreeMap<String, Object> map = (TreeMap<String, Object>) resultObj;
            String logisticsUrl = (String) map.get("logisticsUrl");
            String expresscompany = (String) map.get("expresscompany");
            String expressnumber = (String) map.get("expressnumber");
            TextView tv_expresscompany = (TextView) findViewById(R.id.tv_expresscompany);
            TextView tv_expressnumber = (TextView) findViewById(R.id.tv_expressnumber);
            tv_expresscompany.setText("快递公司：" + expresscompany);
            tv_expressnumber.setText("运单编号：" + expressnumber);
            // When logisticsUrl is missing or empty, the WebView stays blank. The carrier and
            // number labels are still set and read "null" if those keys are absent.
            if (!TextUtils.isEmpty(logisticsUrl)) {
                wv_load.loadUrl(logisticsUrl);
            }
        }
    }
}
