/*
 * Receives WeChat payment results from the SDK, shows a toast for the outcome and then closes
 * itself. The SDK is given the creating intent in onCreate and any later intent in onNewIntent,
 * and both routes end in onResp.
 */
package com.android.rsfy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.app.rsfy.mall.DingdanCreateAc;
import com.app.utils.LogManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogManager.d(TAG, "onCreate, savedInstanceState = " + savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        LogManager.d(TAG, "onNewIntent, intent = " + intent);

        // setIntent keeps getIntent() current with the newest delivery before the SDK reads it.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        LogManager.d(TAG, "onReq, req = " + req);
    }

    @Override
    public void onResp(BaseResp resp) {
        LogManager.d(TAG, "onResp  onPayFinish, errCode = " + resp.errCode);

        // Error codes other than 0, -1 and -2 show no toast but still reach finish() below.
        switch (resp.errCode) {
            case 0:// 成功
                Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
                try {
                    // On success the order screen is told through its static handler with
                    // what=100; any exception while reaching it is caught, so finish() still runs.
                    DingdanCreateAc.msgHandler.sendEmptyMessage(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case -1:// 错误
                Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                break;
            case -2:// 取消
                Toast.makeText(this, "支付取消", Toast.LENGTH_SHORT).show();
                break;
        }
        WXPayEntryActivity.this.finish();
    }

}
