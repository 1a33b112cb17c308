/*
 * Tests earnings, withdrawal, invite sharing and the VIP pay request against the test server, with
 * the app's WeChat requests captured in `WeChat.sent`. `shared` keeps tapping a share button until
 * some activity starts, checks that it is a chooser, and returns the intent it wraps. Withdrawal
 * first needs a WeChat binding, which is fed back through `WXEntryActivity` as an auth response.
 */
package com.app.rsfy.mineaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import backend.Backend;

import com.android.rsfy.R;
import com.android.rsfy.wxapi.WXEntryActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Native graphics: the share helper decodes the poster to put it into the media store. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EarningsVipTest extends MineTestBase {

    /** Taps until the poster is loaded and the share sheet opens: what the app shares. */
    static Intent shared(Activity a, int id) {
        // A one-element array lets the lambda keep the intent it found.
        Intent[] out = new Intent[1];
        waitFor(() -> {
            a.findViewById(id).performClick();
            // Every poll taps again; the first started activity ends the wait.
            return (out[0] = shadowOf(a).getNextStartedActivity()) != null;
        });
        assertEquals(Intent.ACTION_CHOOSER, out[0].getAction());
        return out[0].getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void earningsShowBalanceCoursesAndDetailsAndACoursesPosterIsShared() {
        logIn();
        add("collects", "{custid:'1',kind:'course',id:'1'}");
        MyShouyiAc ac = open(MyShouyiAc.class);
        RecyclerView courses = list(ac, R.id.rv_list, 2);
        // The balance is 80.5 and total earnings 100.5.
        assertEquals("80.5|累计收益¥100.5", text(ac, R.id.tv_amount) + "|" + text(ac, R.id.tv_tip));
        View first = row(courses, 0);
        assertEquals(field("courses", "courseid", "1", "title") + "|1|60",
                text(first, R.id.tv_content) + "|" + text(first, R.id.tv_num) + "|" + text(first, R.id.tv_amount));

        ac.findViewById(R.id.tv_right).performClick();
        // The newest detail row is a 20 withdrawal, matching 100.5 earned less the 80.5 balance.
        assertEquals("酬金提现¥20", text(row(list(opened(ac, MyShouyiDetailsAc.class), R.id.rv_list, 3), 0), R.id.tv_content));

        first.findViewById(R.id.tv_share).performClick();
        ShareCourseAc share;
        synchronized (server) { // the server answers only after the tap
            share = opened(ac, ShareCourseAc.class);
            share.findViewById(R.id.tv_share).performClick();
        }
        assertEquals("image/*", shared(share, R.id.tv_share).getType());
    }

    @Test
    public void inviteSharesThePoster() {
        logIn();
        ShareAc ac;
        synchronized (server) { // the server answers only after the tap
            ac = open(ShareAc.class);
            ac.findViewById(R.id.btn_share1).performClick();
        }
        assertEquals("image/*", shared(ac, R.id.btn_share1).getType());
    }

    @Test
    public void withdrawAsksWeChatToBindFirstThenLowersTheBalanceWithinIt() {
        logIn();
        ActivityController<TiXianAc> c = Robolectric.buildActivity(TiXianAc.class).setup();
        TiXianAc ac = c.get();
        waitFor(() -> "80.5".equals(text(ac, R.id.tv_amount)));
        assertEquals("提现到已绑定的微信零钱，1-3个工作日到账。", text(ac, R.id.tv_content));
        // Cleared so that the first captured request is this tap's.
        WeChat.sent.clear();
        ac.findViewById(R.id.btn_baocun).performClick();
        SendAuth.Req req = (SendAuth.Req) WeChat.sent.get(0);
        assertEquals("snsapi_userinfo|wechat_sdk_tixian", req.scope + "|" + req.state);

        SendAuth.Resp resp = new SendAuth.Resp();
        // The response echoes the request's state, and the server then marks user 1 as bound to
        // WeChat.
        resp.state = req.state;
        resp.code = "wx-code-1";
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        waitFor(() -> "1".equals(field("users", "custid", "1", "isRelationWx")));

        // Pausing and resuming makes the screen read the binding again; its requests must finish
        // before the amounts are typed.
        c.pause().resume();
        waitFor(() -> ac.getRuningNetworkAskNum() == 0);
        // 80.6 exceeds the 80.5 balance, and 0 is refused as a wrong amount; each case is checked
        // by its toast.
        for (String refused : new String[]{"80.6:余额不足", "0:提现金额有误"}) {
            type(ac, R.id.tv_amount, refused.split(":")[0]);
            ac.findViewById(R.id.btn_baocun).performClick();
            waitFor(() -> refused.split(":")[1].equals(ShadowToast.getTextOfLatestToast()));
        }
        type(ac, R.id.tv_amount, "30.5");
        ac.findViewById(R.id.btn_baocun).performClick();
        waitFor(ac::isFinishing);
        TiXianAc after = open(TiXianAc.class);
        // A fresh screen shows 80.5 − 30.5 = 50.
        waitFor(() -> "50".equals(text(after, R.id.tv_amount)));
    }

    @Test
    public void aVipPlanLeadsToThePayRequestOfItsOrderWhichStaysUnpaid() {
        logIn();
        VipDetailAc ac = open(VipDetailAc.class);
        RecyclerView plans = list(ac, R.id.rv_list, 2);
        assertEquals("训练达人|你还不是vip", text(ac, R.id.tv_name) + "|" + text(ac, R.id.tv_endtime));
        assertTrue(shared(ac, R.id.tv_share).getStringExtra(Intent.EXTRA_TEXT).endsWith("http://www.site.example/vip/share.html"));

        row(plans, 0).performClick();
        VipPayAc pay = opened(ac, VipPayAc.class);
        assertEquals("199", text(pay, R.id.tv_payamount));
        waitFor(() -> pay.getRuningNetworkAskNum() == 0);
        // Opening the pay screen has created the one VIP order, read here once its requests are
        // done.
        JsonObject order = server.list("vipOrders").get(0).getAsJsonObject();
        WeChat.sent.clear();
        pay.findViewById(R.id.btn_pay).performClick();
        PayReq req = (PayReq) WeChat.sent.get(0);
        assertEquals(Backend.str(order, "prepayid") + "|Sign=WXPay", req.prepayId + "|" + req.packageValue);
        // The pay request carries that order's prepay id, and the order stays at state 0; tapping
        // pay adds no second order.
        assertEquals("1|199|0", Backend.str(order, "vipid") + "|" + Backend.str(order, "amount") + "|" + Backend.str(order, "state"));
        assertEquals(1, server.list("vipOrders").size());
    }
}
