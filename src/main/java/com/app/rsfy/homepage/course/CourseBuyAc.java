/*
 * Runs the purchase screen for one course catalog entry. initData reads courseid and catalogid
 * from the intent and sends a detail request (tag 100) and an order request (tag 200) with the
 * same parameters. The detail reply fills the text views, and the order reply is kept in
 * payDingdan. Pressing pay turns its setpay block into a WeChat PayReq, sends it through wxapi,
 * and closes the screen one second later.
 */
package com.app.rsfy.homepage.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.rsfy.R;
import com.app.common.base.BaseAc;
import com.app.rsfy.model.bean.CourseBuyDetail;
import com.app.rsfy.model.bean.PayDingdan;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.TreeMap;

public class CourseBuyAc extends BaseAc implements View.OnClickListener {

    private String courseid;
    private String catalogid;

    private Button btn_pay;
    private IWXAPI wxapi;
    /**
     * Filled only by the tag 200 reply; onClick reads it, and it is never shown on screen.
     */
    private PayDingdan payDingdan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_course_buy);
        // wxapi is created once here, and onClick uses it to send the payment request.
        wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");

        initView();
        initData();
    }


    private void initView() {

        btn_pay = (Button) this.findViewById(R.id.btn_pay);
        btn_pay.setOnClickListener(this);

    }

    private void initData() {
        courseid = getIntent().getStringExtra("courseid");
        catalogid = getIntent().getStringExtra("catalogid");

        TreeMap<String, String> params = new TreeMap<>();
        params.put("courseid", courseid);
        params.put("catalogid", catalogid);
        // Both requests share one parameter map, and their replies are told apart only by tags 100
        // and 200.
        getData("课程购买详情", params, 100);
        getData("课程购买", params, 200);
    }

    @Override
    public void onSuccessResultHttpData(int resultHttpDataType, Object resultBean) {
        super.onSuccessResultHttpData(resultHttpDataType, resultBean);
        if (resultBean == null) {
            return;
        }

        if (resultHttpDataType == 100) {
            CourseBuyDetail courseBuyInfo = (CourseBuyDetail) resultBean;
            refreshData(courseBuyInfo);
        } else if (resultHttpDataType == 200) {
            payDingdan = (PayDingdan) resultBean;
        }
    }

    private void refreshData(CourseBuyDetail courseBuyInfo) {

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_name = (TextView) findViewById(R.id.tv_name);
        TextView tv_content = (TextView) findViewById(R.id.tv_content);
        TextView tv_payamount = (TextView) findViewById(R.id.tv_payamount);
        tv_title.setText(courseBuyInfo.coursetitle);
        tv_name.setText(courseBuyInfo.catalogname);
        tv_content.setText(courseBuyInfo.content);
        // The amount is shown after the prefix exactly as received, with no formatting.
        tv_payamount.setText("支付：" + courseBuyInfo.amount);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay:
                // Until the order reply has arrived with a setpay block, pressing pay does
                // nothing.
                if (payDingdan != null && payDingdan.setpay != null) {
                    PayDingdan.WXPayParams setpay = payDingdan.setpay;
                    // Each server-supplied payment field is copied unchanged into the SDK request,
                    // with package_ mapped to packageValue.
                    PayReq req = new PayReq();
                    req.appId = setpay.appid;
                    req.partnerId = setpay.partnerid;
                    req.prepayId = setpay.prepayid;
                    req.packageValue = setpay.package_;
                    req.nonceStr = setpay.noncestr;
                    req.timeStamp = setpay.timestamp;
                    req.sign = setpay.sign;
                    wxapi.sendReq(req);
                    // The screen closes 1000 ms after the request is sent; the payment result is
                    // not waited for here.
                    getMessageHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1000);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result coming back closes this screen, whatever its request and result codes.
        finish();
    }
}
