/*
 * Builds and submits a shop order for the cart items passed under "data", then starts payment. At
 * startup it sends two requests, and their replies come back to onSuccessResultHttpData by code.
 * Code 100 loads the addresses and picks one, which then requests postage (300). Code 200 returns
 * the order preview with line items and coupons. Postage and the chosen coupon's face value and
 * threshold are kept in fields, and showAllMoney recomputes the payable total whenever one of them
 * changes. Submitting (400) needs an address and hands the returned order number to PayFactory; a
 * message with what 100 then opens the order list, deletes the bought cart entries and finishes
 * with result 11.
 */
package com.app.rsfy.mall;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.rsfy.R;
import com.app.common.base.BaseAc;
import com.app.common.manager.WrapHeightLinearLayoutManager;
import com.app.network.HttpTaskUtils;
import com.app.rsfy.model.adapter.recyclerview.DingDanChildAdapter;
import com.app.rsfy.model.bean.CustomerAddressInfo;
import com.app.rsfy.model.bean.DingdanSubmit;
import com.app.rsfy.model.bean.MallCartInfo;
import com.app.rsfy.model.bean.YouhuiquanInfo;
import com.app.utils.LogManager;
import com.app.utils.kit.ArraysUtils;
import com.app.widgets.dialog.ActionSheetDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Request codes passed to getData come back as the what values in onSuccessResultHttpData, so a
 * new request needs an unused code: 100, 200, 300 and 400 are taken.
 */
public class DingdanCreateAc extends BaseAc implements View.OnClickListener {
    /**
     * Null when the extra is absent; then no preview, postage or submit request is sent, though
     * the address list is still fetched.
     */
    private List<MallCartInfo.MallCart> mallCartList;
    private View rl_addr;
    private RecyclerView rv_display01;
    private View rl_hasaddr;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_addr;
    private TextView tv_arrow;
    private TextView tv_addarr;
    private TextView tv_youhuiq;
    private TextView tv_money_all;
    private TextView tv_yunfei;
    /**
     * Selected delivery address, written only by refreshAddressView; null blocks both the postage
     * request and submit.
     */
    private CustomerAddressInfo.CustomerAddress address;
    private View rl_youhuiq;
    private List<YouhuiquanInfo.Coupons>coupons;
    /**
     * Coupon id sent with the order: the first coupon of the preview, replaced by a dialog choice,
     * and null when the preview has no coupons.
     */
    private String customercouponid;

    /**
     * Last computed payable total: goods plus postage, less the coupon's face value when its
     * threshold is met.
     */
    private double money_pro;
    /**
     * Postage, threshold and face value start at 0.0, so the total equals the goods sum until the
     * postage reply or a coupon sets them.
     */
    private Double postagemoney_d=0.0;
    private Double reachamount_d=0.0;
    private Double facevalue_d=0.0;


    /**
     * Public and static so code outside this activity can post to it; it is reassigned on every
     * onCreate and so refers to the latest instance.
     */
    public static Handler msgHandler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        msgHandler = getMessageHandler();

