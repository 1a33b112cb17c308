/*
 * Checks that the coupon screen shows three tabs filled by coupon state. It also checks that using
 * a coupon closes the screen and sends MainActivity to page 2 of its pager.
 */
package com.app.rsfy.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.rsfy.R;
import com.app.rsfy.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class CouponTest extends OrderTestBase {

    @Test
    public void couponTabsByStateAndUseOpensTheMallTab() {
        logIn();
        // MainActivity is built first so that the intent the coupon screen starts can be delivered
        // to it with newIntent.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        YouhuiquanAc ac = Robolectric.buildActivity(YouhuiquanAc.class).setup().get();
        assertEquals(2, tab(ac, "0").getAdapter().getItemCount());
        assertEquals(1, tab(ac, "1").getAdapter().getItemCount());
        ((ViewPager) ac.findViewById(R.id.viewpager_huati_details)).setCurrentItem(2);
        // The third page's list fills only after the pager moves to it and the looper runs.
        idle();
        RecyclerView expired = tab(ac, "2");
        assertEquals(View.GONE, row(expired, R.id.tv_tips, "满30减3").findViewById(R.id.tv_usebtn).getVisibility());

        // Using a valid coupon finishes this screen and starts the intent that moves
        // MainActivity's pager.
        row(tab(ac, "0"), R.id.tv_tips, "满100减20").findViewById(R.id.tv_usebtn).performClick();
        assertTrue(ac.isFinishing());
        main.newIntent(shadowOf(ac).getNextStartedActivity());
        assertEquals(2, ((ViewPager) main.get().findViewById(R.id.vPager)).getCurrentItem());
    }
}
