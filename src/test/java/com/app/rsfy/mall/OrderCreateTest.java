/*
 * Tests the order-confirm screen from cart lines through to the WeChat pay result. `line` builds a
 * cart line twice: as a server cart record, and as the bean the screen receives in its "data"
 * extra. `pay` hands a pay response to the WeChat pay entry activity and runs what it posts. The
 * first test walks through the address change, postage, coupon choice, order creation and the
 * success path; the second checks that failure and cancel codes only toast.
 */
package com.app.rsfy.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.android.rsfy.R;
import com.android.rsfy.wxapi.WXPayEntryActivity;
import com.app.rsfy.model.adapter.recyclerview.DingDanChildAdapter;
import com.app.rsfy.model.adapter.recyclerview.ViewHolder;
import com.app.rsfy.model.bean.MallCartInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class OrderCreateTest extends OrderTestBase {

    /** A cart line as the cart screen hands it on, kept in the server's carts too. */
    MallCartInfo.MallCart line(String cartid, String productid, String quantity, String price, String prop) {
        // Values are single-quoted, which the lenient Gson parsing accepts. With a null prop the
        // JSON has no `mallProductProp` key, so the line has no property.
        String json = "{cartid:'" + cartid + "',customerid:'1',productid:'" + productid + "',quantity:'" + quantity + "'"
                + (prop == null ? "" : ",mallProductProp:{id:'" + prop + "'}") + "}";
        server.list("carts").add(JsonParser.parseString(json));
        MallCartInfo.MallCart c = new Gson().fromJson(json, MallCartInfo.MallCart.class);
        // The price is set only on the bean's product, not on the server's cart record.
        c.mallProduct = new Gson().fromJson("{price:'" + price + "'}", com.app.rsfy.model.bean.MallProductInfo.Product.class);
        return c;
    }

    /**
     * The codes used are 0 for success, -1 for failure and -2 for cancel, as the toasts checked
     * after each call show.
     */
    static void pay(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // A fresh entry activity takes each response; `idle` then runs what it posted on the main
        // looper.
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(resp);
        idle();
    }

    @Test
    public void orderToRemoteAddressWithCouponChoiceThenWeChatPaySucceeds() {
        logIn();
        ArrayList<MallCartInfo.MallCart> lines = new ArrayList<>();
        lines.add(line("90", "1", "1", "299.00", "101"));
        // Goods total: 299.00 × 1 + 39.90 × 3 = 418.70.
        lines.add(line("91", "4", "3", "39.90", null));
        DingdanCreateAc ac = Robolectric.buildActivity(DingdanCreateAc.class,
                new Intent(RuntimeEnvironment.getApplication(), DingdanCreateAc.class).putExtra("data", lines)).setup().get();
        // Default address (near: no postage), first coupon preselected: 418.70 + 0 - 20, in the cents charged.
        waitFor(() -> text(ac, R.id.tv_yunfei).equals("￥0.00") && text(ac, R.id.tv_youhuiq).equals("满100减20"));
        assertEquals("收货人：张三", text(ac, R.id.tv_name));
        // 418.70 + 0.00 postage − 20 coupon = 398.70.
        assertEquals("￥398.70", text(ac, R.id.tv_money_all));
        // A row reused for the line without a property shows none.
        RecyclerView items = ac.findViewById(R.id.rv_display01);
        DingDanChildAdapter adapter = (DingDanChildAdapter) items.getAdapter();
        ViewHolder h = adapter.onCreateViewHolder(items, 0);
        adapter.onBindViewHolder(h, 0);
        assertEquals("黑色", text(h.itemView, R.id.tv_content));
        adapter.onBindViewHolder(h, 1);
        assertEquals("", text(h.itemView, R.id.tv_content));

        ac.findViewById(R.id.rl_addr).performClick();
        Intent pick = shadowOf(ac).getNextStartedActivity();
        AddressListAc list = Robolectric.buildActivity(AddressListAc.class, pick).setup().get();
        row(list.findViewById(R.id.rv_display01), R.id.tv_name, "李四").performClick();
        // The pick result, code 100 with the address list's result intent, goes back to the
        // confirm screen.
        shadowOf(ac).receiveResult(pick, 100, shadowOf(list).getResultIntent());
        waitFor(() -> text(ac, R.id.tv_yunfei).equals("￥10.00"));
        // With 10.00 postage: 418.70 + 10.00 − 20 = 408.70.
        assertEquals("￥408.70", text(ac, R.id.tv_money_all));

        // 满1000减100 is not reached by 428.70: nothing off.
        ac.findViewById(R.id.rl_youhuiq).performClick();
        ListView sheet = ShadowDialog.getLatestDialog().findViewById(R.id.lv_list);
        sheet.performItemClick(null, 1, 1);
        // The second coupon takes nothing off: 418.70 + 10.00 = 428.70.
        assertEquals("￥428.70", text(ac, R.id.tv_money_all));

        ((EditText) ac.findViewById(R.id.tv_remark)).setText("请尽快发货");
        ac.findViewById(R.id.btn_pay).performClick();
        waitFor(() -> server.find("orders", "remark", "请尽快发货") != null
                && server.find("orders", "remark", "请尽快发货").has("prepayid"));
        JsonObject o = server.find("orders", "remark", "请尽快发货");
        // The order is created unpaid (20) with goods 418.70, postage 10.00, no coupon money, a
        // total of 428.70, and the picked address 2.
        assertEquals("20 418.70 10.00 0.00 428.70 2", o.get("status").getAsString() + " " + o.get("productmoney").getAsString() + " "
                + o.get("postagemoney").getAsString() + " " + o.get("couponmoney").getAsString() + " "
                + o.get("paymentmoney").getAsString() + " " + o.get("orderaddressid").getAsString());
        // Coupon c2 still has `couponstatus` 0 after the order is placed.
        assertEquals("0", server.find("coupons", "customercouponid", "c2").get("couponstatus").getAsString());

        pay(0);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MyDingdanAc.class.getName(), shadowOf(ac).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ac.isFinishing());
        assertEquals(11, shadowOf(ac).getResultCode());
        waitFor(() -> server.find("carts", "cartid", "90") == null && server.find("carts", "cartid", "91") == null);
        // The order record read before payment still shows 20 after the success response.
        assertEquals("20", o.get("status").getAsString());
    }

    @Test
    public void weChatFailureOrCancelOnlyToasts() {
        logIn();
        // A screen built without any lines; pay codes -1 and -2 only toast, so it stays open and
        // starts nothing.
        DingdanCreateAc ac = Robolectric.buildActivity(DingdanCreateAc.class).setup().get();
        pay(-1);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        pay(-2);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertFalse(ac.isFinishing());
        assertNull(shadowOf(ac).getNextStartedActivity());
    }
}
