/*
 * Shows a refund request screen for one order passed in the launching Intent, and sends the refund
 * request to the server. onCreate sets up a vertical list, then initData reads the serialized
 * order from the "memberorder" extra and fills the item list, the count and the amount fields from
 * it. A click on the view with id btn_fabiao runs tuikuan, which builds one JSON entry per item,
 * adds the order number and the typed remark, and calls getData with request code 100. A non-null
 * success reply for code 100 shows a toast and closes the activity.
 */
package com.app.rsfy.mall;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.rsfy.R;
import com.app.common.base.BaseAc;
import com.app.rsfy.model.adapter.recyclerview.DingDanChildAdapter;
import com.app.rsfy.model.bean.DingdanInfo;

import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class TuikuanAc extends BaseAc implements View.OnClickListener {
    private final String TAG = "AddressListAc";
    private RecyclerView rv_display01;
    /**
     * Set once in initData. It is null when the extra is absent, and then the screen stays
     * unfilled and tuikuan sends nothing.
     */
    private DingdanInfo.Memberorder memberorder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_mall_tuikuan);
        setTitle("申请退款");
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        rv_display01 = (RecyclerView) findViewById(R.id.rv_display01);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_display01.setLayoutManager(linearLayoutManager);
    }

    private void initData() {
        memberorder = (DingdanInfo.Memberorder) getIntent().getSerializableExtra("memberorder");
        if (memberorder != null) {
            ((TextView) findViewById(R.id.tv_time)).setText("订单时间：" + memberorder.paymenttime);
            DingDanChildAdapter mAdapter = new DingDanChildAdapter(this, memberorder.mallOrderItemVos);
            rv_display01.setAdapter(mAdapter);
            ((TextView) findViewById(R.id.tv_num)).setText("退款 共 " + memberorder.mallOrderItemVos.size() + " 件商品  合计：");
            ((TextView) findViewById(R.id.tv_money)).setText("￥" + memberorder.productmoney);
            ((TextView) findViewById(R.id.tv_tv_moneyall)).setText("￥" + memberorder.productmoney);
        }
    }

    @Override
    public void onSuccessResultHttpData(int requestCode, Object resultObj) {
        super.onSuccessResultHttpData(requestCode, resultObj);
        // A null reply is ignored, so the activity stays open.
        if (resultObj == null) return;
        // 100 is the code tuikuan passes to getData.
        if (requestCode == 100) {
            showToast("申请成功");
            finish();
        }
    }

    /***
     * 申请退款
     */
    private void tuikuan() {
        if (memberorder != null) {
            // Each entry holds one item's product id and quantity, for example
            // [{"productid":…,"quantity":2}]. The whole array is sent as a single string under
            // "productinfo".
            JSONArray array = new JSONArray();
            for (DingdanInfo.MallOrderItem item : memberorder.mallOrderItemVos) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("productid", item.productid);
                    object.put("quantity", item.quantity);
                    array.put(object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String remark = ((EditText) findViewById(R.id.tv_remark)).getText().toString();

            // TreeMap keeps the keys sorted, so the parameters go in the order orderno,
            // productinfo, remark.
            TreeMap map = new TreeMap<>();
            map.put("orderno", memberorder.orderno);
            map.put("productinfo", array.toString());
            map.put("remark", remark);
            getData("申请退款", map, 100);
        }
    }

    @Override
    public void onClick(View v) {
        // Only btn_fabiao starts a request; clicks on any other view are ignored.
        if (v.getId() == R.id.btn_fabiao) {
            tuikuan();
        }
    }
}
