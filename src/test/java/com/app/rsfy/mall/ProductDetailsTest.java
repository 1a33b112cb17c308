/*
 * Tests the product detail screen: its header, its property chips, the HTML detail tab, and the
 * reviews tab with filters and paging. It also covers a reviews tab taken before the detail
 * arrives, and the add-to-cart and buy-now buttons. `open` builds the screen for a product id and
 * waits for the price. `text` searches the whole window, and `fragment` returns the view of the
 * first fragment of a class, or null if there is none.
 */
package com.app.rsfy.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.rsfy.R;
import com.app.rsfy.model.bean.MallCartInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class ProductDetailsTest extends ShopTestBase {

    static ProductDetailsAc open(String productid) {
        Intent in = new Intent().putExtra("productid", productid);
        ProductDetailsAc ac = Robolectric.buildActivity(ProductDetailsAc.class, in).setup().get();
        // A price starting with ￥ is what these tests take as the detail having been bound.
        waitFor(() -> text(ac, R.id.tv_price).startsWith("￥"));
        return ac;
    }

    static String text(ProductDetailsAc ac, int id) {
        // Searches from the decor view, so views inside the fragments are found too.
        return text(ac.getWindow().getDecorView(), id);
    }

    static View fragment(ProductDetailsAc ac, Class<?> type) {
        for (Fragment f : ac.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        return null;
    }

    @Test
    public void detailShowsProductItsHtmlAndFilteredReviews() {
        ProductDetailsAc ac = open("1");
        assertEquals("深层肌肉放松筋膜枪", text(ac, R.id.tv_title));
        assertEquals("￥399.00", text(ac, R.id.tv_old));
        assertEquals("运费：0.00-10.00", text(ac, R.id.tv_yunfei));
        assertEquals("满2件，包邮", text(ac, R.id.tv_baoyou));
        RecyclerView chips = ac.findViewById(R.id.rv_display00);
        assertEquals(2, count(chips));
        // The first of the two chips starts out selected.
        assertTrue(row(chips, 0).findViewById(R.id.tv_procolor).isSelected());
        WebView web = (WebView) fragment(ac, ProDetailHtmlFm.class);
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<p style=\"color:#333\">深层肌肉放松筋膜枪</p>"));

        tap(((ViewGroup) ac.findViewById(R.id.tabs_huati_details)).getChildAt(1));
        // Lets the pager's scroll to the reviews tab finish, so the reviews view is shown and the
        // HTML web view is gone.
        settle(ac.findViewById(R.id.viewpager_huati_details));
        View reviews = fragment(ac, ProDetailPinglunFm.class);
        assertEquals(View.VISIBLE, reviews.getVisibility());
        assertEquals(View.GONE, web.getVisibility());
        RecyclerView list = reviews.findViewById(R.id.rv_display01);
        // The first page holds 10 of the 12 reviews (8 good, 2 middle, 2 bad); more loads the
        // other 2, and the bad filter leaves 2.
        waitFor(() -> count(list) == 10);
        assertEquals("好评(8)", text(reviews, R.id.tv_tag1));
        assertEquals("中评(2)", text(reviews, R.id.tv_tag2));
        assertEquals("差评(2)", text(reviews, R.id.tv_tag3));
        assertEquals("不太满意11", text(row(list, 1), R.id.tv_content));
        tap(reviews.findViewById(R.id.tv_maore));
        waitFor(() -> count(list) == 12);
        tap(reviews.findViewById(R.id.tv_tag3));
        waitFor(() -> count(list) == 2);
        assertEquals("不太满意6", text(row(list, 1), R.id.tv_content));
    }

    @Test
    public void reviewsTabTakenBeforeTheDetailArrivesStillLoadsIt() {
        Intent in = new Intent().putExtra("productid", "1");
        ProductDetailsAc ac;
        synchronized (server) { // the detail is answered only after the tab is taken
            ac = Robolectric.buildActivity(ProductDetailsAc.class, in).setup().get();
            tap(((ViewGroup) ac.findViewById(R.id.tabs_huati_details)).getChildAt(1));
            settle(ac.findViewById(R.id.viewpager_huati_details));
        }
        // The HTML fragment must still get its data although the detail answer came after the tab
        // switch.
        waitFor(() -> fragment(ac, ProDetailHtmlFm.class) != null);
        WebView web = (WebView) fragment(ac, ProDetailHtmlFm.class);
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
    }

    @Test
    public void addToCartKeepsTheLineWithinStockAndBuyNowHandsOnTheLine() {
        logIn();
        ProductDetailsAc ac = open("1");
        // Three plus taps reach 3, and adding that is refused for stock; after one minus the add
        // succeeds, and the server's cart 1 holds quantity 3.
        for (int i = 0; i < 3; i++) tap(ac.findViewById(R.id.tv_addbtn));
        assertEquals("3", text(ac, R.id.tv_quantity));
        tap(ac.findViewById(R.id.btn_add));
        waitFor(() -> "库存不足".equals(ShadowToast.getTextOfLatestToast()));
        tap(ac.findViewById(R.id.tv_subbtn));
        tap(ac.findViewById(R.id.btn_add));
        waitFor(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("3", server.find("carts", "cartid", "1").get("quantity").getAsString());

        // With the second chip selected, buy now hands the order screen a single line: quantity 2,
        // property 102, and its product attached.
        tap(row(ac.findViewById(R.id.rv_display00), 1));
        tap(ac.findViewById(R.id.btn_buy));
        Intent order = shadowOf(ac).getNextStartedActivity();
        assertEquals(DingdanCreateAc.class.getName(), order.getComponent().getClassName());
        List<MallCartInfo.MallCart> lines = (List<MallCartInfo.MallCart>) order.getSerializableExtra("data");
        assertEquals("2", lines.get(0).quantity);
        assertEquals("102", lines.get(0).mallProductProp.id);
        assertFalse(lines.get(0).mallProduct == null);
    }
}
