/*
 * Shows the shopping cart, keeps the selected total and the select-all box in step with the item
 * list, and hands the checked items to order creation. The cart is fetched with request code 100
 * and given to GouWuCheAdapter. onReceiveMessage takes MSG_WHAT_REFRESH with the current list to
 * recalculate, and MSG_WHAT_DELETE with a cartid to remove. Paying passes the checked items to
 * DingdanCreateAc under request 11, and a result of 11 from it closes this screen too.
 */
package com.app.rsfy.mall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.rsfy.R;
import com.app.common.base.BaseAc;
import com.app.rsfy.model.adapter.recyclerview.GouWuCheAdapter;
import com.app.rsfy.model.bean.MallCartInfo;
import com.app.utils.kit.ArraysUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 购物车
 */
public class GouWuCheAc extends BaseAc implements View.OnClickListener {
    private final String TAG = "GouWuCheAc";
    private RecyclerView rv_display01;
    private CheckBox checkbox_all;
    private TextView tv_money_all;

    /**
     * Message codes for onReceiveMessage: REFRESH carries the whole item list, DELETE a cartid
     * string.
     */
    public static final int MSG_WHAT_REFRESH = 222;
    public static final int MSG_WHAT_DELETE = 333;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_gouwuche);
        setTitle("购物车");
        initView();
        initData();
    }

    private void initView() {
        rv_display01 = (RecyclerView) findViewById(R.id.rv_display01);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv_display01.setLayoutManager(llm);
        checkbox_all = (CheckBox) findViewById(R.id.checkbox_all);
        checkbox_all.setOnClickListener(this);
        tv_money_all = (TextView) findViewById(R.id.tv_money_all);
    }

    private void initData() {
        TreeMap<String, String> map = new TreeMap<>();
        // The request carries no parameters; its reply is handled as what 100.
        getData("商城-购物车", map, 100);
    }

    @Override
    public void onSuccessResultHttpData(int what, Object httpResult) {
        super.onSuccessResultHttpData(what, httpResult);
        if (httpResult == null) {
            return;
        }

        if (what == 100) {
            MallCartInfo mallCartInfo = (MallCartInfo) httpResult;
            refreshData(mallCartInfo);
        }
    }

    /**
     * Null until the cart reply arrives, which is why the pay and select-all clicks check it.
     */
    GouWuCheAdapter caseAdapter;
    private void refreshData(MallCartInfo mallCartInfo) {
        // Each reply builds a new adapter, replacing any previous one along with its checked
        // states.
        caseAdapter = new GouWuCheAdapter(this, mallCartInfo.mallCarts);
        rv_display01.setAdapter(caseAdapter);
        caseAdapter.refreshData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay:
                if (caseAdapter != null) {
                    List<MallCartInfo.MallCart> mallCarts = caseAdapter.getData();
                    // Only checked items go to order creation; with none, a toast is shown and
                    // nothing starts.
                    List<MallCartInfo.MallCart> selectedGoodsList = new ArrayList<>();
                    for (MallCartInfo.MallCart mc : mallCarts) {
                        if (mc.checked) {
                            selectedGoodsList.add(mc);
                        }
                    }
                    if (ArraysUtils.isEmpty(selectedGoodsList)) {
                        showToast("请先选择商品");
                        return;
                    }
                    //进入下单
                    Bundle bundle = new Bundle();
                    // The list is an ArrayList, so the Serializable cast holds; DingdanCreateAc
                    // reads it back from "data".
                    bundle.putSerializable("data", (Serializable) selectedGoodsList);

                    startAcForResult(DingdanCreateAc.class, bundle, 11);
                }
                break;
            case R.id.checkbox_all:
                if (caseAdapter != null) {
                    if (checkbox_all.isChecked()) {
                        // The box's state after the click decides whether every item is checked or
                        // every item cleared.
                        caseAdapter.checkAll();
                    } else {
                        caseAdapter.uncheckAll();
                    }
                }
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11) {
            // DingdanCreateAc sets result 11 after a successful payment, so the cart closes too;
            // any other result keeps it open.
            if (resultCode == 11) {
                finish();
            }
        }
    }

    @Override
    public void onReceiveMessage(int what, Object obj) {
        super.onReceiveMessage(what, obj);
        if (what == MSG_WHAT_REFRESH) {
            // Starts true and turns false at the first unchecked item, so an empty list leaves the
            // box checked.
            boolean checkAll = true;
            double allPrice = 0.00D;
            List<MallCartInfo.MallCart> data = (List<MallCartInfo.MallCart>) obj;
            for (MallCartInfo.MallCart mallCart : data) {
                if (mallCart.checked) {
                    // Example: two of an item at 12.50 checked and one at 3.00 unchecked gives
                    // 25.00 and clears the select-all box.
                    allPrice += Double.parseDouble(mallCart.quantity) * Double.parseDouble(mallCart.mallProduct.price);
                } else {
                    checkAll = false;
                }
            }
            checkbox_all.setChecked(checkAll);
            //保留2位小数
            DecimalFormat df=new DecimalFormat("######0.00");
            String str = df.format(allPrice);
            tv_money_all.setText(str);
        } else if (what == MSG_WHAT_DELETE){
            // Sent as a delete request with code 200 and the cartid as its only parameter.
            String cartid = (String) obj;

            TreeMap<String, String> map = new TreeMap<>();
            map.put("cartid", cartid);
            getData("删除购物车", map, 200);
        }
    }

}