        setContentView(R.layout.ac_dingdan_create);
        setTitle("我的订单");
        // Unchecked cast of the list GouWuCheAc builds from its checked items and puts under
        // "data".
        mallCartList = (List<MallCartInfo.MallCart>) getIntent().getSerializableExtra("data");
        LogManager.i("  mallCartList:" + mallCartList);
        initView();
        initData();
    }

    private void initView() {
        rv_display01 = (RecyclerView) findViewById(R.id.rv_display01);
        WrapHeightLinearLayoutManager llm = new WrapHeightLinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv_display01.setLayoutManager(llm);
        rv_display01.setHasFixedSize(false);
        rv_display01.setNestedScrollingEnabled(false);
        rl_addr = findViewById(R.id.rl_addr);
        rl_addr.setOnClickListener(this);
        rl_hasaddr = findViewById(R.id.rl_hasaddr);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_addr = (TextView) findViewById(R.id.tv_addr);
        tv_arrow = (TextView) findViewById(R.id.tv_arrow);
        tv_addarr = (TextView) findViewById(R.id.tv_addarr);
        tv_money_all = (TextView) findViewById(R.id.tv_money_all);
        tv_yunfei = (TextView) findViewById(R.id.tv_yunfei);

        rl_youhuiq = findViewById(R.id.rl_youhuiq);
        rl_youhuiq.setOnClickListener(this);
        tv_youhuiq = (TextView) findViewById(R.id.tv_youhuiq);
    }

    private void initData() {
        //默认地址
        getAddress();
        if (mallCartList != null) {
            LogManager.i("  mallCartList:" + mallCartList.size());
            JSONArray jsonArray = new JSONArray();
            money_pro=0;
            // Each entry becomes {productid, quantity, productpropid}; getYunfei and submit build
            // the same array, so a field added here belongs in all three.
            for (MallCartInfo.MallCart mallCart : mallCartList) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("productid", mallCart.productid);
                    obj.put("quantity", mallCart.quantity);
                    // The inner try lets an item without a property (a null mallProductProp, for
                    // example) still go into the array, only without productpropid.
                    try {
                        obj.put("productpropid", mallCart.mallProductProp.id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(obj);

                    money_pro += Double.parseDouble(mallCart.mallProduct.price) * Integer.parseInt(mallCart.quantity); //所有商品总金额

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Goods only, in cents, until postage or a coupon arrives.
            showAllMoney();

            //内容
            TreeMap<String, String> map = new TreeMap<>();
            // The server answers with the line items and the available coupons, handled as what
            // 200 in refreshData.
            map.put("productinfo", jsonArray.toString());
            getData("商城-申请订单", map, 200);
        }
    }
    //地址列表
    private void getAddress() {
        getData("商城-地址列表", null, 100);
    }

    private void getYunfei() {
        // Postage depends on the address, so nothing is requested until one is set;
        // refreshAddressView calls this each time it sets a non-null address.
        if(address==null){
            return;
        }
        if (mallCartList != null) {
            LogManager.i("  mallCartList:" + mallCartList.size());
            JSONArray jsonArray = new JSONArray();
            for (MallCartInfo.MallCart mallCart : mallCartList) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("productid", mallCart.productid);
                    obj.put("quantity", mallCart.quantity);
                    try {
                        obj.put("productpropid", mallCart.mallProductProp.id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(obj);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            TreeMap<String, String> map = new TreeMap<>();
            map.put("productinfo", jsonArray.toString());
            map.put("addressid", address.id);

            getData("运费", map, 300);
        }
    }



    //提交
    private void submit() {
        // Checked before the cart list, so an order is never sent without addressid.
        if(address==null){
            showToast("收货地址不能为空");
            return;
        }
        if (mallCartList != null) {
            LogManager.i("  mallCartList:" + mallCartList.size());
            JSONArray jsonArray = new JSONArray();
            for (MallCartInfo.MallCart mallCart : mallCartList) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("productid", mallCart.productid);
                    obj.put("quantity", mallCart.quantity);
                    try {
                        obj.put("productpropid", mallCart.mallProductProp.id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(obj);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The remark is read at submit time from the layout's tv_remark; an empty field sends
            // an empty string.
            EditText tv_remark_et= (EditText) findViewById(R.id.tv_remark);
            String tv_remark_s=tv_remark_et.getText().toString();
            TreeMap<String, String> map = new TreeMap<>();
            map.put("productinfo", jsonArray.toString());
            map.put("addressid", address.id);
            // Null when the preview returned no coupons.
            map.put("customercouponid", customercouponid);
            map.put("remark", tv_remark_s);
            getData("商城-提交订单", map, 400);
        }

    }

    @Override
    public void onSuccessResultHttpData(int what, Object httpResult) {
        super.onSuccessResultHttpData(what, httpResult);
        if (httpResult == null) {
            return;
        }

        if (what == 100) { //地址列表
            CustomerAddressInfo addr = (CustomerAddressInfo) httpResult;
            List<CustomerAddressInfo.CustomerAddress> list = addr.customerAddress;
            // Every address with isdefault "1" is applied in turn. With several, the last one wins
            // and each triggers its own postage request. The loop variable shadows the field,
            // hence this.address below.
            if (ArraysUtils.isNotEmpty(list)) {
                //有默认地址,显示
                for (CustomerAddressInfo.CustomerAddress address : list) {
                    if ("1".equals(address.isdefault)) {
                        refreshAddressView(address);
                    }
                }
                //没有默认地址,显示第一个
                if (this.address == null) {
                    refreshAddressView(list.get(0));
                }
            } else {
                //没有地址
                refreshAddressView(null);
            }

        } else if (what == 200) { //申请订单
            DingdanSubmit dingdanSubmit = (DingdanSubmit) httpResult;

            refreshData(dingdanSubmit);

        } else if (what ==300 ) { //运费
            // The postage reply is a string map; postagemoney is shown as sent and parsed to feed
            // showAllMoney.
            TreeMap<String, String> map = (TreeMap<String, String>) httpResult;
            String money_s="￥"+map.get("postagemoney");
            tv_yunfei.setText(money_s);

            postagemoney_d=Double.parseDouble(""+map.get("postagemoney"));

            showAllMoney();
        } else if (what==400) { //提交订单
            DingdanSubmit orderno = (DingdanSubmit) httpResult;
            // Payment starts only when the server returned an order number; otherwise nothing
            // happens.
            if (!TextUtils.isEmpty(orderno.orderno)) {
                pay(orderno.orderno);
            }
        }
    }
    //支付
    private void pay(String orderno) {
        // The callback passed to PayFactory does nothing; this activity reacts to payment only
        // through onReceiveMessage.
        PayFactory.getInstance().pay(this, orderno, new PayFactory.ICallBackLinstener(){
            @Override
            public void callback() {
            }
        });
    }

    /**
     * Fires one delete request per bought item, keyed by cartid and with no result handler, so
     * their outcome is not seen here.
     */
    private void deleteGWChe() {
        if (ArraysUtils.isNotEmpty(mallCartList)) {
            for (MallCartInfo.MallCart mallCart : mallCartList) {
                TreeMap<String, String> map = new TreeMap<>();
                map.put("cartid", mallCart.cartid);
                HttpTaskUtils.getData("删除购物车", map, null, 0,null);
            }
        }
    }

    //支付消息
    @Override
    public void onReceiveMessage(int what, Object obj) {
        super.onReceiveMessage(what, obj);
        // Here 100 is a message code, separate from the HTTP request code 100.
        if (what == 100) {
            paySuccess();
        }
    }

    //支付成功
    private void paySuccess() {
        try {
            Intent intent = new Intent(this, MyDingdanAc.class);
            // SINGLE_TOP reuses the order list if it is already at the top of the task instead of
            // stacking another instance.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            deleteGWChe();
            if(!isFinishing()){
                // Result 11 tells GouWuCheAc, which started this screen with request 11, to finish
                // as well.
                setResult(11);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-null address fills the labels, shows the address block and requests postage. Null
     * clears the labels and shows the add-address prompt, leaving postage and the total at their
     * last values.
     */
    private void refreshAddressView(CustomerAddressInfo.CustomerAddress customerAddress) {
        this.address = customerAddress;
        if (customerAddress != null) {
            tv_name.setText("收货人：" + customerAddress.receivername);
            tv_phone.setText("手机号：" + customerAddress.receivermobile);
            tv_addr.setText("地址：" + customerAddress.receiveraddress);
            tv_arrow.setText("");
            rl_hasaddr.setVisibility(View.VISIBLE);
            tv_arrow.setVisibility(View.VISIBLE);
            tv_addarr.setVisibility(View.GONE);

            //请求邮费
            getYunfei();

        } else {
            tv_name.setText("");
            tv_phone.setText("");
            tv_addr.setText("");
            rl_hasaddr.setVisibility(View.GONE);
            tv_arrow.setVisibility(View.GONE);
            tv_addarr.setVisibility(View.VISIBLE);
        }
    }

    private void refreshData(DingdanSubmit dingdanSubmit) {
        // The list shows the preview's orderitems, while showAllMoney prices from mallCartList.
        DingDanChildAdapter gwcAdapter = new DingDanChildAdapter(this,dingdanSubmit.orderitems);
        rv_display01.setAdapter(gwcAdapter);

        //优惠券
        coupons = dingdanSubmit.coupons;
        // The first coupon is preselected: its id, text, face value and threshold are applied and
        // the total redone. With no coupons the row is hidden and the coupon fields keep their
        // values (0.0 unless set earlier).
        if (ArraysUtils.isNotEmpty(coupons)) {
            rl_youhuiq.setVisibility(View.VISIBLE);
            tv_youhuiq.setText(dingdanSubmit.coupons.get(0).coupondescription);
            customercouponid = dingdanSubmit.coupons.get(0).customercouponid;

            facevalue_d=Double.parseDouble(coupons.get(0).facevalue);
            reachamount_d=Double.parseDouble(coupons.get(0).reachamount);
            showAllMoney();

        } else {
            rl_youhuiq.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay:
                submit();
                break;
            case R.id.rl_addr:
                // Request code 100 is matched in onActivityResult.
                startActivityForResult(new Intent(this,AddressListAc.class), 100);
                break;
            case R.id.rl_youhuiq:
                showYHQDialog();
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogManager.i("onActivityResult  requestCode:" + requestCode + "  data:" + data);
        // resultCode is not checked, so any returned Intent is used. A missing or non-castable
        // "address" extra yields null, which clears the address.
        if (requestCode == 100) {
            if (data != null) {
                CustomerAddressInfo.CustomerAddress customerAddress = null;
                try {
                    customerAddress = (CustomerAddressInfo.CustomerAddress) data.getSerializableExtra("address");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogManager.i("onActivityResult  customerAddress:" + customerAddress);
                refreshAddressView(customerAddress);
            }
        }
    }
    //优惠券dialog
    private void showYHQDialog() {
        // No dialog without coupons, so tapping the row does nothing before the preview arrives.
        if (ArraysUtils.isEmpty(coupons)) {
            return;
        }
        List<String> menus = new ArrayList<>();
        // Menu order matches coupons, so the clicked position indexes coupons directly.
        for (YouhuiquanInfo.Coupons coupon : coupons) {
            menus.add(coupon.coupondescription);
        }
        ActionSheetDialog dialog = new ActionSheetDialog(this, menus);
        dialog.setOnItemClickListener(new ActionSheetDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String obj) {

                customercouponid = coupons.get(position).customercouponid;
                tv_youhuiq.setText(coupons.get(position).coupondescription);

                facevalue_d=Double.parseDouble(coupons.get(position).facevalue);
                reachamount_d=Double.parseDouble(coupons.get(position).reachamount);
                showAllMoney();



            }
        });
        dialog.show();
    }

    //商品总金额=商品金额+运费-优惠券
    private void showAllMoney(){

        // Expects mallCartList to be non-null. Every caller runs only after a path that checked
        // it: initData, the postage and preview replies, and the coupon dialog, whose coupons come
        // from the preview.
        String money="";
        // Recomputed from scratch on each call, starting from postage, so repeated calls never
        // accumulate.
        money_pro=postagemoney_d;
        for (MallCartInfo.MallCart mallCart : mallCartList) { //所有商品总金额=商品金额+运费
            try {
                // An item whose price or quantity fails to parse is left out of the total.
                money_pro += Double.parseDouble(mallCart.mallProduct.price) * Integer.parseInt(mallCart.quantity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LogManager.i("showYHQDialog  money_pro:" + money_pro);
        try {
            // The threshold is compared with goods plus postage. Example: 2 × 49.90 plus 10.00
            // postage is 109.80. A coupon of 20 off at 100 brings it to 89.80; with a threshold of
            // 120 it stays 109.80.
            if(money_pro>=reachamount_d){
                money_pro=money_pro-facevalue_d; //达到使用券数额
            }
            LogManager.i("showYHQDialog  money_pro:" + money_pro+"   facevalue:"+facevalue_d);

            // Rounded to the cent charged: 99.69999999999999 becomes "99.70", 525.7 "525.70".
            money=new DecimalFormat("######0.00").format(money_pro);
            try {
                //截取到小数点后2位
                if(money.contains(".")){
                    money=money.substring(0,money.indexOf(".")+3);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogManager.i("showYHQDialog  money_pro:" + money_pro+"   money:"+money);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        tv_money_all.setText("￥" + money);
    }
}
