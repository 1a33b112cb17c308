/*
 * Receives WeChat SDK responses to authorization requests and turns a successful authorization
 * code into either a server login or an account binding. onCreate hands the launching intent to
 * the SDK, which calls back onResp. onResp picks the flow from the response's state string and
 * sends the code, together with the device token, through HttpTaskUtils. The login flow keeps the
 * activity open until its network callback finishes it, while every other path, binding included,
 * finishes the activity as soon as onResp ends.
 */
package com.android.rsfy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.app.network.HttpErrorInfo;
import com.app.network.HttpTaskUtils;
import com.app.network.IHttpCallback;
import com.app.rsfy.login.BindMobileAc;
import com.app.rsfy.model.bean.UserInfo;
import com.app.utils.LogManager;
import com.app.utils.LoginSuccUtil;
import com.app.utils.Utils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.TreeMap;

/**
 * 微信登录
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogManager.i("WXEntryActivity  onCreate");
        // The API object is local and used once, so only the intent that created the activity
        // reaches the SDK; onNewIntent below does not pass later intents on.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // 处理intent
        api.handleIntent(getIntent(), this);
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq baseReq) {
        LogManager.i("WXEntryActivity  onReq  baseReq:" + baseReq);
    }

    // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    @Override
    public void onResp(BaseResp baseResp) {
        LogManager.i("WXEntryActivity  onResp  baseResp:" + baseResp.errStr + "  " + baseResp.openId + "  " + baseResp.transaction + " " + baseResp.errCode + "  " + baseResp.getType() + baseResp.checkArgs());
        try {
            // The cast throws ClassCastException for any response that is not an auth response;
            // the catch below swallows it and finish() still runs.
            SendAuth.Resp resp = ((SendAuth.Resp) baseResp);
            LogManager.i("WXEntryActivity  onResp  baseResp   resp   errCode:" + resp.errCode + "   state:" + resp.state);
            //判断何种平台（微信登录 或者 微信分享）
            if (baseResp.errCode == 0) {
                //微信登录回调
                if ("wechat_sdk_login".equals(resp.state)) {
                    //登录到自己公司的服务器
                    login(resp);
                    // Returning here skips the finish() below, so the activity stays alive until
                    // the login callback finishes it on success or failure.
                    return;
                } else if ("wechat_sdk_tixian".equals(resp.state)) {
                    //微信绑定
                    bindWeChat(resp);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        WXEntryActivity.this.finish();
    }

    /**
     * @返回类型 void
     * @功能说明 微信登录
     */
    private void login(SendAuth.Resp resp) {
        TreeMap<String, String> param = new TreeMap<>();
        param.put("code", resp.code);//传给服务器的code是微信那边的code
        param.put("token", Utils.getDeviceToken(this));

        // Task id 0 and a null result parser are passed, and a success counts only when the
        // returned object is a UserInfo.
        HttpTaskUtils.getData("微信登录", param, null, 0, new IHttpCallback() {
            @Override
            public void onResponsSuccess(int httpTaskId, Object object) {
                if (object instanceof UserInfo) {
                    UserInfo resultInfo = (UserInfo) object;
                    // Success is shown only when loginSuccRecord returns true. An isRelationTel
                    // other than "1", null included, then opens BindMobileAc; the activity
                    // finishes on every success callback either way.
                    if (LoginSuccUtil.loginSuccRecord(WXEntryActivity.this, resultInfo)) {
                        Toast.makeText(WXEntryActivity.this, "微信登录成功", Toast.LENGTH_LONG).show();
                        if (!"1".equals(resultInfo.isRelationTel)) {
                            //绑定手机号
                            Intent in = new Intent(WXEntryActivity.this, BindMobileAc.class);
                            WXEntryActivity.this.startActivity(in);
                        }
                    }
                }
                WXEntryActivity.this.finish();
            }

            @Override
            public void onResponsFailed(int httpTaskId, HttpErrorInfo errorInfo) {
                Toast.makeText(WXEntryActivity.this, errorInfo.toString(), Toast.LENGTH_LONG).show();
                WXEntryActivity.this.finish();

            }

            @Override
            public void onResponsFinished(int httpTaskId) {
            }
        });
    }

    /**
     * @param resp
     * @返回类型 void
     * @功能说明 绑定微信
     */
    private void bindWeChat(SendAuth.Resp resp) {
        TreeMap<String, String> param = new TreeMap<>();
        param.put("code", resp.code);//传给服务器的code是微信那边的code
        param.put("token", Utils.getDeviceToken(this));

        HttpTaskUtils.getData("绑定微信", param, null, 0, new IHttpCallback() {
            @Override
            public void onResponsSuccess(int httpTaskId, Object object) {
                if (object instanceof UserInfo) {
                    UserInfo resultInfo = (UserInfo) object;
                    // The returned UserInfo goes through loginSuccRecord just as in login, and the
                    // toast appears only if that returns true.
                    if (LoginSuccUtil.loginSuccRecord(WXEntryActivity.this, resultInfo)) {
                        Toast.makeText(WXEntryActivity.this, "绑定微信成功", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onResponsFailed(int httpTaskId, HttpErrorInfo errorInfo) {
                Toast.makeText(WXEntryActivity.this, errorInfo.toString(), Toast.LENGTH_LONG).show();

            }

            @Override
            public void onResponsFinished(int httpTaskId) {
            }
        });
    }

    /**
     * Only logs: the new intent is neither stored nor handed to the SDK, so a response delivered
     * this way does not reach onResp.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        LogManager.i("WXEntryActivity  onNewIntent");
        super.onNewIntent(intent);
    }
}
