/*
 * Drives the my-orders screen in Robolectric against the test server's seed orders, checking what
 * each order status's row buttons do on the server and on screen. `paid` rewrites a seed order's
 * server record to a later status before a test first calls `tab`. `tab` then logs in and builds
 * the one screen the test uses, so all its tabs share that screen. Rows are found by their
 * order-number label, their buttons are tapped, and each test waits until the server record or the
 * reloaded row shows the change.
 */
package com.app.rsfy.mall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.android.rsfy.R;
import com.app.rsfy.model.adapter.recyclerview.DingDanAdapter;
import com.app.rsfy.model.adapter.recyclerview.ViewHolder;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

public class MyOrdersTest extends OrderTestBase {

    /**
     * The screen built by the first `tab` call of a test; null until then, so every `paid` call in
     * these tests comes before it.
     */
    MyDingdanAc ac;

    /** The list of the tab of that status, on my orders opened as the user. */
    RecyclerView tab(String status) {
        // Only the first call logs in and builds the screen; later calls reuse it, so a test's
        // tabs all belong to one screen.
        if (ac == null) {
            logIn();
            ac = Robolectric.buildActivity(MyDingdanAc.class).setup().get();
        }
        return tab(ac, status);
    }

    /**
     * The seed's unpaid order paid, as the shop's staff set it after the payment, and carried on to
     * the status: 30 to ship, 40 shipped (with its tracking number), 50 received.
     */
    void paid(String orderno, String status) {
        JsonObject o = order(orderno);
        o.addProperty("status", status);
        o.addProperty("paymenttime", "2024-05-20 09:05:00");
        // Status 30 gets no shipping fields; any other status gets a carrier and a tracking number
        // "ZT" followed by the order number, which the tracking test reads back.
        if (!"30".equals(status)) {
            o.addProperty("expresscompany", "中通快递");
            o.addProperty("expressnumber", "ZT" + orderno);
        }
    }

    View order(RecyclerView rv, String orderno) {
        // The label is the fixed prefix followed by the number; `row` scrolls the list until such
        // a row is laid out.
        return row(rv, R.id.tv_id, "订单编号：" + orderno);
    }

    void tap(RecyclerView rv, String orderno, int button) {
        // The same button ids take different actions by status: `tv_wuliu` pays an unpaid order,
        // asks a refund for one to ship, shows tracking for a shipped one and buys a done one
        // again.
        order(rv, orderno).findViewById(button).performClick();
    }

    String status(String orderno) {
        // Reads the status from the server's record, not from the screen.
        return order(orderno).get("status").getAsString();
    }

    @Test
    public void unpaidOrderPaysByWeChatOrCancelsAndTheListReloads() {
        // The seed has four unpaid orders (status 20) among five in all.
        assertEquals(4, count(tab("20")));
        RecyclerView all = tab("0");
        assertEquals(5, count(all));
        assertEquals("付款", text(order(all, "2024050100004"), R.id.tv_wuliu));
        tap(all, "2024050100004", R.id.tv_wuliu);
        // Paying stores a prepay id on the order, but the status stays 20 because no pay result
        // comes back in this test.
        waitFor(() -> order("2024050100004").has("prepayid"));
        assertEquals("20", status("2024050100004"));

        // On an unpaid row `tv_shouhuo` cancels. After the reload the row shows its state label
        // instead of its buttons, and the server holds status 10.
        tap(all, "2024050100004", R.id.tv_shouhuo);
        waitFor(() -> order(all, "2024050100004").findViewById(R.id.tv_state).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, order(all, "2024050100004").findViewById(R.id.rl_btns).getVisibility());
        assertEquals("10", status("2024050100004"));
    }

    @Test
    public void cancellingTheLastUnpaidOrderEmptiesItsTab() {
        for (String no : new String[] {"2024050100001", "2024050100002", "2024050100003"}) {
            // With three of the four unpaid orders moved to 30, the unpaid tab holds only order
            // ...0004.
            paid(no, "30");
        }
        RecyclerView unpaid = tab("20");
        tap(unpaid, "2024050100004", R.id.tv_shouhuo);
        waitFor(() -> {
            // Each poll advances the main looper so the reload after the cancel is laid out; the
            // tab must end with no rows at all.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return "10".equals(status("2024050100004")) && unpaid.getChildCount() == 0;
        });
    }

