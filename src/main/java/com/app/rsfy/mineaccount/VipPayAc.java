/*
 * Shows a chosen VIP plan and pays for it through WeChat Pay. The plan arrives as a serializable
 * intent extra. Its prices fill the labels, and its vipid is sent at once to create an order with
 * code 200. The reply is kept in payDingdan. Tapping pay copies its setpay fields into a PayReq
 * for the WeChat SDK, so the tap does nothing until the order reply has arrived.
 */
package com.app.rsfy.mineaccount;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.rsfy.R;
import com.app.common.base.BaseAc;
import com.app.rsfy.model.bean.PayDingdan;
import com.app.rsfy.model.bean.VipDetails;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.TreeMap;

/**
 * 购买支付
 */
public class VipPayAc extends BaseAc implements View.OnClickListener {
    private Button btn_pay;
    private IWXAPI wxapi;
    private PayDingdan payDingdan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_vip_pay);
        setTitle("开通会员");
        initView();
        initData();
    }

    private void initView() {
        btn_pay = (Button) findViewById(R.id.btn_pay);
        btn_pay.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        // The extra must be present, because the fields below are read without a null check.
        VipDetails.VipConfig vipConfig = (VipDetails.VipConfig) intent.getSerializableExtra("vipConfig");
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_oldamount = (TextView) findViewById(R.id.tv_oldamount);
        TextView tv_payamount = (TextView) findViewById(R.id.tv_payamount);
        TextView tv_youhui = (TextView) findViewById(R.id.tv_youhui);
        tv_title.setText(vipConfig.title);
        tv_oldamount.setText(vipConfig.oldamount);
        tv_payamount.setText(vipConfig.amount);
        tv_youhui.setText(vipConfig.amount);
        wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("vipid", vipConfig.vipid);
        // The order is requested as soon as the screen opens, before any tap, so the pay
        // parameters can be ready by the time the user taps.
        getData("VIP购买支付", treeMap, 200);

    }

    @Override
    public void onSuccessResultHttpData(int requestCode, Object response) {
        super.onSuccessResultHttpData(requestCode, response);
        if (null == response) {
            return;
        }
        if (requestCode == 100) {

        } else if (requestCode == 200) {
            // Stored for onClick; until this arrives, taps on pay are ignored.
            payDingdan = (PayDingdan) response;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay:
                // Both the order and its setpay block must be present; otherwise the tap is
                // ignored without any feedback.
                if (null != payDingdan) {
                    PayDingdan.WXPayParams setpay = payDingdan.setpay;
                    if (null != setpay) {
                        // Each field is copied unchanged from the server's parameters, because
                        // WeChat Pay verifies sign against exactly these values.
                        PayReq request = new PayReq();
                        request.appId = setpay.appid;
                        request.partnerId = setpay.partnerid;
                        request.prepayId = setpay.prepayid;
                        // packageValue carries the package parameter of the pay request.
                        request.packageValue = setpay.package_;
                        request.nonceStr = setpay.noncestr;
                        request.timeStamp = setpay.timestamp;
                        request.sign = setpay.sign;
                        wxapi.sendReq(request);
                    }
                }

                break;
            default:
                break;
        }
    }
}
