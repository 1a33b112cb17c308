/*
 * Runs a WeChat withdrawal request. On every resume it loads the withdrawable amount, the binding
 * flag and a notice text with code 100. Tapping the button submits the entered amount with code
 * 200 and closes the screen on success. If the account is not bound to WeChat, the tap starts a
 * WeChat authorization request instead. Because the load runs in onResume, the flag is fetched
 * again each time the screen comes back to the front.
 */
package com.app.rsfy.mineaccount;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.rsfy.R;
import com.app.common.base.BaseAc;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.TreeMap;

/**
 * 微信提现
 * <p>
 * isRelationWx 为 1 表示已绑定微信
 */
public class TiXianAc extends BaseAc implements View.OnClickListener {
    private TextView tv_amount, tv_content;
    private Button btn_baocun;
    private IWXAPI iwxapi;
    /**
     * Null until the code-100 reply arrives, so a tap before that goes down the authorization
     * path.
     */
    private String isRelationWx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_tixian);
        setTitle("提现申请");
        initView();
        initWe();

    }

    /**
     * 注册微信
     */
    private void initWe() {
        // The third argument asks the SDK to check the app signature.
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private void initView() {
        tv_content = (TextView) findViewById(R.id.tv_content);
        // The amount view is editable, so the user can change the prefilled amount before
        // submitting.
        tv_amount = (EditText) findViewById(R.id.tv_amount);
        btn_baocun = (Button) findViewById(R.id.btn_baocun);
        btn_baocun.setOnClickListener(this);
    }

    /**
     * 初始化
     */
    private void initData() {
        getData("提现初始化", null, 100);
    }

    /**
     * 提现
     */
    private void tixian() {
        String amount = tv_amount.getText().toString();
        if (TextUtils.isEmpty(amount)) {
            showToast("提现金额为空");
            return;
        }
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("amount", amount);
        getData("提现", treeMap, 200);
    }

    @Override
    public void onSuccessResultHttpData(int requestCode, Object response) {
        super.onSuccessResultHttpData(requestCode, response);
        if (null == response) {
            return;
        }
        if (requestCode == 100) {
            TreeMap<String, String> treeMap = (TreeMap) response;
            String amount = treeMap.get("amount");
             isRelationWx = treeMap.get("isRelationWx");
            String text = treeMap.get("text");
            // Runs on each resume and overwrites whatever the user had typed.
            tv_amount.setText(amount);
            tv_content.setText(text);
        } else if (requestCode == 200) {
            showToast("提现成功");
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_baocun:
                // Only the exact string "1" counts as bound; anything else, null included, starts
                // authorization.
                if("1".equals(isRelationWx)){
                    tixian();
                }else {
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    // The SDK returns this state with the authorization response, so the handler
                    // can tell this request apart.
                    req.state = "wechat_sdk_tixian";
                    iwxapi.sendReq(req);
                }

                break;
            default:
                break;
        }
    }
}
