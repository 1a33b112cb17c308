/*
 * Shows an existing order read-only by reusing the order-creation layout: the pay button is
 * removed, tv_arrow is hidden and the remark is disabled. The order number from the "orderno"
 * extra is sent as a 订单详情 request with code 100. The reply fills the address, line items, first
 * coupon, postage, paid amount and remark. All amounts are shown as the server sends them; nothing
 * is computed here.
 */
package com.app.rsfy.mall;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.rsfy.R;
import com.app.common.base.BaseAc;
import com.app.common.manager.WrapHeightLinearLayoutManager;
import com.app.rsfy.model.adapter.recyclerview.DingDanChildAdapter;
import com.app.rsfy.model.bean.CustomerAddressInfo;
import com.app.rsfy.model.bean.DingdanDetail;
import com.app.rsfy.model.bean.MallCartInfo;
import com.app.utils.LogManager;
import com.app.utils.kit.ArraysUtils;

import java.util.List;
import java.util.TreeMap;

public class DingdanDetailAc extends BaseAc implements View.OnClickListener {
    /**
     * Read from the "data" extra and only logged; the items shown come from the order detail
     * reply.
     */
    private List<MallCartInfo.MallCart> mallCartList;
    private View rl_addr;
    private RecyclerView rv_display01;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_addr;
    private TextView tv_arrow;
    private TextView tv_youhuiq;
    private TextView tv_money_all;
    private TextView tv_yunfei;
    private View rl_youhuiq;
    /**
     * Bound to the layout's tv_remark, which the creation screen uses as an EditText. It is typed
     * as TextView here and disabled so it only displays.
     */
    private TextView tv_remark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_dingdan_create);
        setTitle("我的订单");
        mallCartList = (List<MallCartInfo.MallCart>) getIntent().getSerializableExtra("data");
        LogManager.i("  mallCartList:" + mallCartList);
        initView();
        initData();
    }

    private void initView() {
        // The shared layout's pay button is removed because the order already exists.
        findViewById(R.id.btn_pay).setVisibility(View.GONE);
        rv_display01 = (RecyclerView) findViewById(R.id.rv_display01);
        WrapHeightLinearLayoutManager llm = new WrapHeightLinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv_display01.setLayoutManager(llm);
        rv_display01.setHasFixedSize(false);
        rv_display01.setNestedScrollingEnabled(false);
        rl_addr = findViewById(R.id.rl_addr);
        // Clicks on the address and coupon rows reach onClick, which takes no action for them.
        rl_addr.setOnClickListener(this);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_addr = (TextView) findViewById(R.id.tv_addr);
        tv_arrow = (TextView) findViewById(R.id.tv_arrow);
        tv_arrow.setVisibility(View.INVISIBLE);
        tv_money_all = (TextView) findViewById(R.id.tv_money_all);
        tv_yunfei = (TextView) findViewById(R.id.tv_yunfei);

        rl_youhuiq = findViewById(R.id.rl_youhuiq);
        rl_youhuiq.setOnClickListener(this);
        tv_youhuiq = (TextView) findViewById(R.id.tv_youhuiq);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        tv_remark.setEnabled(false);
    }

    private void initData() {
        //订单号
        String orderNo = getIntent().getStringExtra("orderno");
        //请求
        TreeMap<String, String> map = new TreeMap<>();
        // A missing extra yields null, which goes into the request map as is.
        map.put("orderno", orderNo);
        getData("订单详情", map, 100);
    }


    @Override
    public void onSuccessResultHttpData(int what, Object httpResult) {
        super.onSuccessResultHttpData(what, httpResult);
        if (httpResult == null) {
            return;
        }

        if (what == 100) {
            //拉取订单详情
            DingdanDetail dingdanDetail = (DingdanDetail) httpResult;
            // Both views are filled from one reply; mallorder must be present, since refreshData
            // dereferences it without a check.
            refreshAddressView(dingdanDetail.mallOrderAddress);
            refreshData(dingdanDetail);
        }
    }

    private void refreshAddressView(CustomerAddressInfo.CustomerAddress customerAddress) {
        // A null address leaves the labels at their layout defaults.
        if (customerAddress != null) {
            tv_name.setText("收货人：" + customerAddress.receivername);
            tv_phone.setText("手机号：" + customerAddress.receivermobile);
            tv_addr.setText("地址：" + customerAddress.receiveraddress);
            tv_arrow.setText("");
        }
    }

    private void refreshData(DingdanDetail dingdanDetail) {
        DingDanChildAdapter gwcAdapter = new DingDanChildAdapter(this, dingdanDetail.mallorder.mallOrderItemVos);
        rv_display01.setAdapter(gwcAdapter);

        // Only the first coupon's description is shown; mallUserCoupon itself may be null, hence
        // the two-part check.
        if (dingdanDetail.mallUserCoupon != null && ArraysUtils.isNotEmpty(dingdanDetail.mallUserCoupon.coupons)) {
            rl_youhuiq.setVisibility(View.VISIBLE);
            tv_youhuiq.setText(dingdanDetail.mallUserCoupon.coupons.get(0).coupondescription);
        } else {
            rl_youhuiq.setVisibility(View.GONE);
        }

        // Both amounts are displayed verbatim from the order, unlike the creation screen, which
        // computes its total locally.
        tv_yunfei.setText("￥" + dingdanDetail.mallorder.postagemoney);
        tv_money_all.setText("￥" + dingdanDetail.mallorder.paymentmoney);

        // An empty or null remark hides the field.
        if (!TextUtils.isEmpty(dingdanDetail.mallorder.remark)) {
            tv_remark.setText(dingdanDetail.mallorder.remark);
            tv_remark.setVisibility(View.VISIBLE);
        } else {
            tv_remark.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // No click leads to an action here, so the shared layout's clickable rows stay inert.
        switch (v.getId()) {
            case R.id.btn_pay:
                break;
            case R.id.rl_addr:
                break;
        }

    }


}
