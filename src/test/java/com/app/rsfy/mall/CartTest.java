/*
 * Checks the cart screen against the server's two cart lines for the logged-in user. The bar total
 * follows which lines are checked and their quantities, and paying passes only the checked lines
 * to the order screen. Deleting a line, or decreasing one to nothing, removes it on the server.
 * openCart logs in and waits for both lines, and total reads the bar's figure.
 */
package com.app.rsfy.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.rsfy.R;
import com.app.rsfy.model.bean.MallCartInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class CartTest extends ShopTestBase {

    static GouWuCheAc openCart() {
        logIn();
        GouWuCheAc ac = Robolectric.buildActivity(GouWuCheAc.class).setup().get();
        waitFor(() -> count(ac.findViewById(R.id.rv_display01)) == 2);
        return ac;
    }

    static String total(GouWuCheAc ac) {
        // the bar's, not a line's price of the same id
        View bar = (View) ac.findViewById(R.id.checkbox_all).getParent();
        return ((TextView) bar.findViewById(R.id.tv_money_all)).getText().toString();
    }

    @Test
    public void totalFollowsCheckedLinesAndQuantitiesThenPayHandsOnTheCheckedLines() {
        GouWuCheAc ac = openCart();
        RecyclerView lines = ac.findViewById(R.id.rv_display01);
        CheckBox all = ac.findViewById(R.id.checkbox_all);
        // With both lines checked, 299.00 + 79.80 = 378.80. Unchecking the second line leaves
        // 299.00 and clears the select-all box.
        assertEquals("378.80", total(ac));
        tap(row(lines, 1).findViewById(R.id.checkbox));
        assertEquals("299.00", total(ac));
        assertFalse(all.isChecked());
        tap(all);
        assertEquals("378.80", total(ac));
        for (int i = 0; i < 3; i++) tap(row(lines, 0).findViewById(R.id.tv_addbtn));
        assertEquals("3", ((TextView) row(lines, 0).findViewById(R.id.tv_quantity)).getText().toString());
        assertEquals("976.80", total(ac));

        tap(row(lines, 1).findViewById(R.id.checkbox));
        tap(ac.findViewById(R.id.btn_pay));
        Intent order = shadowOf(ac).getNextStartedActivity();
        assertEquals(DingdanCreateAc.class.getName(), order.getComponent().getClassName());
        List<MallCartInfo.MallCart> checked = (List<MallCartInfo.MallCart>) order.getSerializableExtra("data");
        assertEquals(1, checked.size());
        assertEquals("1", checked.get(0).cartid);
        assertEquals("3", checked.get(0).quantity);
    }

    @Test
    public void deleteAndMinusAtOneRemoveLinesFromTheServer() {
        GouWuCheAc ac = openCart();
        RecyclerView lines = ac.findViewById(R.id.rv_display01);
        tap(row(lines, 0).findViewById(R.id.iv_delete));
        waitFor(() -> server.find("carts", "cartid", "1") == null);
        // With cart 1 gone, only the 79.80 line remains, and it is now row 0.
        assertEquals("79.80", total(ac));
        // 弹力带 has no property: its row shows none, not the removed line's 黑色.
        assertEquals("", text(row(lines, 0), R.id.tv_color));
        tap(row(lines, 0).findViewById(R.id.tv_subbtn));
        tap(row(lines, 0).findViewById(R.id.tv_subbtn));
        // Two minus taps remove cart 2 from the server and from the list, leaving a total of 0.00.
        waitFor(() -> server.find("carts", "cartid", "2") == null);
        assertEquals(0, count(lines));
        assertEquals("0.00", total(ac));
        // Cart 3 belongs to customer 2 and survives, so the screen touched only this user's lines.
        assertEquals("2", server.find("carts", "cartid", "3").get("customerid").getAsString());
    }

}