    @Test
    public void toShipOrderUrgesThenAsksRefund() {
        paid("2024050100003", "30");
        RecyclerView all = tab("0");
        // On an order to ship, `tv_shouhuo` urges shipping, and the server counts one urge.
        tap(all, "2024050100003", R.id.tv_shouhuo);
        waitFor(() -> "催促成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, order("2024050100003").get("urgecount").getAsInt());

        tap(all, "2024050100003", R.id.tv_wuliu);
        // The refund form shows the order's total of 198.00.
        TuikuanAc refund = opened(ac, TuikuanAc.class);
        assertEquals("￥198.00", text(refund, R.id.tv_tv_moneyall));
        ((EditText) refund.findViewById(R.id.tv_remark)).setText("不想要了");
        refund.findViewById(R.id.btn_fabiao).performClick();
        waitFor(refund::isFinishing);
        // Submitting sets status 60 and stores the typed remark as `refundremark`.
        assertEquals("60 不想要了", status("2024050100003") + " " + order("2024050100003").get("refundremark").getAsString());
    }

    @Test
    public void toReceiveOrderShowsTrackingThenConfirmsAndTheListReloads() {
        // Status 40 gives the order the carrier and the tracking number the tracking screen must
        // show.
        paid("2024050100002", "40");
        RecyclerView all = tab("0");
        tap(all, "2024050100002", R.id.tv_wuliu);
        WuliuAc track = opened(ac, WuliuAc.class);
        waitFor(() -> text(track, R.id.tv_expressnumber).equals("运单编号：ZT2024050100002"));
        assertEquals("快递公司：中通快递", text(track, R.id.tv_expresscompany));

        // Confirming receipt moves the order to 50, and the reloaded row then shows the review
        // button.
        tap(all, "2024050100002", R.id.tv_shouhuo);
        waitFor(() -> order(all, "2024050100002").findViewById(R.id.tv_pingjia).getVisibility() == View.VISIBLE);
        assertEquals("50", status("2024050100002"));
    }

    @Test
    public void doneOrderIsReviewedWithAPhotoAndBoughtAgain() throws IOException {
        paid("2024050100001", "50");
        RecyclerView all = tab("0");
        tap(all, "2024050100001", R.id.tv_pingjia);
        PingjiaAc review = opened(ac, PingjiaAc.class);
        // The four taps come back in the stored comment, in order, as ratings 1, 5, 4 and 3.
        for (int id : new int[] {R.id.tv_haop, R.id.tv_l1_s5, R.id.tv_l2_s4, R.id.tv_l3_s3}) {
            review.findViewById(id).performClick();
        }
        ((EditText) review.findViewById(R.id.et_content)).setText("垫子很厚");
        ((RecyclerView) review.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        // The first image cell starts a picker; the test answers it with a three-byte file from
        // the cache dir, so the comment carries one image.
        Intent picker = shadowOf(review).getNextStartedActivity();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[] {1, 2, 3});
        }
        shadowOf(review).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        review.findViewById(R.id.btn_fabiao).performClick();
        waitFor(review::isFinishing);
        JsonObject c = server.find("productComments", "orderno", "2024050100001");
        // Expected: product 3, the typed text, the four ratings from the taps, and one image.
        assertEquals("3 垫子很厚 1 5 4 3 1", c.get("productid").getAsString() + " " + c.get("evaluationcontent").getAsString()
                + " " + c.get("serviceevaluation").getAsString() + " " + c.get("productdescription").getAsString() + " "
                + c.get("vendorservices").getAsString() + " " + c.get("deliveryspeed").getAsString() + " "
                + c.getAsJsonArray("imgList").size());

        // On a done order `tv_wuliu` buys again: it opens the cart screen and puts product 3 into
        // the server's carts with quantity 1.
        tap(all, "2024050100001", R.id.tv_wuliu);
        waitFor(() -> shadowOf(ac).peekNextStartedActivity() != null);
        assertEquals(GouWuCheAc.class.getName(), shadowOf(ac).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", server.find("carts", "productid", "3").get("quantity").getAsString());
    }

    @Test
    public void rowOpensTheOrderDetail() {
        paid("2024050100003", "30");
        order(tab("0"), "2024050100003").performClick();
        DingdanDetailAc detail = opened(ac, DingdanDetailAc.class);
        // The detail's total is 188.00, shown with 10.00 postage and the coupon text; the pay
        // button is hidden for an order that is no longer unpaid.
        waitFor(() -> text(detail, R.id.tv_money_all).equals("￥188.00"));
        assertEquals("收货人：李四 ￥10.00 满100减20 工作日送货", text(detail, R.id.tv_name) + " " + text(detail, R.id.tv_yunfei)
                + " " + text(detail, R.id.tv_youhuiq) + " " + text(detail, R.id.tv_remark));
        assertEquals(View.GONE, detail.findViewById(R.id.btn_pay).getVisibility());
    }

    @Test
    public void rowShowsOnlyTheButtonsOfTheOrderItIsBoundTo() {
        paid("2024050100001", "50");
        paid("2024050100002", "70"); // refunded
        RecyclerView all = tab("0");
        DingDanAdapter adapter = (DingDanAdapter) all.getAdapter();
        // A holder made by hand is bound in turn to rows of different statuses, to check that each
        // bind resets the views the previous bind showed or hid.
        ViewHolder h = adapter.onCreateViewHolder(all, 0);
        adapter.onBindViewHolder(h, 4); // done: review, tracking, buy again
        adapter.onBindViewHolder(h, 1); // unpaid: cancel, pay
        assertEquals(View.GONE, h.getView(R.id.tv_pingjia).getVisibility());
        adapter.onBindViewHolder(h, 0); // closed: no buttons
        assertEquals(View.GONE, h.getView(R.id.rl_btns).getVisibility());
        // Binding row 3 and then row 0 again checks that the closed label is rewritten rather than
        // left over from row 3.
        adapter.onBindViewHolder(h, 3);
        adapter.onBindViewHolder(h, 0);
        assertEquals("交易关闭", text(h.itemView, R.id.tv_state));
    }

}
